package com.quadevio;

import com.quadevio.data.DataExcel;
import com.quadevio.data.Database;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.openqa.selenium.json.Json;

/**
 * Dados da execucao corrente (linha de execucao e saidas vOut), estaticos como ExecutionInfo.
 */
public class GlobalData {
	private static Map<String, String> values = new HashMap<String, String>();

	/**
	 * Carrega a linha de execucao index da fonte de dados (inputType), com "index" = index. EXCEL:
	 * aba do teste em data/&lt;suite&gt;.xlsx, a linha 0 nomeia as colunas. SQLSERVER: o JSON de
	 * Dados_de_Entrada e o resultado esperado da Execucao.
	 */
	public static void loadData(int index) throws Exception {
		values.clear();
		if (System.getProperty("inputType").equalsIgnoreCase(Data.EXCEL)) {
			DataExcel excel = new DataExcel(new File("data").getAbsoluteFile() + "/" + ExecutionInfo.getTestSuite() + ".xlsx");
			excel.open();
			if (!excel.readSheet(ExecutionInfo.getTestName())) {
				throw new IllegalArgumentException("Sheet '" + ExecutionInfo.getTestName() + "' not found");
			}
			for (int col = 0; !excel.readCell(0, col).isEmpty(); col++) {
				values.put(excel.readCell(0, col), excel.readCell(index, col));
			}
			excel.close();
		} else if (System.getProperty("inputType").equalsIgnoreCase(Data.SQLSERVER)) {
			Database database = new Database();
			database.open();
			Map<String, Object> input = new Json().toType(database.getDataJson(index), Json.MAP_TYPE);
			input.forEach((name, value) -> values.put(name, String.valueOf(value)));
			values.put(Language.get("ExpectedResult"), database.getData(index, Language.get("ExpectedResult")));
			database.closeConnection();
		}
		values.put("index", String.valueOf(index));
	}

	/** Grava um valor (como um teste registra uma saida vOut). */
	public static void setData(String name, String value) {
		values.put(name, value);
	}

	public static String getData(String name) {
		return values.get(name);
	}

	public static Set<String> getKeySet() {
		return values.keySet();
	}

	/** As saidas (chaves com "vOut") em JSON, para a coluna Output. */
	public static String getJsonOutput() {
		Map<String, String> outputs = new TreeMap<String, String>();
		values.forEach((name, value) -> {
			if (name.contains("vOut")) {
				outputs.put(name, value);
			}
		});
		StringBuilder json = new StringBuilder();
		new Json().newOutput(json).setPrettyPrint(false).write(outputs);
		return json.toString();
	}
}
