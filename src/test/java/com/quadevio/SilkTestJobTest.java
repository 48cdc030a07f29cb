/*
 * Runs EFA with the "SilkTest" automation tool over six platform kinds. Each kind is loaded afresh
 * under its own execution name, runs its own actions and then a shared set of field actions, and
 * finishDriver closes it. Every logged step must have equal expected and obtained text and an
 * evidence file. Two further tests cover failures: an action the tool does not support, which
 * fails and blocks the next step, recovery that re-runs an earlier Navigate, and a failed desktop
 * step. setUp writes driver/terminalSession.properties, from which the terminal kind builds its
 * command line.
 */
package com.quadevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

/** SilkTest through EFA on the Silk4J stand-in, from Manager.loadDriver to Manager.finishDriver. */
public class SilkTestJobTest {

	@BeforeClass
	public static void setUp() throws Exception {
		// loadExecutionInfo, called at the end of setUp, reads these properties, so they must be
		// set first.
		System.setProperty("automationTool", "SilkTest");
		System.setProperty("applicationPath", "/opt/app/start");
		System.setProperty("commandLine", "-demo");
		new File("driver").mkdirs();
		Files.write(Paths.get("driver/terminalSession.properties"),
				"configSessionpath=/opt/rumba/my host.rsd\nhost=localhost\nport=2323\n".getBytes());
		EFA.loadExecutionInfo();
	}

	/** Logs a value that came back as a step of its own and checks it. */
	private static void got(String step, Object expected, Object value) {
		// Logs expected and obtained as a manual step, so the final loop checks these rows too;
		// String.valueOf lets booleans, counts and null be compared as text.
		EFA.reportAddStep(step, String.valueOf(expected));
		EFA.reportStepResultObtained(String.valueOf(value));
		assertEquals(step, String.valueOf(expected), String.valueOf(value));
	}

	private static void load(String platform) throws Exception {
		System.setProperty("platform", platform);
		ExecutionInfo.setExecutionName(platform);
		// Resets the error and the step log, so each kind's checks see only its own steps.
		EFA.cs_resetError();
		Manager.loadDriver();
	}

	@Test
	public void drivesEachPlatformKind() throws Exception {
		// Each pair holds the platform and the tag name of its text fields, which goes into the
		// xpaths below.
		String[][] kinds = { { "WEB-CHROME", "INPUT" }, { "WEB-IE", "INPUT" }, { "DESKTOP-WINDOWS", "TextField" },
				{ "DESKTOP-JAVA", "JTextField" }, { "DESKTOP-SAP", "SapTextField" }, { "DESKTOP-TERMINAL", "RumbaField" } };
		for (String[] kind : kinds) {
			load(kind[0]);
			String tag = kind[1];
			Element user = new Element("xpath", "//" + tag + "[@name='user']");
			Element pass = new Element("xpath", "//" + tag + "[@name='pass']");
			switch (kind[0]) {
			case "DESKTOP-SAP":
				// On this kind the user field is found by automationId and filled by loginSAP,
				// which is why the shared SendKeys calls are skipped.
				user = new Element("xpath", "//SapTextField[@automationId='usr/txtRSYST-BNAME']");
				((EFASilk) EFA.efaTool).loginSAP("DEV", "ana", "secret");
				Element grid = new Element("xpath", "//SapTable[@automationId='usr/tblORDERS']");
				// Writes 42 into row 2, column 3 and reads the same cell back.
				EFA.executeAction(Action.SetCellValue, grid, new String[] { "2", "3", "42" });
				got("Cell 2,3 read back", "42", EFA.executeAction(Action.GetCellValue, grid, new String[] { "2", "3" }));
				break;
			case "DESKTOP-TERMINAL":
				got("Session command line", "\"/opt/rumba/my host.rsd\" /Display:MFrame /Host:localhost /Port:2323 /forcenewinstance",
						EFA.executeAction(Action.GetAttribute, new Element("xpath", "//RumbaScreen"), "commandLine"));
				EFA.cs_setBase("//RumbaScreen");
				// The cursor starts at row 2, column 3; the four characters of MENU move it to
				// column 3 + 4 = 7.
				EFA.executeAction(Action.SetCursorPosition, 2, 3);
				EFA.executeAction(Action.SendKey, "MENU");
				got("Cursor after the keys", "2, 7", EFA.executeAction(Action.GetCursorPosition, null));
				// With the base set, an empty locator reads the whole screen: an empty first row,
				// then row 2 with columns 1 and 2 blank before MENU, so "\n" plus two spaces plus
				// "MENU".
				got("Screen text", "\n  MENU", EFA.executeAction(Action.GetText, new Element("", "")));
				break;
			case "WEB-CHROME":
			case "WEB-IE":
				EFA.executeAction(Action.SwitchToWindow, 1);
				EFA.executeAction(Action.Navigate, "http://localhost/login");
				got("Page loaded", "true", EFA.executeAction(Action.WaitForPageToLoad, 5));
				// The same wait through the string-based route, logged as a step, with "true" as
				// its text result.
				got("Page loaded as a step", "true", EFA.cf_receiveAction("waitForPageToLoad", "", "", new String[0]));
				Element item = new Element("xpath", "//DIV[@id='item']");
				EFA.executeAction(Action.Click, item);
				got("Item checked", "true", EFA.executeAction(Action.GetState, item));
				EFA.executeAction(Action.DragAndDrop, item, new Element("xpath", "//DIV[@id='bin']"));
				// After the drag the bin holds exactly one DIV, the item.
				got("Items in the bin", 1, EFA.executeAction(Action.Count, new Element("xpath", "//DIV[@id='bin']//DIV")));
				EFA.executeAction(Action.DeleteAllCookies, null);
				got("Script value", "EFA", EFA.executeAction(Action.JSExecuteScript, item, "'efa'.toUpperCase()"));
				break;
			default:
				// The Java kind searches under its JFrame and the Windows kind under its Window.
				EFA.cs_setBase(kind[0].endsWith("JAVA") ? "//JFrame" : "//Window");
				Element combo = new Element("xpath", "//ComboBox");
				EFA.executeAction(Action.SelectByVisibleText, combo, "UTF-8");
				// Joins text and state with a space, so one step checks both.
				got("Selection", "UTF-8 true", EFA.executeAction(Action.GetText, combo) + " " + EFA.executeAction(Action.GetState, combo));
			}
			if (!kind[0].endsWith("SAP")) {
				EFA.executeAction(Action.SendKeys, user, "ana");
				EFA.executeAction(Action.SendKeys, pass, "secret");
			}
			got("User typed", "ana", EFA.executeAction(Action.GetText, user));
			// Two fields carry this tag on every kind: user and pass.
			got("Fields found", 2, EFA.executeAction(Action.Count, new Element("xpath", "//" + tag)));
			got("User shown", true, EFA.executeAction(Action.IsDisplayed, user));
			got("User waited for", true, EFA.executeAction(Action.WaitForElementPresent, user, 5));
			got("User waited for as a step", "true", EFA.cf_receiveAction("waitForElementPresent", "xpath", user.getValue(), new String[] { "5" }));
			// Clear is only exercised on the Java kind.
			if (kind[0].endsWith("JAVA")) {
				EFA.executeAction(Action.Clear, user);
				got("User cleared", "", EFA.executeAction(Action.GetText, user));
			}
			Manager.finishDriver();
			// No closing checks for the terminal kind; the other kinds must no longer find the
			// user field within one second.
			if (!kind[0].endsWith("TERMINAL")) {
				assertFalse("closed by finishDriver", EFA.waitForElement(user, 1));
				assertEquals(false, EFA.executeAction(Action.IsElementPresent, user));
			}
			assertEquals("", EFA.getErrorMessage());
			for (String[] step : EFA.cv_stepList) {
				// Case is ignored, so a logged "true" also matches a boolean true written as text.
				assertTrue(step[1] + ": " + step[3], step[2].equalsIgnoreCase(step[3]) && new File(step[5]).isFile());
			}
		}
	}

