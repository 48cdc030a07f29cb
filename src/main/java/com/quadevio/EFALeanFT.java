package com.quadevio;

import com.hp.lft.sdk.Description;
import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.ModifiableSDKConfiguration;
import com.hp.lft.sdk.SDK;
import com.hp.lft.sdk.TestObject;
import com.hp.lft.sdk.TopLevelObject;
import com.hp.lft.sdk.sap.gui.GuiSession;
import com.hp.lft.sdk.sap.gui.SapFunctionKey;
import com.hp.lft.sdk.sap.gui.Window;
import com.hp.lft.sdk.te.Area;
import com.hp.lft.sdk.te.Position;
import com.hp.lft.sdk.te.Screen;
import com.hp.lft.sdk.web.Browser;
import com.hp.lft.sdk.web.BrowserFactory;
import com.hp.lft.sdk.web.BrowserType;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/**
 * Drives the LeanFT SDK. Objects are described under the application: the browser startLeanFT
 * launches, or what the user hands over through EFA.setApplicationTree (a top-level object such as a
 * SAP GUI session, a SAP GUI window, a terminal screen). Element.getType() names the SDK test-object
 * type of the platform's technology (WebElement, EditField, OKCode, Field...; empty for the
 * technology's plainest one) and Element.getBy() the method of its description Builder that takes the
 * locator (xpath, id, name, attachedText...).
 */
public class EFALeanFT extends EFA {

	static final Logger logger = Logger.getLogger(EFALeanFT.class);

	static TestObject cv_application;
	static Browser cv_browser;
	String cv_technology = "web.";
	String cv_defaultType = "WebElement";
	TestObject cv_base;

	/**
	 * Starts the SDK. A browser name launches that browser; SAP, TERMINAL, WINDOWS and JAVA choose
	 * the technology, and the user hands the application over through EFA.setApplicationTree.
	 */
	public void startLeanFT(String target) throws GeneralLeanFtException {
		EFA.browser = target;
		SDK.init(new ModifiableSDKConfiguration());
		switch (target) {
			case "CHROME": setApplicationTree(BrowserFactory.launch(BrowserType.CHROME)); break;
			case "FIREFOX": setApplicationTree(BrowserFactory.launch(BrowserType.FIREFOX)); break;
			case "IE": setApplicationTree(BrowserFactory.launch(BrowserType.INTERNET_EXPLORER)); break;
			case "EDGE": setApplicationTree(BrowserFactory.launch(BrowserType.EDGE)); break;
			case "SAP": technology("sap.gui.", "EditField"); break;
			case "TERMINAL": technology("te.", "Field"); break;
			case "WINDOWS": technology("stdwin.", "UiObject"); break;
			case "JAVA": technology("java.", "UiObject"); break;
			default: break;
		}
	}

	private void technology(String technology, String defaultType) {
		cv_technology = technology;
		cv_defaultType = defaultType;
	}

	/**
	 * A browser also takes the page actions, and a SAP GUI session answers getActiveWindow (EFA.sapSession).
	 */
	public static void setApplicationTree(TopLevelObject app) {
		cv_application = app;
		if (app instanceof Browser) {
			cv_browser = (Browser) app;
		}
		if (app instanceof GuiSession) {
			sapSession = (GuiSession) app;
		}
	}

	public static void setApplicationTree(Screen app) {
		cv_application = app;
	}

	public static void setApplicationTree(Window app) {
		cv_application = app;
	}

	/**
	 * Later objects are described under the object the expression names, "" going back to the
	 * application: a window of the SAP GUI session by its name, else an object of the plainest type
	 * by its xpath.
	 */
	public void setBase(String expression) {
		try {
			if (expression.equals("")) {
				cv_base = null;
			} else if (cv_technology.equals("sap.gui.")) {
				cv_base = sapSession.describe(Window.class, description("Window", "name", expression));
			} else {
				cv_base = object(new Element("xpath", expression));
			}
		} catch (Exception e) {
			logError(e);
		}
	}

	public Object executeAction(String action, String type, String objectType, String locator, String[] attributes, boolean onHandlerError) {
		return step(action, type, locator, attributes, onHandlerError, () -> run(action, type, objectType, locator, attributes));
	}

	public Object executeAction(String action, Element element, String[] attributes) {
		return executeAction(action, element.getBy(), element.getType(), element.getValue(), attributes, true);
	}

