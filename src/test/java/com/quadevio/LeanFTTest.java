/*
 * Drives EFA actions through LeanFT on three platforms in turn: a local web page in Chrome, a SAP
 * GUI session, then a terminal screen. Each platform is loaded with Manager.loadDriver and ended
 * with finishDriver and EFA.close. Both tests check the result column of EFA.cv_stepList, which is
 * not emptied between platforms. The second test shows that a failed step blocks the ones after it
 * until cs_resetError.
 */
package com.quadevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.lft.sdk.Desktop;
import com.hp.lft.sdk.sap.gui.GuiSession;
import com.hp.lft.sdk.sap.gui.GuiSessionFactory;
import com.hp.lft.sdk.sap.gui.SapFunctionKey;
import com.hp.lft.sdk.sap.gui.Window;
import com.hp.lft.sdk.sap.gui.WindowDescription;
import com.hp.lft.sdk.te.Area;
import com.hp.lft.sdk.te.Position;
import com.hp.lft.sdk.te.Screen;
import com.hp.lft.sdk.te.ScreenDescription;

import java.io.File;
import java.nio.file.Files;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * LeanFT on the SDK stand-in: a web page, a SAP GUI window and a terminal screen through EFA.
 */
public class LeanFTTest {

	private String page;
	/**
	 * The name field, reused for typing, reading and the blocked-step checks.
	 */
	private final Element name = new Element("id", "name", "EditField");

	@Before
	public void setUp() throws Exception {
		File folder = new File("target/leanft");
		folder.mkdirs();
		Files.writeString(new File(folder, "next.html").toPath(), "<h1 id='title'>Next page</h1>");
		File file = new File(folder, "page.html");
		// The page has an input, two li.item entries, a button that raises a Saved alert, and a
		// link to next.html.
		Files.writeString(file.toPath(), "<input id='name'><ul><li class='item'>a</li><li class='item'>b</li></ul>"
				+ "<button id='save' onclick=\"alert('Saved')\">Save</button><a id='next' href='next.html'>Next</a>");
		page = file.toURI().toString();
		System.setProperty("automationTool", "LeanFT");
		EFA.loadExecutionInfo();
		ExecutionInfo.setExecutionName("LeanFT");
		EFA.cs_resetError();
	}

	@After
	public void tearDown() {
		EFA.close();
		EFA.cs_resetError();
	}

	/**
	 * Joins the result column of every logged step, for example "01444" for pass, fail, then three
	 * blocked steps.
	 */
	private static String results() {
		return EFA.cv_stepList.stream().map(step -> step[6]).collect(Collectors.joining());
	}

