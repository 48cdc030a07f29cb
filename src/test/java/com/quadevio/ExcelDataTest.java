/*
 * Exercises the Excel data path of Data, GlobalData, EFA.finishExecution, cf_checkValue and
 * cs_writeResultLog. Before each test, setUp writes a fresh workbook with a Login data sheet, an
 * Other sheet and a Log sheet and resets EFA's error state. tearDown deletes the workbook. Results
 * are checked by reopening the saved file with DataExcel.
 */
package com.quadevio;

import static org.junit.Assert.*;

import com.quadevio.data.DataExcel;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ExcelDataTest {

	/**
	 * The file name matches the suite name that setUp sets, and the Login sheet matches the test
	 * name.
	 */
	static final String BOOK = "data/ExcelDataTest.xlsx";

	/** Writes a workbook: each sheet is its name followed by its rows, cells split on '|'. */
	static void workbook(String path, String[]... sheets) throws Exception {
		// Row r of a sheet array goes to sheet row r-1, so the first listed row becomes header row
		// 0. Empty pieces get no cell, so "ana|OK" creates only cells 0 and 1.
		try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(path)) {
			for (String[] rows : sheets) {
				Sheet sheet = book.createSheet(rows[0]);
				for (int r = 1; r < rows.length; r++) {
					String[] cells = rows[r].split("\\|");
					Row row = sheet.createRow(r - 1);
					for (int c = 0; c < cells.length; c++)
						if (!cells[c].isEmpty())
							row.createCell(c).setCellValue(cells[c]);
				}
			}
			book.write(out);
		}
	}

	@Before
	public void setUp() throws Exception {
		System.setProperty("inputType", "Excel"); // any case is taken
		ExecutionInfo.setTestSuite("ExcelDataTest");
		ExecutionInfo.setTestName("Login");
		EFA.cs_resetError();
		// Login columns: Nome 0, Resultado_Esperado 1, Resultado 2, Resultado_Final 3, vOutId 4.
		// Data rows 1 and 2 fill only the first two columns.
		workbook(BOOK, new String[] { "Login", "Nome|Resultado_Esperado|Resultado|Resultado_Final|vOutId", "ana|OK", "bia|OK" },
				new String[] { "Other", "Code", "X1" }, new String[] { "Log", "Date|Name|Step|Description|Expected" });
	}

	@After
	public void tearDown() {
		new File(BOOK).delete();
	}

	/**
	 * Opens a new DataExcel each time, so it sees only what was saved to disk. An all-digit column
	 * is read as an index, any other as a header name.
	 */
	static String cell(String sheet, int row, String column) throws Exception {
		DataExcel excel = new DataExcel(BOOK);
		excel.open();
		excel.readSheet(sheet);
		return column.matches("\\d+") ? excel.readCell(row, Integer.parseInt(column)) : excel.readCell(row, column);
	}

	@Test
	public void dataReadsAndWritesByIndexAndNameAndChangesSheet() throws Exception {
		Data data = new Data();
		assertEquals("ana", data.df_getData(1, 0));
		assertEquals("bia", data.df_getData(2, "Nome"));
		// Column 2 of row 1 has no cell, which Data reports as NoDataFound.
		assertEquals("NoDataFound", data.df_getData(1, 2));
		data.ds_writeData("by index", 1, 2);
		assertEquals("by index", data.df_getData(1, "Resultado"));
		data.ds_writeData("by name", 2, "Resultado");
		assertEquals("by name", data.df_getData(2, 2));
		assertEquals(3, data.df_getColumnName("Resultado_Final"));
		// An unknown name gives 5, one past the last header column.
		assertEquals(5, data.df_getColumnName("Missing"));

		data.ds_changeTable("Other");
		assertEquals("X1", data.df_getData(1, "Code"));
		// With no such sheet, a read by index gives NoDataFound, while reads and writes by column
		// name throw.
		data.ds_changeTable("NoSheet");
		assertEquals("NoDataFound", data.df_getData(1, 0));
		assertThrows(Exception.class, () -> data.df_getData(1, "Code"));
		assertThrows(IllegalArgumentException.class, () -> data.ds_writeData("x", 1, "Code"));
	}

	@Test
	public void finishExecutionWritesResultsAndOutputs() throws Exception {
		GlobalData.loadData(1);
		assertEquals("ana", GlobalData.getData("Nome"));
		// Alongside the row's columns, loadData exposes the row number under the key index.
		assertEquals("1", GlobalData.getData("index"));
		GlobalData.setData("vOutId", "42");
		ExecutionInfo.setResult("ok");
		EFA.finishExecution();
		assertEquals("ok", cell("Login", 1, "Resultado"));
		assertEquals("Passou", cell("Login", 1, "Resultado_Final"));
		assertEquals("42", cell("Login", 1, "vOutId"));

		// The 42 set for row 1 does not carry over: row 2's empty vOutId reads as "".
		GlobalData.loadData(2);
		assertEquals("", GlobalData.getData("vOutId"));
		ExecutionInfo.setResult("NOK");
		// A mismatch makes finishExecution throw, and the same message is written to Resultado
		// before it does.
		assertEquals("Expected OK but was NOK", assertThrows(AssertionError.class, EFA::finishExecution).getMessage());
		assertEquals("Expected OK but was NOK", cell("Login", 2, "Resultado"));
		assertEquals("Falhou", cell("Login", 2, "Resultado_Final"));
	}

	@Test
	public void checkValueAndWriteResultLogWriteTheirRows() throws Exception {
		Data data = new Data();
		// The comparison is exact: "OK" passes and "ok" fails. Either way, the value goes to
		// Resultado and the verdict to Resultado_Final.
		assertTrue(EFA.cf_checkValue(1, "OK", data));
		assertEquals("Passou", cell("Login", 1, "Resultado_Final"));
		assertFalse(EFA.cf_checkValue(2, "ok", data));
		assertEquals("ok", cell("Login", 2, "Resultado"));
		assertEquals("Falhou", cell("Login", 2, "Resultado_Final"));
		// A pending error overrides a matching value: the check fails and the error text is
		// written as the result.
		EFA.cv_onError = "boom";
		assertFalse(EFA.cf_checkValue(1, "OK", data));
		assertEquals("boom", cell("Login", 1, "Resultado"));
		assertEquals("Falhou", cell("Login", 1, "Resultado_Final"));
		EFA.cv_onError = "";

		EFA.evidenceEnabled = false;
		EFA.cs_efaLogTest(0, "click", "ok", new String[0], "00:00:01", "id");
		// The added step expects 10 but is given 12, so its log row, the second one, reads Failed,
		// while the clicked step reads Passed.
		EFA.reportAddStep("Check the total", "10");
		EFA.reportStepResultObtained("12");
		EFA.cs_writeResultLog("Scenario", "Login", "Log", false, data);
		// Log columns are read by index. Row 1 holds the suite and test joined by |, and column 6
		// holds the verdict.
		assertEquals("Scenario|Login", cell("Log", 1, "1"));
		assertEquals("Step 2", cell("Log", 2, "2"));
		assertEquals("Passed", cell("Log", 1, "6"));
		assertEquals("Failed", cell("Log", 2, "6"));
	}
}
