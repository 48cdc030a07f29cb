/*
 * Static helpers that prepare and tear down a test run driven by system properties. loadDriver
 * reads platform as a dash-separated kind and target, with kind such as WEB or MOBILE, picks the
 * automation tool and starts it through EFA; finishDriver closes down by the same split. The two
 * callCucumberEfa methods write a Cucumber feature file: they copy a template, then append one
 * Given, When or And step per data row or list entry, replacing each <name> placeholder with the
 * quoted GlobalData value.
 */
package com.quadevio;

import com.hp.lft.sdk.GeneralLeanFtException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

import org.openqa.selenium.Proxy;

public class Manager {

	/**
	 * Set WebDriver proxy if exists
	 * 
	 * @param address
	 *            Proxy address
	 * @param user
	 *            Proxy User
	 * @param password
	 *            Proxy Password
	 */
	public static void setProxy(String address, String user, String password) {

		// Set Proxy
		Proxy proxy = new Proxy();
		// The proxy is given as user:password@address and stored in the shared EFA.proxy field.
		proxy.setHttpProxy(String.format("%s:%s@%s", user, password, address));
		EFA.proxy = proxy;
	}

	public static void loadDriver() throws Exception {

		String platform = System.getProperty("platform");
		String tool = "Selenium";

		// The default "Selenium" matches neither case label, so it reaches the default branch, as
		// does any unknown tool name.
		if (System.getProperty("automationTool") != null)
			tool = System.getProperty("automationTool").toUpperCase();

		if (platform == null)
			throw new Exception(String.format(LogMessage.get("loadDriver")));

		switch (tool) {
		case "SILKTEST":
			// The part after the first dash is the target; a platform value without a dash throws
			// ArrayIndexOutOfBoundsException here.
			EFA.cs_startTool(System.getProperty("platform").split("-")[1]
					.toUpperCase(), AutomationTools.SilkTest);
			break;
		case "LEANFT":
			EFA.cs_startTool(System.getProperty("platform").split("-")[1]
					.toUpperCase(), AutomationTools.LeanFT);
			break;
		default:
			// In the default branch only the WEB and MOBILE kinds start Selenium; other kinds
			// start nothing but still have the tries set below.
			if (platform.split("-")[0].toUpperCase().equals("WEB")
					|| platform.split("-")[0].toUpperCase().equals("MOBILE")) {
				EFA.cs_startTool(System.getProperty("platform").split("-")[1]
						.toUpperCase(), AutomationTools.Selenium);
			}
			break;
		}
		EFA.cs_setTries(10);
	}

	public static void createOutputFolder() {
		// The folder is named after the execution timestamp; if none has been set, concatenation
		// puts the text null into the path.
		Utils.mkdir(Utils.getOutputDirectory() + "/"
				+ ExecutionInfo.getExecutionTimestamp(), false);

	}

	/**
	 * Finish the specif Platform driver
	 */

	public static void finishDriver() {
		String target = System.getProperty("platform").split("-")[1]
				.toUpperCase();

		if (target.equals("SAP")) {
			// A failure to close the SAP transaction is only printed, so the rest of the shutdown
			// still runs.
			try {
				EFA.closeTransaction();
			} catch (GeneralLeanFtException e) {

				e.printStackTrace();
			}
		}
		if (target.equals("WINDOWS") || target.equals("JAVA")) {
			EFA.close();
		}
		switch (System.getProperty("platform").split("-")[0].toUpperCase()) {
		case "WEB":
			// A WEB run is finished when a driver exists or the tool is a Silk or LeanFT one; a
			// MOBILE run only when a driver exists.
			if (EFA.cv_driver != null || EFA.efaTool instanceof EFASilk || EFA.efaTool instanceof EFALeanFT) {
				EFA.finishDriver();
			}
			break;
		case "MOBILE":
			if (EFA.cv_driver != null) {
				EFA.finishDriver();
			}
			break;
		}
	}

