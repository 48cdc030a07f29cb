/*
 * Drives a local HTML page in headless Chromium through EFA.executeAction and checks each action's
 * return value, the step log in EFA.cv_stepList and the error message. setUp reloads the execution
 * info, clears the error state and sets the capabilities before each test. tearDown ends any live
 * session, clears the static proxy and stops a chromedriver started by mobileRemote, since all
 * three would otherwise carry over into the next test. job covers the everyday actions, rules
 * covers the proxy, raw calls, the search base, error recovery and blocked steps, and mobileRemote
 * covers a remote driver.
 */
package com.quadevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Proxy;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.remote.DesiredCapabilities;

/**
 * Selenium in headless Chromium on a local page (src/test/resources/selenium).
 */
public class SeleniumTest {

	/**
	 * A file URI lets Navigate open the page without a web server.
	 */
	static final String PAGE = new File("src/test/resources/selenium/page.html").toURI().toString();
	/**
	 * Only mobileRemote sets this; it stays null in the other tests, hence the null check in
	 * tearDown.
	 */
	Process chromedriver;

	@Before
	public void setUp() throws Exception {
		System.setProperty("platform", "WEB-CHROME");
		System.setProperty("automationTool", "Selenium");
		EFA.loadExecutionInfo();
		EFA.cs_resetError();
		EFA.setCapabilities(new DesiredCapabilities(new ChromeOptions().setBinary("/usr/bin/chromium").addArguments("--headless", "--no-sandbox")));
	}

	@After
	public void tearDown() {
		// finishDriver leaves cv_driver in place but with a null session id, as job asserts at its
		// end; the check avoids finishing a session twice.
		if (EFA.cv_driver != null && EFA.cv_driver.getSessionId() != null)
			Manager.finishDriver();
		// The proxy is static; clearing it keeps the proxy from rules out of the drivers of later
		// tests.
		EFA.proxy = null;
		if (chromedriver != null)
			chromedriver.destroy();
	}

	@Test
	public void job() throws Exception {
		ExecutionInfo.setExecutionName("job");
		Manager.loadDriver();
		assertTrue(EFA.cv_driver instanceof ChromeDriver);
		EFA.executeAction(Action.Navigate, PAGE);
		EFA.executeAction(Action.SendKeys, new Element("id", "user"), "Ana");
		EFA.executeAction(Action.Select, new Element("id", "color"), "Green");
		EFA.executeAction(Action.Click, new Element("id", "go"));
		assertEquals("Hi Ana", EFA.executeAction(Action.GetText, new Element("id", "out")));
		EFA.executeAction(Action.ContextClick, new Element("id", "out"));
		assertEquals("Menu", EFA.executeAction(Action.GetText, new Element("id", "out")));
		assertEquals("g", EFA.executeAction(Action.GetAttribute, new Element("id", "color"), "value"));
		EFA.executeAction(Action.SwitchToFrame, "fr");
		assertEquals("Inside", EFA.executeAction(Action.GetText, new Element("id", "inner")));
		// Brings the driver back from the frame to the top-level document, where the pop button
		// lives.
		EFA.executeAction(Action.SwitchToContent, null);
		EFA.executeAction(Action.Click, new Element("id", "pop"));
		EFA.executeAction(Action.SwitchToWindow, "Pop");
		assertEquals("Popup", EFA.executeAction(Action.GetText, new Element("xpath", "//p")));
		// After the popup closes, the driver still points at that window, so it has to switch back
		// to the window titled Main before the next click.
		EFA.executeAction(Action.CloseWindow, null);
		EFA.executeAction(Action.SwitchToWindow, "Main");
		EFA.executeAction(Action.Click, new Element("id", "al"));
		assertEquals(true, EFA.executeAction(Action.AlertIsPresent, null));
		assertEquals("Hello", EFA.executeAction(Action.AlertGetMessage, true));
		// AlertGetMessage with true has removed the alert, so the page is no longer blocked.
		assertEquals(false, EFA.executeAction(Action.AlertIsPresent, null));
		assertEquals(3, EFA.executeAction(Action.Count, new Element("className", "i")));
		assertEquals(true, EFA.executeAction(Action.WaitForElementPresent, new Element("id", "late"), 5));
		// A one-second wait for an element that never appears returns false without turning into
		// an error, which is why the error message is still empty afterwards.
		assertEquals(false, EFA.executeAction(Action.WaitForElementPresent, new Element("id", "never"), 1));
		assertEquals("", EFA.getErrorMessage());
		// The 23 calls above leave 16 rows, so not every action adds a step.
		assertEquals(16, EFA.cv_stepList.size());
		for (String[] step : EFA.cv_stepList)
			assertTrue(step[1], step[6].equals("0") && new File(step[5]).isFile());
		Manager.finishDriver();
		assertEquals(null, EFA.cv_driver.getSessionId());
	}