	/**
	 * sendKey, getTransaction and getActiveWindow on the SAP GUI window the element names in the
	 * session, or on the application's window when it names none.
	 */
	public Object executeActionWindow(String action, Element element, SapFunctionKey key, boolean onHandlerError) {
		String locator = element == null ? "" : element.getValue();
		return step(action, "window", locator, new String[] { String.valueOf(key) }, onHandlerError, () -> {
			Window window = locator.equals("") ? (Window) cv_application
					: sapSession.describe(Window.class, description("Window", element.getBy(), locator));
			switch (action) {
				case "sendKey": window.sendKey(key); return "";
				case "getTransaction": return window.getTransaction();
				case "getActiveWindow": return sapSession.getActiveWindow();
				default: throw new Exception("The Action " + action + " doesn't exist in LeanFT");
			}
		});
	}

	public String getAreaText(Area area) {
		return String.valueOf(step("getText", "area", String.valueOf(area), new String[0], true, () -> ((Screen) cv_application).getText(area)));
	}

	/**
	 * Once an error is recorded, later steps are logged blocked (code 4) and not run. A step is tried
	 * cv_testingTries times a second apart; at the last failure HandlerError may accept it, else the
	 * error is recorded. Blocked or failed, count gives "0" and isDisplayed false.
	 */
	private Object step(String action, String type, String locator, String[] attributes, boolean onHandlerError, Callable<Object> work) {
		Object output = action.equals("count") ? "0" : action.equals("isDisplayed") ? (Object) false : "";
		if (!cv_onError.equals("")) {
			cs_efaLogTest(4, action, locator, attributes, "00:00:00", type);
			return output;
		}
		int testResult = 0;
		Date caseTime = new Date();
		for (int i = 0; i < cv_testingTries; i++) {
			try {
				output = work.call();
				break;
			} catch (Exception e) {
				logger.info("Error:" + (i + 1) + " - " + e.getMessage());
				try {
					TimeUnit.MILLISECONDS.sleep(1000);
				} catch (InterruptedException e1) {
				}
				if (i == cv_testingTries - 1) {
					if (onHandlerError && HandlerError.evaluateError(new String[] { action, type, locator, String.join("|", attributes) }, cv_stepListInfo)) {
						break;
					}
					testResult = 1;
					cv_onError = "Error on " + action + " \"" + type.substring(type.lastIndexOf(".") + 1) + "=" + locator + "\" | Step " + (cv_stepList.size() + 1);
					logError(e);
				}
			}
		}
		if (onHandlerError) {
			cs_efaLogTest(testResult, action, locator, attributes, cf_getDiffTime(caseTime, new Date()), type);
		}
		return output;
	}

	private Object run(String action, String by, String objectType, String locator, String[] attributes) throws Exception {
		switch (action) {
			case "navigate": cv_browser.navigate(attributes[0].replace("\"", "")); return "";
			case "closeWindow": cv_browser.close(); return "";
			case "alertGetMessage": return cv_browser.getDialog().getText();
			case "switchToContent": cv_base = null; return "";
			case "sendTEKeys": ((Screen) cv_application).sendTEKeys(attributes[0]); return "";
			case "setCursorPosition":
				((Screen) cv_application).setCursorPosition(new Position(Integer.parseInt(attributes[0]), Integer.parseInt(attributes[1])));
				return "";
			case "getCursorPosition":
				Position position = ((Screen) cv_application).getCursorPosition();
				return position.getRow() + "," + position.getColumn();
			case "count": case "switchToFrame": case "isElementPresent": case "isDisplayed": case "click": case "doubleClick":
			case "clear": case "sendKeys": case "setValue": case "sendKeysVerify": case "getText": case "getAttribute":
			case "select": case "selectByVisibleText": case "selectByValue": case "selectByIndex":
				return runOn(action, new Element(by, locator, objectType), attributes);
			default: throw new Exception("The Action " + action + " doesn't exist in LeanFT");
		}
	}

	/**
	 * Values are set through setValue or setText and read through getValue, getText or getInnerText,
	 * whichever the object's type has.
	 */
	private Object runOn(String action, Element element, String[] attributes) throws Exception {
		Class<? extends TestObject> type = type(element.getType());
		if (action.equals("count")) {
			return String.valueOf(parent().findChildren(type, description(element.getType(), element.getBy(), element.getValue())).length);
		}
		TestObject object = object(element);
		switch (action) {
			case "switchToFrame": cv_base = object; break;
			case "isElementPresent": return object.exists();
			case "isDisplayed": return call(type, object, "isVisible");
			case "click": case "doubleClick": call(type, object, action); break;
			case "clear": call(type, object, "setValue|setText", ""); break;
			case "getText": return call(type, object, "getValue|getText|getInnerText");
			case "getAttribute": return call(type, object, "getAttribute", attributes[0]);
			case "selectByIndex": call(type, object, "select", Integer.parseInt(attributes[0])); break;
			case "select": case "selectByVisibleText": case "selectByValue": call(type, object, "select", attributes[0]); break;
			default:
				call(type, object, "setValue|setText", attributes[0]);
				if (action.equals("sendKeysVerify") && !attributes[0].equals(call(type, object, "getValue|getText"))) {
					throw new Exception("The value read back is not " + attributes[0]);
				}
		}
		return "";
	}

