/*
 * Checks Data and Database against the SQL database named in data/efa-database.properties. setUp
 * inserts one Dados row holding JSON, Execucao rows 5 and 9 linked to it and one Passo row, and
 * tearDown deletes exactly these rows, so each test starts from the same data. The first test
 * covers reads, writes, switching tables, key names and the query helpers. The second loads
 * GlobalData from execution 5 and checks the row that finishExecution writes back.
 */
package com.quadevio;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.quadevio.data.Database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SqlDataTest {

	Connection con;

	static Connection connect() throws Exception {
		PropertyReader settings = new PropertyReader();
		settings.getProperties("data/efa-database.properties");
		// The connection string, user and password all come from that properties file.
		return DriverManager.getConnection(settings.getProperty("dbStringConnection"), settings.getProperty("dbUser"), settings.getProperty("dbPassword"));
	}

	static void run(Connection con, String sql, Object... values) throws Exception {
		try (PreparedStatement statement = con.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				statement.setObject(i + 1, values[i]);
			statement.execute();
		}
	}

	@Before
	public void setUp() throws Exception {
		System.setProperty("property", "efa-database.properties");
		System.setProperty("inputType", "SQLSERVER");
		con = connect();
		// This JSON is what getDataJson returns and what GlobalData.loadData turns into variables.
		run(con, "insert into Dados values (?, ?)", 1, "{\"user\": \"ana\", \"n\": 3}");
		run(con, "insert into Execucao (ID_Execucao, ID_Dados, Resultado_Esperado) values (?, ?, ?), (?, ?, ?)", 5, 1, "OK", 9, 1, "OK");
		run(con, "insert into Passo values (?, ?)", 1, "step one");
	}

	@After
	public void tearDown() throws Exception {
		run(con, "delete from Execucao where ID_Execucao in (?, ?)", 5, 9);
		run(con, "delete from Dados where ID_Dados = ?", 1);
		run(con, "delete from Passo where ID_Passo = ?", 1);
		con.close();
	}

	@Test
	public void dataAndEveryDatabaseCallAnswer() throws Exception {
		Data data = new Data();
		data.ds_writeData("found", 5, "Resultado_Encontrado");
		assertEquals("found", data.df_getData(5, "Resultado_Encontrado"));
		data.ds_changeTable("Passo");
		assertEquals("step one", data.df_getData(1, "Texto_ER_Passo"));
		data.close();

		Database db = new Database();
		db.open();
		// A table not in the list falls back to ID_Execucao as its key column.
		String[][] keys = { { "Execucao", "ID_Execucao" }, { "Dados", "ID_Dados" }, { "CasoTeste", "ID_Caso" },
				{ "ModeloDados", "ID_Modelo" }, { "Passo", "ID_Passo" }, { "Other", "ID_Execucao" } };
		for (String[] key : keys) {
			db.changeTable(key[0]);
			assertEquals(key[1], db.getPKName());
		}
		db.setSqlTableName("Execucao");
		assertEquals("OK", db.getData(9, "Resultado_Esperado"));
		// A missing id returns the text "NoDataFound" rather than null; getDataJson uses
		// "DataNotFound" instead.
		assertEquals("NoDataFound", db.getData(7, "Resultado_Esperado"));
		// The apostrophe makes sure the written value survives quoting and is read back unchanged.
		db.writeData(9, "Status_Execucao", "it's");
		assertEquals("it's", db.getData(9, "Status_Execucao"));
		// Position 2 in key order is execution 9, the row just written.
		assertEquals("it's", db.df_getDataByOrder(2, "Status_Execucao"));
		// Execution 5 points at Dados row 1, so its JSON comes back as stored.
		assertEquals("{\"user\": \"ana\", \"n\": 3}", db.getDataJson(5));
		assertEquals("DataNotFound", db.getDataJson(7));

		db.executeQuery("update Execucao set Output = Resultado_Esperado");
		db.executeStatement("update Execucao set Tempo_Execucao = Output");
		String query = "select ID_Execucao, Tempo_Execucao from Execucao order by ID_Execucao";
		// Here both calls return every row as lists of column texts; executeAndReturnAllResults
		// returns only the first column, and executeAndReturnFirstResult only the first cell.
		assertEquals(asList(asList("5", "OK"), asList("9", "OK")), db.executeAndReturnFirstRecord(query));
		assertEquals(asList(asList("5", "OK"), asList("9", "OK")), db.executeStatementAndReturnResults(query));
		assertEquals(asList("5", "9"), db.executeAndReturnAllResults(query));
		assertEquals("5", db.executeAndReturnFirstResult(query));
		db.closeConnection();
	}

	@Test
	public void finishExecutionWritesTheExecutionRow() throws Exception {
		// Loads the JSON keys of Dados row 1 and the columns of execution 5 into GlobalData, all
		// as text, so n comes back as "3".
		GlobalData.loadData(5);
		assertEquals("ana", GlobalData.getData("user"));
		assertEquals("3", GlobalData.getData("n"));
		assertEquals("OK", GlobalData.getData("Resultado_Esperado"));
		GlobalData.setData("vOutId", "42");
		ExecutionInfo.setResult("OK");
		EFA.finishExecution();

		Database db = new Database();
		db.open();
		// Output holds only vOutId; the values loaded from the JSON and the row are not written
		// back.
		assertEquals("{\"vOutId\": \"42\"}", db.getData(5, "Output"));
		// The duration has at least two hour digits, then minutes and seconds.
		assertTrue(db.getData(5, "Tempo_Execucao").matches("\\d\\d+:\\d\\d:\\d\\d"));
		assertEquals(LocalDate.now().toString(), db.getData(5, "Dt_Execucao"));
		assertEquals("OK", db.getData(5, "Resultado_Encontrado"));
		// The result "OK" equals the expected result, so the status becomes "Passou".
		assertEquals("Passou", db.getData(5, "Status_Execucao"));
		db.closeConnection();
	}
}