	@Test
	public void job() throws Exception {
		System.setProperty("platform", "WEB-CHROME");
		Manager.loadDriver();
		EFA.executeAction(Action.Navigate, page);
		EFA.executeAction(Action.SendKeys, name, "Maria");
		assertEquals(2, EFA.executeAction(Action.Count, new Element("cssSelector", "li.item")));
		EFA.executeAction(Action.Click, new Element("id", "save"));
		assertEquals(true, EFA.executeAction(Action.AlertIsPresent, null));
		assertEquals("Saved", EFA.executeAction(Action.AlertGetMessage, true));
		EFA.executeAction(Action.AlertConfirmationMessage, true);
		assertEquals(false, EFA.executeAction(Action.AlertIsPresent, null));
		EFA.executeAction(Action.Click, new Element("xpath", "//a[@id='next']"));
		assertEquals("Next page", EFA.executeAction(Action.GetText, new Element("id", "title")));
		EFA.executeAction(Action.Navigate, page);
		assertEquals("Maria", EFA.executeAction(Action.GetText, name));
		Manager.finishDriver();
		// finishDriver closed the browser, so the wait for the field times out.
		assertFalse("closed by finishDriver", EFA.waitForElement(name, 1));
		EFA.close();

		System.setProperty("platform", "DESKTOP-SAP");
		Manager.loadDriver();
		GuiSession session = GuiSessionFactory.launch("EFA");
		Window main = session.describe(Window.class, new WindowDescription.Builder().name("wnd[0]").build());
		Window popup = session.describe(Window.class, new WindowDescription.Builder().name("wnd[1]").build());
		EFA.setApplicationTree(session);
		EFA.setApplicationTree(main);
		Element okCode = new Element("name", "okcd", "OKCode");
		EFA.executeAction(Action.SendKeys, okCode, "/nva01");
		assertEquals("/nva01", EFA.executeAction(Action.GetText, okCode));
		// An empty element sends Enter to the current window, which runs the typed /nva01 and
		// opens transaction VA01.
		EFA.executeAction(Action.SendKey, new Element("", ""), SapFunctionKey.ENTER);
		assertEquals("VA01", EFA.executeAction(Action.GetTransaction, null));
		assertSame(main, EFA.executeAction(Action.GetActiveWindow, null));
		// Enter on wnd[1] makes the popup the active window.
		EFA.executeAction(Action.SendKey, new Element("name", "wnd[1]"), SapFunctionKey.ENTER);
		assertSame(popup, EFA.executeAction(Action.GetActiveWindow, null));
		assertEquals("SESSION_MANAGER", EFA.executeAction(Action.GetTransaction, new Element("name", "wnd[1]"), null));
		// finishDriver closes only the main window; the session stays open until EFA.close.
		Manager.finishDriver();
		assertFalse(main.exists());
		assertTrue(session.exists());
		EFA.close();
		assertFalse(session.exists());

		System.setProperty("platform", "DESKTOP-TERMINAL");
		Manager.loadDriver();
		Screen screen = Desktop.describe(Screen.class, new ScreenDescription.Builder().label("LOGON").build());
		EFA.setApplicationTree(screen);
		EFA.executeAction(Action.SetCursorPosition, 2, 1);
		EFA.executeAction(Action.SendTEKeys, new Element("", ""), "User:");
		// Cursor starts at row 2, column 1, and typing the five characters of "User:" moves it to
		// column 6.
		assertEquals("2,6", EFA.executeAction(Action.GetCursorPosition, null));
		// Finds the field by its label text rather than by an id.
		Element user = new Element("attachedText", "User:");
		EFA.executeAction(Action.SendKeys, user, "maria");
		assertEquals("maria", EFA.executeAction(Action.GetText, user));
		// Row 2, columns 1 to 11 covers exactly the 11 characters of "User: maria".
		assertEquals("User: maria", EFA.executeAction(Action.GetText, new Area(new Position(2, 1), new Position(2, 11))));
		Manager.finishDriver();

		// The 23 logged steps span all three platforms and all passed; the last, at index 22, is
		// the area read.
		assertEquals("0".repeat(23), results());
		assertEquals("Get the Text from '2,1-2,11'", EFA.cv_stepList.get(22)[1]);
	}

	@Test
	public void stepsAfterAnErrorAreBlocked() throws Exception {
		System.setProperty("platform", "WEB-CHROME");
		Manager.loadDriver();
		// One try makes the missing element fail at once, without retries.
		EFA.cs_setTries(1);
		EFA.executeAction(Action.Navigate, page);
		EFA.executeAction(Action.Click, new Element("id", "missing"));
		assertEquals("Error on click \"id=missing\" | Step 2", EFA.getErrorMessage());
		EFA.executeAction(Action.SendKeys, name, "Maria");
		// Blocked steps return defaults: false for IsDisplayed and 0 for Count.
		assertEquals(false, EFA.executeAction(Action.IsDisplayed, name));
		assertEquals(0, EFA.executeAction(Action.Count, new Element("cssSelector", "li.item")));
		assertEquals("01444", results());
		// Column 5, the evidence path that QCConnect attaches, is N/A for a blocked step.
		assertEquals("N/A", EFA.cv_stepList.get(2)[5]);
		EFA.cs_resetError();
		// Once reset, actions run again, and the field is empty because the earlier SendKeys was
		// blocked.
		assertEquals("", EFA.executeAction(Action.GetText, name));
	}
}