	@SuppressWarnings("resource")
	public static void callCucumberEfa() throws Exception {

		Data data = new Data();
		String tableStep = "", tableData = "", columnName = "";
		int row = 1, rowOffset = 0;

		switch (System.getProperty("inputType").toUpperCase()) {
		case ("EXCEL"):
			// rowOffset shifts the row read, so Excel steps start at row 2 and SQL Server steps at
			// row 1. The labels count the steps written: Given, When, then And.
			tableStep = ExecutionInfo.getTestName() + "_TC";
			tableData = ExecutionInfo.getTestName();
			rowOffset = 1;
			columnName = "Step";
			break;
		case ("SQLSERVER"):
			tableStep = Language.get("Passo");
			tableData = Language.get("Execucao");
			rowOffset = 0;
			columnName = Language.get("Texto_ER_Passo");
			break;
		}

		// Steps are read from the step table; the data table is selected again at the end, before
		// the connection is closed.
		data.ds_changeTable(tableStep);

		File fileTemplate = new File(System.getProperty("featureTemplate"));
		BufferedWriter feature = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(System.getProperty("feature")),
				StandardCharsets.UTF_8));

		Scanner scanner = new Scanner(fileTemplate);

		while (scanner.hasNextLine()) {
			feature.write(scanner.nextLine() + "\r\n");
		}
		scanner.close();

		String testRow = "", tag = "";
		int tagStart = 0, tagEnd = 0;

		// Reading stops at the first row for which Data returns its NoDataFound constant; the !=
		// check compares references, which match because both sides are the same interned literal.
		// Each row is read twice, here and when the step text is built.
		while (data.df_getData(row + rowOffset, columnName) != "NoDataFound") {
			if (row == 1) {
				testRow = "Given ";
			} else if (row == 2) {
				testRow = "When ";
			} else {
				testRow = "And ";
			}
			testRow = testRow + data.df_getData(row + rowOffset, columnName);

			// replace each <name> placeholder with the quoted global value
			while (testRow.contains("<")) {
				tagStart = testRow.indexOf('<');
				tagEnd = testRow.indexOf('>', tagStart);
				// An unclosed '<' ends substitution, and the rest of the step is written
				// unchanged.
				if (tagEnd < 0) {
					break;
				}
				tag = testRow.substring(tagStart, tagEnd + 1);
				// replace swaps every occurrence of the same tag at once, so "type <user> and
				// <user>" becomes type "v" and "v" after a single lookup that returns v.
				testRow = testRow.replace(tag, "\""
						+ GlobalData.getData(tag
								.substring(1, tag.length() - 1)) + "\"");
			}
			// Steps end with CRLF, like the copied template lines.
			feature.write(testRow + "\r\n");
			row++;
		}

		feature.flush();
		feature.close();

		data.ds_changeTable(tableData);
		data.close();
	}

	@SuppressWarnings("resource")
	public static void callCucumberEfaJson(ArrayList stepList)
			throws IOException {

		File fileTemplate = new File(System.getProperty("featureTemplate"));
		BufferedWriter feature = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(System.getProperty("feature")),
				StandardCharsets.UTF_8));

		Scanner scanner = new Scanner(fileTemplate);

		while (scanner.hasNextLine()) {
			feature.write(scanner.nextLine() + "\r\n");
		}
		scanner.close();

		String testRow = "", tag = "";
		int tagStart = 0, tagEnd = 0;

		// Entry 0 becomes Given, entry 1 When and every later entry And; entries are appended
		// through string concatenation, so any object's toString is used.
		for (int i = 0; i < stepList.size(); i++) {
			if (i == 0) {
				testRow = "Given ";
			} else if (i == 1) {
				testRow = "When ";
			} else {
				testRow = "And ";
			}
			testRow += stepList.get(i);

			// replace each <name> placeholder with the quoted global value
			while (testRow.contains("<")) {
				tagStart = testRow.indexOf('<');
				tagEnd = testRow.indexOf('>', tagStart);
				if (tagEnd < 0) {
					break;
				}
				tag = testRow.substring(tagStart, tagEnd + 1);
				testRow = testRow.replace(tag, "\""
						+ GlobalData.getData(tag
								.substring(1, tag.length() - 1)) + "\"");
			}
			feature.write(testRow + "\r\n");
		}

		feature.flush();
		feature.close();

	}
}
