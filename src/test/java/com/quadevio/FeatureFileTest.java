/*
 * Checks that Manager builds the same Cucumber feature file from a template plus steps taken from
 * an Excel test-case sheet, a SQL Server Passo table, or a list. setUp points the template and
 * output system properties at a temporary folder and stores the values that replace the step
 * placeholders.
 */
package com.quadevio;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FeatureFileTest {

	static final String[] STEPS = { "I open the page", "I log in as <user>", "I see <user> as <role>" };
	/**
	 * The first step gets Given, the second When, the rest And. Each <name> becomes its quoted
	 * GlobalData value, and lines end in CRLF although the template uses LF.
	 */
	static final String EXPECTED = "Feature: Login\r\nScenario: Log in\r\nGiven I open the page\r\n"
			+ "When I log in as \"ana\"\r\nAnd I see \"ana\" as \"admin\"\r\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	File feature;

	@Before
	public void setUp() throws Exception {
		File template = folder.newFile("template.feature");
		Files.writeString(template.toPath(), "Feature: Login\nScenario: Log in\n");
		feature = new File(folder.getRoot(), "login.feature");
		System.setProperty("featureTemplate", template.getPath());
		System.setProperty("feature", feature.getPath());
		GlobalData.setData("user", "ana");
		GlobalData.setData("role", "admin");
	}

	@Test
	public void excelStepsFromTheTestCaseSheet() throws Exception {
		System.setProperty("inputType", "EXCEL");
		ExecutionInfo.setTestSuite("FeatureFileTest");
		ExecutionInfo.setTestName("Login");
		String book = "data/FeatureFileTest.xlsx";
		// The sheet is the test name plus _TC. The "" row creates a row with no cells, which the
		// expected text shows is not turned into a step.
		ExcelDataTest.workbook(book, new String[] { "Login_TC", "Step", "", STEPS[0], STEPS[1], STEPS[2] });
		try {
			Manager.callCucumberEfa();
		} finally {
			new File(book).delete();
		}
		assertEquals(EXPECTED, Files.readString(feature.toPath()));
	}

	@Test
	public void sqlStepsFromPasso() throws Exception {
		System.setProperty("inputType", "SQLSERVER");
		System.setProperty("property", "efa-database.properties");
		try (Connection con = SqlDataTest.connect()) {
			// Steps are stored with IDs 1 to 3, and the finally block removes these rows even when
			// generation throws.
			SqlDataTest.run(con, "insert into Passo values (?, ?), (?, ?), (?, ?)", 1, STEPS[0], 2, STEPS[1], 3, STEPS[2]);
			try {
				Manager.callCucumberEfa();
			} finally {
				SqlDataTest.run(con, "delete from Passo where ID_Passo in (?, ?, ?)", 1, 2, 3);
			}
		}
		assertEquals(EXPECTED, Files.readString(feature.toPath()));
	}

	@Test
	public void jsonStepsFromTheList() throws Exception {
		Manager.callCucumberEfaJson(new ArrayList<String>(Arrays.asList(STEPS)));
		assertEquals(EXPECTED, Files.readString(feature.toPath()));
	}
}