	@Test
	public void anActionSilkLacksFailsAndBlocksTheNextStep() throws Exception {
		load("WEB-CHROME");
		EFA.cs_setTries(1);
		Element frame = new Element("xpath", "//IFRAME");
		// switchToFrame is not supported by this tool, so step 1 fails with status "1" and the
		// click after it is blocked with status "4" and no evidence.
		EFA.cs_executeAction("switchToFrame", frame);
		EFA.executeAction(Action.Click, frame);
		assertEquals("Error on switchToFrame \"xpath=//IFRAME\" | Step 1", EFA.getErrorMessage());
		assertEquals("1", EFA.cv_stepList.get(0)[6]);
		assertEquals("4", EFA.cv_stepList.get(1)[6]);
		assertEquals("N/A", EFA.cv_stepList.get(1)[5]);

		// the field is gone until the Navigate before it runs again: the handler re-runs both,
		// typing the value as given
		EFA.cs_resetError();
		EFA.executeAction(Action.SwitchToWindow, 1);
		EFA.executeAction(Action.Navigate, "http://localhost/shop");
		Element search = new Element("xpath", "//INPUT[@name='search']");
		// Closing the field in the desktop tree makes the first SendKeys fail.
		EFASilk.desktop.find("//BrowserWindow[1]//INPUT[@name='search']").close();
		EFA.executeAction(Action.SendKeys, search, "sofa");
		assertEquals("", EFA.getErrorMessage());
		// The text is "sofa" once, not twice, so the re-run typed it a single time.
		assertEquals("sofa", EFA.executeAction(Action.GetText, search));
	}

	@Test
	public void aDesktopStepThatFailsIsLoggedFailed() throws Exception {
		load("DESKTOP-SAP");
		EFA.cs_setTries(1);
		Element grid = new Element("xpath", "//SapTable[@name='gone']");
		// Closing the grid first makes the read fail; with a single try it is logged as failed at
		// once.
		EFASilk.desktop.find(grid.getValue()).close();
		EFA.executeAction(Action.GetCellValue, grid, new String[] { "1", "1" });
		assertEquals("Error on getCellValue \"xpath=//SapTable[@name='gone']\" | Step 1", EFA.getErrorMessage());
		assertEquals("1", EFA.cv_stepList.get(0)[6]);
	}
}