	private TestObject parent() {
		return cv_base == null ? cv_application : cv_base;
	}

	private TestObject object(Element element) throws Exception {
		return parent().describe(type(element.getType()), description(element.getType(), element.getBy(), element.getValue()));
	}

	@SuppressWarnings("unchecked")
	private Class<? extends TestObject> type(String objectType) throws ClassNotFoundException {
		return (Class<? extends TestObject>) Class.forName("com.hp.lft.sdk." + cv_technology + (objectType.equals("") ? cv_defaultType : objectType));
	}

	private Description description(String objectType, String by, String locator) throws Exception {
		Class<?> builderType = Class.forName(type(objectType).getName() + "Description$Builder");
		Object builder = builderType.getConstructor().newInstance();
		call(builderType, builder, by, locator);
		return (Description) call(builderType, builder, "build");
	}

	/**
	 * Calls the first public method of type, among the names joined by '|', that takes the arguments.
	 */
	private static Object call(Class<?> type, Object object, String names, Object... arguments) throws Exception {
		for (String name : names.split("\\|")) {
			for (Method method : type.getMethods()) {
				Class<?>[] parameters = method.getParameterTypes();
				boolean takes = method.getName().equals(name) && parameters.length == arguments.length;
				for (int i = 0; takes && i < parameters.length; i++) {
					takes = MethodType.methodType(parameters[i]).wrap().returnType().isInstance(arguments[i]);
				}
				if (takes) {
					try {
						return method.invoke(object, arguments);
					} catch (InvocationTargetException e) {
						throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
					}
				}
			}
		}
		throw new Exception("The Action " + names + " doesn't exist in LeanFT for " + type.getSimpleName());
	}

	public boolean waitForObject(Element element, int timeOut) {
		try {
			TestObject object = object(element);
			for (long end = System.currentTimeMillis() + timeOut * 1000L; !object.exists() && System.currentTimeMillis() < end;) {
				TimeUnit.MILLISECONDS.sleep(100);
			}
			return object.exists();
		} catch (Exception e) {
			logError(e);
			return false;
		}
	}

	public boolean waitPageToLoad() {
		try {
			cv_browser.sync();
			return true;
		} catch (Exception e) {
			logError(e);
			return false;
		}
	}

	public void dragAndDrop(Element from, Element to) {
		step("dragAndDrop", from.getBy(), from.getValue(), new String[] { to.getValue() }, true,
				() -> call(type(from.getType()), object(from), "dragAndDropOn", object(to)));
	}

	public boolean isAlertPresent() {
		try {
			return cv_browser != null && cv_browser.getDialog().exists();
		} catch (GeneralLeanFtException e) {
			return false;
		}
	}

	public void alertConfirmation(Boolean accept) throws GeneralLeanFtException {
		if (accept) {
			cv_browser.getDialog().accept();
		} else {
			cv_browser.getDialog().dismiss();
		}
	}

	/**
	 * Captures the primary screen, in the evidence format, creating the folder first if missing.
	 */
	public void getScreenshot(String path) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		ImageIO.write(new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize())), formatEvidence, file);
	}

	public void closeBrowser() {
		try {
			cv_browser.close();
		} catch (GeneralLeanFtException e) {
			logError(e);
		}
	}

	/**
	 * Closes the SAP GUI window the user handed over, and the transaction it runs with it.
	 */
	public static void closeTransaction() throws GeneralLeanFtException {
		((Window) cv_application).close();
	}

	/**
	 * Closes the application handed over when it is a top-level object, then ends the SDK session.
	 */
	public static void close() {
		try {
			if (cv_application instanceof TopLevelObject) {
				((TopLevelObject) cv_application).close();
			}
		} catch (GeneralLeanFtException e) {
			logError(e);
		}
		SDK.cleanup();
		cv_application = null;
		cv_browser = null;
	}

	private static void logError(Exception e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		logger.error(sw.toString());
	}
}