	/**
	 * Proxy merged into the capabilities; By without prefix (cf_receiveAction), under a base and with
	 * the prefix twice (HandlerError's re-run); HandlerError both ways; the error, the blocked step.
	 */
	@Test
	public void rules() throws Exception {
		ExecutionInfo.setExecutionName("rules");
		// Host:port plus a user and a password; as the next check shows, they are merged into the
		// capabilities as user:password@host:port.
		Manager.setProxy("127.0.0.1:9", "u", "p");
		Manager.loadDriver();
		assertEquals("u:p@127.0.0.1:9", ((Proxy) EFA.cv_driver.getCapabilities().getCapability("proxy")).getHttpProxy());
		EFA.cs_setTries(1);
		EFA.executeAction(Action.Navigate, PAGE);
		// cf_receiveAction takes the action and the locator as plain strings; out is still empty
		// because go has not been clicked.
		assertEquals("", EFA.cf_receiveAction("getText", "id", "out", new String[0]));
		// With this base, locators search only inside the box div, which holds two of the page's
		// three class-i elements.
		EFA.cs_setBase("//div[@id='box']");
		assertEquals(2, EFA.countElement(new Element("className", "i")));
		// An empty base makes locators search the whole page again.
		EFA.cs_setBase("");
		EFA.executeAction(Action.Click, new Element("id", "show"));
		// The refresh discards the element that clicking show created, so the coming click on made
		// first fails and the error handler has to recover.
		EFA.cv_driver.navigate().refresh();
		EFA.reportAddStep("Refreshed", "yes");
		EFA.reportStepResultObtained("yes");
		// made is gone: the handler clicks show again, not the manual step, then made
		EFA.executeAction(Action.Click, new Element("id", "made"));
		assertEquals("", EFA.getErrorMessage());
		// Recovery adds no rows: the log still ends with the click on made, logged as passed
		// ("0").
		assertEquals(5, EFA.cv_stepList.size());
		assertEquals("0", EFA.cv_stepList.get(4)[6]);
		assertFalse(HandlerError.evaluateError(new String[] { "click", "id", "none", "" }, EFA.cv_stepListInfo));
		// The locator type already carries EFA.BY, as it does when the handler re-runs a step; the
		// field is still found. Neither evaluateError call changes the error message or the number
		// of log rows.
		assertTrue(HandlerError.evaluateError(new String[] { "sendKeys", EFA.BY + "id", "user", "x" }, EFA.cv_stepListInfo));
		assertEquals("", EFA.getErrorMessage());
		assertEquals(5, EFA.cv_stepList.size());

		EFA.executeAction(Action.Click, new Element("id", "none"));
		// The message names the action, the locator as type=value and the number of the failed
		// step.
		assertEquals("Error on click \"id=none\" | Step 6", EFA.getErrorMessage());
		EFA.executeAction(Action.SendKeys, new Element("id", "user"), "y");
		// The failed click gets status "1"; the step after it gets "4", has no evidence ("N/A")
		// and does not run, so the field keeps the "x" that evaluateError typed instead of "y".
		assertArrayEquals(new String[] { "1", "4" }, new String[] { EFA.cv_stepList.get(5)[6], EFA.cv_stepList.get(6)[6] });
		assertEquals("N/A", EFA.cv_stepList.get(6)[5]);
		assertEquals("x", EFA.cv_driver.findElement(By.id("user")).getDomProperty("value"));
	}

	/** MOBILE: a RemoteWebDriver at remoteUrl, here a local chromedriver. */
	@Test
	public void mobileRemote() throws Exception {
		int port;
		// Port 0 asks the system for a free port; the socket is closed again so that chromedriver
		// can bind to it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		chromedriver = new ProcessBuilder("chromedriver", "--port=" + port).start();
		// Tries to connect up to 50 times, 100 ms apart (about five seconds), until chromedriver
		// accepts; if it never does, the loop just ends and loadDriver fails later.
		for (int i = 0; i < 50; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		// A MOBILE platform makes loadDriver connect to remoteUrl rather than start a local
		// browser.
		System.setProperty("platform", "MOBILE-CHROME");
		System.setProperty("remoteUrl", "http://127.0.0.1:" + port);
		ExecutionInfo.setExecutionName("mobile");
		Manager.loadDriver();
		EFA.executeAction(Action.Navigate, PAGE);
		assertEquals("Main", EFA.cv_driver.getTitle());
		// The session runs through a remote driver, not a local ChromeDriver instance.
		assertFalse(EFA.cv_driver instanceof ChromeDriver);
	}
}
