/*
 * Runs test steps through one of three automation back ends (Selenium, LeanFT or SilkTest) behind
 * static methods, and records each step as evidence and report rows. cs_startTool stores the back
 * end instance in efaTool and its kind in autoTool; every dispatcher then maps autoTool to an
 * AutomationTools constant and casts efaTool to that back end's class. executeAction turns an
 * Action enum plus an Element into an action name string and passes it to cs_executeAction or
 * cf_receiveAction. Logged steps build up in the static lists cv_stepList and cv_stepListInfo,
 * each with a numbered screenshot; genereteReport writes them to a CSV log and, optionally, a Word
 * document. finishExecution compares the obtained result with the expected one, writes both to the
 * data source, publishes the status, calls cs_resetError to clear the shared state and fails the
 * JUnit test on a mismatch.
 */
package com.quadevio;

import com.quadevio.data.DataCSV;
import com.quadevio.data.WriteDocx;
import com.quadevio.integration.QCConnect;
import com.quadevio.integration.Testlink;
import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TopLevelObject;
import com.hp.lft.sdk.sap.gui.GuiSession;
import com.hp.lft.sdk.sap.gui.SapFunctionKey;
import com.hp.lft.sdk.sap.gui.Window;
import com.hp.lft.sdk.te.Area;
import com.hp.lft.sdk.te.Screen;

import java.awt.AWTException;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.http.client.ClientProtocolException;
import org.apache.log4j.Logger;
import org.junit.Assert;
import org.openqa.selenium.InvalidArgumentException;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.Proxy;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;

/**
 * Bases as ferramentas de automacao para as funcionalidades customizadas.
 * 
 */
public class EFA {

	/**
	 * Receives the stack traces of failed screenshots and every line of tasklist output read by
	 * isProcessRunning.
	 */
	final static Logger logger = Logger.getLogger(EFA.class);

	/**
	 * Prefix put before the locator type for the Selenium back end, so a type of "xpath" is sent
	 * as "org.openqa.selenium.By.xpath".
	 */
	final static String BY = "org.openqa.selenium.By.";
	/**
	 * Action names are plain strings that the back ends dispatch on, and that cs_efaLogTest
	 * matches to choose its description text.
	 */
	private static final String CLICK = "click";
	private static final String GET_TEXT = "getText";
	private static final String IS_ELEMENT_PRESENT = "isElementPresent";
	private static final String SELECT_BY_VISIBLE_TEXT = "selectByVisibleText";
	private static final String TASKLIST = "tasklist";
	/**
	 * Windows taskkill command; the image name is appended, /F forces termination and /IM selects
	 * processes by image name.
	 */
	private static final String KILL = "taskkill /F /IM ";
	private static final String PAGE_SUCCESSFULLY_LOADED = "The page was successfully loaded";
	private static final String VALUE_COULD_NOT_BE_SELECTED = "The value could not be selected";
	private static final String VALUE_SUCCESSFULLY_SELECTED = "The value was successfully selected";
	/**
	 * Last folder of every evidence path; genereteReport cuts each evidence path from its first
	 * "evidence" occurrence to get the relative path it writes in the CSV.
	 */
	private static final String EVIDENCE_FINAL_PATH = "evidence/";
	private static final String PASSED = "Passed";
	private static final String FAILED = "Failed";
	/**
	 * The three keys below go through Language.get, and the result is used as the name of the
	 * column written in the data source.
	 */
	private static final String EXPECTED_RESULT = "ExpectedResult";
	private static final String RESULT = "Result";
	private static final String FINAL_RESULT = "FinalResult";
	private static final String AUTOMATION_TOOL_MESSAGE = "This automation tool option ";

	/**
	 * Holds the one custom step being built between reportAddStep and reportStepResultObtained, in
	 * the same seven-slot layout as the rows of cs_efaLogTest: empty label, description, expected,
	 * obtained, duration, evidence path and result code.
	 */
	private static List<String> stepReport = new ArrayList<String>();
	/**
	 * Stopwatch start taken in reportAddStep and read back in reportStepResultObtained to compute
	 * the step duration.
	 */
	private static long stepReportExecutionTimeStart = 0;
	/**
	 * Reset when a tool is started through cs_startTool; finishExecution measures the execution
	 * time from this moment for SQLSERVER input.
	 */
	private static Date initialTime = new Date();
	public static GuiSession sapSession;

	/**
	 * Reset to null by finishDriver.
	 */
	public static DesiredCapabilities oldCapabilities = null;

	/**
	 * Replaced by a new Data object on each finishExecution call, which writes the results into it
	 * and then closes it.
	 */
	public static Data data;

	/**
	 * Copied from EFASelenium.cv_driver when Selenium starts; used directly for Selenium
	 * screenshots and by finishDriver to quit.
	 */
	public static RemoteWebDriver cv_driver; // -> Selenium driver
	/**
	 * Error text of the current scenario; an empty string means no error. cf_checkValue and
	 * finishExecution treat any other value as failure and write it as the obtained result.
	 */
	public static String cv_onError = "";
	public static Actions actions;
	/**
	 * When false, cf_getTestEvidenceWithStep returns "N/A" and takes no screenshot;
	 * cs_getTestEvidence does not read this flag.
	 */
	public static boolean evidenceEnabled = true;
	/**
	 * Set by finishExecution to the failure text and cleared again after the result is published.
	 */
	public static String stackTrace = "";
	public static DesiredCapabilities capabilities;
	protected static Proxy proxy = null;
	protected static String cv_pathEvidence = "";
	/**
	 * Sequence number used in evidence file names. It starts at 1, goes up after every capture
	 * attempt, and is reset by cs_resetError and genereteReport.
	 */
	protected static int cv_stepEvidence = 1;
	/**
	 * Each entry has seven slots: label, description, expected, obtained, time, evidence path and
	 * result code as text.
	 */
	protected static ArrayList<String[]> cv_stepList = new ArrayList<String[]>(); // steps que serao exibidos
	/**
	 * Each entry has five slots: result code, action, locator type, locator, and the attributes
	 * joined with "|".
	 */
	protected static ArrayList<String[]> cv_stepListInfo = new ArrayList<String[]>(); // steps de informacao usados na re-execucao de testes
	/**
	 * Default of 10; this class only stores and returns it through cs_setTries and getTries.
	 */
	protected static int cv_testingTries = 10;
	protected static String browser;
	/**
	 * Gets every step row that cv_stepList gets; genereteReport sets its output folder and writes
	 * it when the formatReport property is WORD.
	 */
	protected static WriteDocx docx = new WriteDocx();
	/**
	 * Back end instance. Every dispatcher casts it to the class that matches autoTool, so the two
	 * must be set together.
	 */
	public static Object efaTool;
	public static String automationTool;
	/**
	 * Read by every dispatcher through AutomationTools.valueOf(autoTool.name()). Its name must
	 * match an AutomationTools constant, and it must be set before any action or evidence capture.
	 */
	public static Enum<?> autoTool;
	/**
	 * Image format read from the formatEvidence property, png by default. It is used as the file
	 * extension and to pick the ImageIO writer.
	 */
	public static String formatEvidence;
	public static String formatReport1;
	/**
	 * Compression quality from the qualityEvidence property. When it is set, evidence is always a
	 * full-screen Robot capture written with that quality.
	 */
	public static String qualityEvidence;
	/**
	 * Steps and final statuses are sent to it only when isQCEnabled returns true.
	 */
	public static QCConnect qCConnect = new QCConnect();
	/**
	 * Result of the last finishExecution call; setStatus returns it.
	 */
	public static boolean passed = false;

	/**
	 * Inicia a ferramenta de automacao.
	 * 
	 */
	public static void cs_startTool(String cv_browser, Enum<?> tool) throws Exception {

		// Stored first so that later dispatchers know the back end. The enum may be of any type,
		// but its constant name must exist in AutomationTools, or valueOf throws
		// IllegalArgumentException.
		autoTool = tool;
		switch (AutomationTools.valueOf(tool.name())) {
			case Selenium: // Selenium
				// Each case builds a fresh back end and starts it with the browser name.
				efaTool = new EFASelenium();
				((EFASelenium) efaTool).startSelenium(cv_browser);
				// The Selenium back end keeps its driver in a static field; the copy here lets
				// screenshots and finishDriver reach it without a cast.
				cv_driver = EFASelenium.cv_driver;
				break;
			case LeanFT: // LeanFT
				efaTool = new EFALeanFT();
				((EFALeanFT) efaTool).startLeanFT(cv_browser);
				break;
			case SilkTest: // SilkTest
				// SilkTest gets the text after the first hyphen of the platform property,
				// upper-cased; for "web-chrome" it receives "CHROME". A value without a hyphen
				// throws ArrayIndexOutOfBoundsException.
				efaTool = new EFASilk();
				((EFASilk) efaTool).startSilk(System.getProperty("platform").split("-")[1].toUpperCase());
				break;
			default:
				break;

		}

		// The start time is taken after the tool is running, so the duration in finishExecution
		// does not count tool start-up.
		initialTime = new Date();
		initialTime.setTime(System.currentTimeMillis());

	}

	/**
	 * Inicia o Selenium para a automacao.
	 * 
	 * @param cv_browser
	 *            -> Nome do browser para execucao do Selenium.
	 * 
	 */
	@Deprecated
	public static void cs_startSelenium(String cv_browser) throws MalformedURLException {

		// Picks the back end from the automationTool property: null means Selenium and "Silk"
		// means SilkTest. Any other value leaves efaTool and autoTool unchanged. Unlike
		// cs_startTool, it does not reset initialTime.
		automationTool = System.getProperty("automationTool");
		if (automationTool == null)
			automationTool = "Selenium";

		switch (automationTool) {
			case "Selenium": // Selenium
				autoTool = AutomationTools.Selenium;
				efaTool = new EFASelenium();
				((EFASelenium) efaTool).startSelenium(cv_browser);
				cv_driver = EFASelenium.cv_driver;
				break;
			case "Silk": // SilkTest
				autoTool = AutomationTools.SilkTest;
				efaTool = new EFASilk();
				((EFASilk) efaTool).startSilk(System.getProperty("platform").split("-")[1].toUpperCase());
				break;
			default:
				break;

		}

	}

	/**
	 * Executa uma acao em um objeto.
	 * 
	 * @param cv_action
	 *            -> Acao a ser executada. Verificar se existe na lib
	 *            do Selenium.
	 * @param cv_type
	 *            -> Tipo de localizador do objeto. Verificar se existe na lib
	 *            do Selenium.
	 * @param cv_locator
	 *            -> Localizador.
	 */
	public static void cs_executeAction(String cv_action, String cv_type, String cv_locator, String cv_objectType, String[] cv_attributes, boolean onHandlerError) {

		switch (AutomationTools.valueOf(autoTool.name())) {
			// Selenium gets the type with the By prefix, LeanFT also gets the object type, and
			// SilkTest gets the raw type.
			case Selenium:	
				((EFASelenium) efaTool).executeAction(cv_action, BY + cv_type, cv_locator, cv_attributes, onHandlerError);
				break; // Selenium
			case LeanFT:
				((EFALeanFT) efaTool).executeAction(cv_action, cv_type, cv_objectType, cv_locator, cv_attributes, onHandlerError);
				break; // LeanFT
			case SilkTest:
				((EFASilk) efaTool).executeAction(cv_action, cv_type, cv_locator, cv_attributes, onHandlerError);
				break; // SilkTest
			default:
				break;
		}

	}

	/**
	 * Overload with an empty object type, for callers that do not use LeanFT object types.
	 */
	public static void cs_executeAction(String cv_action, String cv_type, String cv_locator, String[] cv_attributes, boolean onHandlerError) {
		cs_executeAction(cv_action, cv_type, cv_locator, "", cv_attributes, onHandlerError);
	}

	/**
	 * No attributes; the error handler flag defaults to true through the overload below.
	 */
	public static void cs_executeAction(String action, Element element) {
		cs_executeAction(action, element, new String[0]);
	}

	/**
	 * The LeanFT branch receives the whole Element and no error handler flag; the other back ends
	 * get its locator type and value split apart.
	 */
	private static void cs_executeAction(String cv_action, Element element, String[] cv_attributes, boolean onHandlerError) {
		
	
		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:
				((EFASelenium) efaTool).executeAction(cv_action, BY + element.getBy(), element.getValue(), cv_attributes, onHandlerError);
				break; // Selenium
			case LeanFT: 
				((EFALeanFT) efaTool).executeAction(cv_action, element, cv_attributes);
				break; // LeanFT
			case SilkTest:
				((EFASilk) efaTool).executeAction(cv_action, element.getBy(), element.getValue(), cv_attributes, onHandlerError);
				break; // SilkTest
			default:
				break;
		}
		
	}

	public static void cs_executeAction(String action, Element element, String[] attributes) {
		cs_executeAction(action, element, attributes, true);
	}

	public static void cs_executeAction(String action, String type, String locator, String[] attributes) {
		cs_executeAction(action, type, locator, attributes, true);
	}

	/**
	 * Returns the back end result as a String. The LeanFT result goes through String.valueOf, so
	 * null becomes "null". The SilkTest result is cast and must be a String or null. An unmatched
	 * tool gives "".
	 */
	public static String  cf_receiveAction(String cv_action, String cv_type, String cv_locator, String cv_objectType, String[] cv_attributes, boolean onHandlerError) {

		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium: 
				return ((EFASelenium) efaTool) .receiveAction(cv_action, BY + cv_type, cv_locator, cv_attributes, onHandlerError);
			case LeanFT:
				return String.valueOf(((EFALeanFT) efaTool).executeAction(cv_action, cv_type, cv_objectType, cv_locator, cv_attributes, onHandlerError));
			case SilkTest:
				return (String) ((EFASilk) efaTool).executeAction(cv_action, cv_type, cv_locator, cv_attributes, onHandlerError);
			default:
				return "";
		}
		
	}

	public static String cf_receiveAction(String action, Element element, String[] attributes) {
		return cf_receiveAction(action, element, attributes, true);
	}
	
	/**
	 * Same dispatch as the public overload, but the type and locator come from the Element; LeanFT
	 * gets the Element itself.
	 */
	private static String cf_receiveAction(String cv_action, Element element, String[] cv_attributes, boolean onHandlerError) {

		String cv_type = element.getBy();
		String cv_locator = element.getValue();
		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:
				return ((EFASelenium) efaTool).receiveAction(cv_action, BY + cv_type, cv_locator, cv_attributes, onHandlerError);
			case LeanFT:
				return String.valueOf(((EFALeanFT) efaTool).executeAction(cv_action, element, cv_attributes));
			case SilkTest:
				return (String) ((EFASilk) efaTool).executeAction(cv_action, cv_type, cv_locator, cv_attributes, onHandlerError);
			default:
				return "";
		}
		
	}

	/**
	 * Empty object type and error handler on.
	 */
	public static String cf_receiveAction(String action, String type, String locator, String[] attributes) {
		return cf_receiveAction(action, type, locator, "", attributes, true);
	}

	/**
	 * 
	 * @return Mensagem de erro gerada na execucao.
	 */

	public static String getErrorMessage() {
		return cv_onError;
	}

	public static void clearErrorMessage() {
		cv_onError = "";
	}

	public static String getBrowser() {
		return browser;
	}

	/**
	 * The extra contents are turned into a String[] that replaces content, for actions such as
	 * DoubleSelectItem, SetCellValue and GetCellValue, which cast content to String[]. A null
	 * content becomes the text "null".
	 */
	public static Object executeAction(Enum<?> action, Object interaction, Object content, Object content2) throws Exception {
		return executeAction(action, interaction, new String[] { String.valueOf(content), String.valueOf(content2) });
	}

	public static Object executeAction(Enum<?> action, Object interaction, Object content, Object content2, Object content3) throws Exception {
		return executeAction(action, interaction, new String[] { String.valueOf(content), String.valueOf(content2), String.valueOf(content3) });
	}

	/**
	 * Central dispatcher. interaction is usually an Element; content carries the value, whose type
	 * depends on the action. Actions that only act on the screen break out and return null; query
	 * actions return their result directly.
	 */
	public static Object executeAction(Enum<?> action, Object interaction, Object content) throws Exception {
		
		// Only enums whose class is exactly Action are dispatched; any other enum falls through to
		// return null.
		if(action.getClass() == Action.class) {
			
			switch (Action.valueOf(action.name())) {
				case Click:
					cs_executeAction(CLICK, (Element) interaction);
					break;

				case ContextClick:
					cs_executeAction("contextClick", (Element) interaction, new String[] {});
					break;

				case DoubleClick:
					cs_executeAction("doubleClick", (Element) interaction, new String[] {});
					break;

				case DoubleSelectItem:
					cs_executeAction("doubleSelectItem", (Element) interaction, (String[]) content);
					break;

				case DoubleSelect:
					cs_executeAction("doubleSelect", (Element) interaction, new String[] { String.valueOf(content) });
					break;

				case GetText:
					// A LeanFT terminal Area is recognised by its class name and read through
					// getAreaText; any other object must be an Element.
					if (interaction.getClass().toString().equals("class com.hp.lft.sdk.te.Area")) {
						return String.valueOf(((EFALeanFT) efaTool).getAreaText((Area) interaction));
					} else {
						return cf_receiveAction(GET_TEXT, (Element) interaction, new String[] {});
					}

				case GetState:
					return cf_receiveAction("getState", (Element) interaction, new String[] {});

				case IsDisplayed:
					return isDisplayed((Element) interaction);

				// With null content the wait is 10; otherwise content must be an Integer, since
				// the cast unboxes it.
				case WaitForElementPresent:
					if (content == null) {
						return waitForElement((Element) interaction, 10);
					} else {
						return waitForElement((Element) interaction, (int) content);	
					}

				case ClickAndHold:
					cs_executeAction("clickAndHold", (Element) interaction, new String[] {});
					break;

				case DragAndDrop:
					// interaction is the source and content the target; how each back end reads
					// them is decided in dragAndDrop.
					dragAndDrop(interaction, content);
					break;

				case Focus:
					cs_executeAction("focus", (Element) interaction, new String[] {});
					break;

				case Hover:
					cs_executeAction("hover", (Element) interaction);
					break;

				case Clear:
					cs_executeAction("clear", (Element) interaction);
					break;

				case SetValue:
					cs_executeAction("setValue", (Element) interaction, new String[] { String.valueOf(content) });
					break;

				case SendKeys:
					cs_executeAction("sendKeys", (Element) interaction, new String[] { String.valueOf(content) });
					break;

				case SendKeysVerify:
					cs_executeAction("sendKeysVerify", (Element) interaction, new String[] { String.valueOf(content) });
					break;

				case SendKey:
					// Goes through executeActionWindow, which does something only for LeanFT and
					// SilkTest.
					executeActionWindow("sendKey", interaction, content, true);
					break;

				case GetTransaction:
					// These two cast efaTool to EFALeanFT directly, so they need the LeanFT back
					// end; content must be a SapFunctionKey or null.
					return ((EFALeanFT) efaTool).executeActionWindow("getTransaction", (Element) interaction, (SapFunctionKey) content, true);

				case GetActiveWindow:
					return ((EFALeanFT) efaTool).executeActionWindow("getActiveWindow", (Element) interaction, (SapFunctionKey) content, true);

				case JSExecuteScript:
					return cf_receiveAction("jsExecuteScript", (Element) interaction, new String[] { String.valueOf(content) });

				case JSExecuteASyncScript:
					return cf_receiveAction("jsExecuteASyncScript", (Element) interaction, new String[] { String.valueOf(content) });

				case GetAttribute:
					return cf_receiveAction("getAttribute", (Element) interaction, new String[] { String.valueOf(content) });

				case Count:
					return countElement((Element) interaction);

				case IsElementPresent:
					// Boolean.valueOf is true only for the text "true" in any case; every other
					// result, including "null", gives false.
					return Boolean.valueOf(cf_receiveAction(IS_ELEMENT_PRESENT, (Element) interaction, new String[] {}));

				case SelectByIndex:
					cs_executeAction("selectByIndex", (Element) interaction, new String[] { String.valueOf(content) });
					break;

				case SelectByValue:
					cs_executeAction("selectByValue", (Element) interaction, new String[] { String.valueOf(content) });
					break;

				case SelectByVisibleText:
					cs_executeAction(SELECT_BY_VISIBLE_TEXT, (Element) interaction, new String[] { String.valueOf(content) });
					break;

				// Here the timeout comes from interaction, not content: an empty string means 10,
				// otherwise interaction must be an Integer.
				case WaitForPageToLoad:
					if (interaction.equals("")) {
						return waitForPageToLoad(10);
					} else {
						return waitForPageToLoad((Integer) interaction);
					}
					
				case Refresh: 
					// Actions on the page rather than on an object get a blank Element, so that
					// the Element-based overloads can still read a type and locator.
					cs_executeAction("refresh", new Element("", ""));
					break;

				case SwitchToContent:
					return cf_receiveAction("switchToContent", new Element("", ""), new String[] {});

				case SwitchToFrame:
					switchToFrame(interaction);
					break;

				case SwitchToParentFrame:
					// interaction is passed as the locator, with an empty type.
					return cf_receiveAction("switchToParentFrame", "", String.valueOf(interaction), new String[] {});

				case AlertIsPresent:
					return alertIsPresent();

				case AlertGetMessage:
					// interaction is the Boolean accept flag that is passed on to the back end.
					return alertGetMessage((boolean) interaction);

				case AlertConfirmationMessage:
					alertConfirmationMessage((boolean) interaction);
					break;

				case ClearSession:
					// Cookies are deleted only when the part of the platform property before the
					// first hyphen is WEB, in any case. The deletion goes back through this
					// dispatcher via the two-argument overload.
					if (System.getProperty("platform").split("-")[0].equalsIgnoreCase("WEB")) {
						executeAction(Action.DeleteAllCookies, null);
					}
					break;

				case GetPageSource:
					return cf_receiveAction("getPageSource", "", "", new String[] {});

				case Navigate:
					// The URL, wrapped in double quotes, is sent as the only attribute.
					cs_executeAction("navigate", BY, "", new String[] { "\"" + (String) interaction + "\"" });
					break;

				case DeleteAllCookies:
					cs_executeAction("deleteCookies", "", "", new String[] {});
					break;

				case Back:
					cs_executeAction("back", "", "", new String[] {});
					break;

				case Swipe:
					// interaction must itself be a String[] of swipe attributes.
					cs_executeAction("swipe", "", "", (String[]) interaction);
					break;

				case SwitchToWindow:

					// An Element is used as it is; any other value is turned into text and passed
					// as the type, with an empty locator.
					if (interaction instanceof Element) {
						cs_executeAction("switchToWindow", (Element) interaction, new String[] {});
					} else {
						cs_executeAction("switchToWindow", String.valueOf(interaction), "", new String[] {});
					}
					break;

				case CloseWindow:
					cs_executeAction("closeWindow", "", "", new String[] {});
					break;

				case SetCellValue: 			
					cs_executeAction("setCellValue", (Element) interaction, (String[]) content);
					break;

				case GetCellValue:
					return cf_receiveAction("getCellValue", (Element) interaction, (String[]) content);

				case WaitForText:
					if (content != null) {
						// interaction is the text to wait for and content the wait value; with
						// null content the value 500 is sent.
						return cf_receiveAction("waitForText", new Element("", ""), new String[] { String.valueOf(interaction), String.valueOf(content) });
					} else {
						return cf_receiveAction("waitForText", new Element("", ""), new String[] { String.valueOf(interaction), String.valueOf(500) });
					}
				
				case SetCursorPosition: 
					// Both values are sent as the two attributes of a blank Element.
					cs_executeAction("setCursorPosition", new Element("", ""), new String[] { String.valueOf(interaction), String.valueOf(content) });
					break;

				case SetCursor:
					// The cursor is set by clicking the element.
					cs_executeAction(CLICK, (Element) interaction);
					break;
					
				case SendTEKeys:
					cs_executeAction("sendTEKeys", (Element) interaction, new String[] { String.valueOf(content) });
					break;
					
				case Maximize:
					cs_executeAction("maximize", (Element) interaction, new String[] { String.valueOf(content) });
					break;
					
				case GetVisibleText:	
					return cf_receiveAction("getVisibleText", (Element) interaction, new String[] { String.valueOf(content) });
					
				case SelectRowTable:	
					cs_executeAction("selectRowTable", (Element) interaction, new String[] { String.valueOf(content) });
					break;
					
				case Select:	
					cs_executeAction("select", (Element) interaction, new String[] { String.valueOf(content) });
					break;
					
				case SelectCellTable:	
					cs_executeAction("selectCellTable", (Element) interaction, new String[] { String.valueOf(content) });
					break;
					
				case SelectTabByIndex:
					cs_executeAction("selectTabByIndex", (Element) interaction, new String[] { String.valueOf(content) });
					break;
					
				case SelectTabByText:
					cs_executeAction("selectTabByText", (Element) interaction, new String[] { String.valueOf(content) });
					break;
					
				case Context:
					cs_executeAction("context", (Element) interaction, new String[] { String.valueOf(content) });
					break;
					
				case ExpandNode:
					cs_executeAction("expandNode", (Element) interaction, new String[] { String.valueOf(content) });
					break;
					
				case GetCursorPosition:	
					return cf_receiveAction("getCursorPosition", new Element("", ""), new String[] {});
				
				default:
					break;
			}	
		}
		// Reached by every action that does not return a value and by any enum that is not an
		// Action.
		return null;
	}

	public static Object executeAction(Enum<?> action, Object interaction) throws Exception {
		
		// A null interaction becomes a blank Element, so that the Element casts and getBy calls in
		// the dispatcher do not get null; content is always null on this path.
		Object interactionAux; 
				
		if (interaction == null) {
			interactionAux = new Element("", "");
		} else {
			interactionAux = interaction;
		}
		
		return executeAction(action, interactionAux, null);

	}

	/**
	 * Cria um log para construcao das evidencias.
	 * 
	 * @param cv_testResult
	 *            -> Resultado do teste. 0 - OK / 1 - Falha de validacao / -1
	 *            - Exception.
	 * @param cv_action
	 *            -> Acao executada.
	 * @param cv_locator
	 *            -> Objeto.
	 * @param cv_attributes
	 *            -> Atributos do objeto.
	 * @param cv_timeTransaction
	 *            -> Tempo da transacao do log.
	 */
	public static void cs_efaLogTest(int cv_testResult, String cv_action, String cv_locator, String[] cv_attributes, String cv_timeTransaction, String cv_type) {

		// Slots: 0 label, 1 description, 2 expected, 3 obtained, 4 time, 5 evidence path, 6 result
		// code. Expected is always the success text, and obtained equals it only for code 0.
		// genereteReport fails a step when slots 2 and 3 differ, so only code 0 counts as passed
		// there.
		String[] stepString = { "", "", "", "", "", "", "" }; // Log a ser gerado */
		// The descriptions use the locator as given.
		String cv_descriptiveLocator = cv_locator;

		switch (cv_action) {
			case "sendKeys": // descricao
				stepString[0] = "SendKeys";
				// sendKeys, navigate, select and selectByVisibleText read cv_attributes[0], so
				// they need at least one attribute.
				stepString[1] = "Type '" + cv_attributes[0] + "' in the field '" + cv_descriptiveLocator + "'";
				stepString[2] = "The field was successfully filled";
				if (cv_testResult == 0)
					stepString[3] = "The field was successfully filled";
				else if (cv_testResult == 1)
					stepString[3] = "The field is not successfully filled";
				else
					stepString[3] = "The field could not be filled";
				break;

			// Code 1 means a validation failure; any other non-zero code, such as -1 for an
			// exception, picks the "could not" text.
			case CLICK:
				stepString[0] = "Click";
				stepString[1] = "Click in '" + cv_descriptiveLocator + "'";
				stepString[2] = "The object was successfully clicked";
				if (cv_testResult == 0)
					stepString[3] = "The object was successfully clicked";
				else if (cv_testResult == 1)
					stepString[3] = "The object was not successfully clicked";
				else
					stepString[3] = "The object could not be clicked";
				break;

			// Both navigation names share one description, built from the URL in the first
			// attribute.
			case "navigate":
			case "goToUrl":
				stepString[0] = "Navigate";
				stepString[1] = "Navigate to url: " + cv_attributes[0];
				stepString[2] = PAGE_SUCCESSFULLY_LOADED;
				if (cv_testResult == 0)
					stepString[3] = PAGE_SUCCESSFULLY_LOADED;
				else if (cv_testResult == 1)
					stepString[3] = "The page was not successfully loaded";
				else
					stepString[3] = "The page could not be loaded";
				break;

			case GET_TEXT:
				stepString[0] = "getText";
				stepString[1] = "Get the Text from '" + cv_descriptiveLocator + "'";
				stepString[2] = "The text is successfully retrieved";
				if (cv_testResult == 0)
					stepString[3] = "The text is successfully retrieved";
				else if (cv_testResult == 1)
					stepString[3] = "The text is not successfully retrieved";
				else
					stepString[3] = VALUE_COULD_NOT_BE_SELECTED;
				break;

			case "select": // combos SELECT
				stepString[0] = "Select";
				stepString[1] = "Select the value '" + cv_attributes[0] + "' in the combo '" + cv_descriptiveLocator + "'";
				stepString[2] = VALUE_SUCCESSFULLY_SELECTED;
				if (cv_testResult == 0)
					stepString[3] = VALUE_SUCCESSFULLY_SELECTED;
				else if (cv_testResult == 1)
					stepString[3] = "The value was not successfully selected";
				else
					stepString[3] = VALUE_COULD_NOT_BE_SELECTED;
				break;

			case "selectByVisibleText": // combos DROPDOWN
				stepString[0] = "selectByVisibleText";
				stepString[1] = "Select value '" + cv_attributes[0] + "' in the dropdown item '" + cv_descriptiveLocator + "'";
				stepString[2] = VALUE_SUCCESSFULLY_SELECTED;
				if (cv_testResult == 0)
					stepString[3] = VALUE_SUCCESSFULLY_SELECTED;
				else if (cv_testResult == 1)
					stepString[3] = "The value in not successfully selected";
				else
					stepString[3] = VALUE_COULD_NOT_BE_SELECTED;
				break;

			// Any action not matched above gets generic text with the action name in it.
			default:
				stepString[0] = "Do the action";
				stepString[1] = "Do the action: " + cv_action + "(Action not mapped, call one of our test analysts to increase this library :) )";
				stepString[2] = "The action is successfully made";
				if (cv_testResult == 0)
					stepString[3] = "The action is successfully made";
				else if (cv_testResult == 1)
					stepString[3] = "The action has failed to execute";
				else
					stepString[3] = "The action could not be executed";
				break;
		}

		stepString[4] = cv_timeTransaction;
		// The screenshot is taken while the step is logged, so it shows the screen right after the
		// action. Code 4, or evidence turned off, stores "N/A" instead.
		stepString[5] = cf_getTestEvidenceWithStep(cv_action, cv_testResult);
		stepString[6] = String.valueOf(cv_testResult);

		// The same array goes to both the step list and the Word report.
		cv_stepList.add(stepString);
		docx.setListSteps(stepString);
		
		// Obtem string com os attributos separados por |
		StringBuilder attributesConcat = new StringBuilder();
		// Attributes are joined with "|": {"a", "b"} gives "a|b", and an empty array gives "".
		for (int i = 0; i < cv_attributes.length; i++) { 
			attributesConcat.append(cv_attributes[i]);
			if (i < cv_attributes.length - 1) { 
				attributesConcat.append("|");
			}
		}
		cv_stepListInfo.add(new String[] { String.valueOf(cv_testResult), cv_action, cv_type, cv_locator, attributesConcat.toString() });

		// The step is also sent to the quality centre connection when it is on.
		if (qCConnect.isQCEnabled())
			qCConnect.logTest(cv_testResult, stepString);
	}

	/**
	 * Pasa o locator em uma versao amigavel.
	 * 
	 * @param cv_locator
	 *            -> Localizador.
	 * @return Locator amigavel.
	 */
	private static String cs_makeNewLocator(String cv_locator) {
		// Returns the text between the first two single quotes: "//input[@id='user']" splits into
		// "//input[@id=", "user", "]" and gives "user". A locator without quotes is returned
		// whole, and "" gives "".
		String[] locator = cv_locator.split("'");
		if (locator.length > 1)
			return locator[1];
		else
			return locator[0];
	}

	/**
	 * The default case also treats efaTool as the Selenium back end.
	 */
	public static void cs_setBase(String cv_baseSelenium) {
		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:
				((EFASelenium) efaTool).setBase(cv_baseSelenium);
				break; // Selenium 
			case LeanFT:
				((EFALeanFT) efaTool).setBase(cv_baseSelenium);
				break; // LeanFT
			case SilkTest:
				((EFASilk) efaTool).setBase(cv_baseSelenium);
				break; // SilkTest
			default:
				((EFASelenium) efaTool).setBase(cv_baseSelenium);
				break;
		}
	}

	/**
	 * Returns "N/A" for result code 4 or when evidence is off. Otherwise it builds the evidence
	 * path, captures the screen, moves the counter on and returns the path. The path is returned
	 * even when the capture failed, because the exception is only logged.
	 */
	public static String cf_getTestEvidenceWithStep(String cv_action, int cv_testResult) {

		if (cv_testResult == 4 || !evidenceEnabled) {
			return "N/A";
		}else {

			/* Verifica se a configuracao de qualidade (1~0) da evidencia foi alterada... */
			qualityEvidence = System.getProperty("qualityEvidence");
			// Both properties are read again on every call, so a change takes effect at the next
			// step.
			formatEvidence = System.getProperty("formatEvidence");
			if (formatEvidence == null)
				formatEvidence = "png";

			/* Obtem o diretorio do arquivo da evidencia */
			String evidenceName;
			// The root is the Utils output directory, or cv_pathEvidence followed by "/". The path
			// is then root/timestamp/suite/test/execution/evidence/, and the file name is "00"
			// plus the counter, "_", the action and the extension, so the third click as png is
			// "003_click.png" and the twelfth is "0012_click.png".
			if (cv_pathEvidence.equals("")) {
				evidenceName = Utils.getOutputDirectory();
				evidenceName += ExecutionInfo.getExecutionTimestamp() + "/"; // timestamp
				evidenceName += ExecutionInfo.getTestSuite() + "/"; // nome da suite de teste
				evidenceName += ExecutionInfo.getTestName() + "/"; // nome da classe do teste
				evidenceName += ExecutionInfo.getExecutionName() + "/"; // nome do cenario
				evidenceName += EVIDENCE_FINAL_PATH;
			} else {
				evidenceName = cv_pathEvidence + "/";
				evidenceName += ExecutionInfo.getExecutionTimestamp() + "/"; // timestamp
				evidenceName += ExecutionInfo.getTestSuite() + "/"; // nome da suite de teste
				evidenceName += ExecutionInfo.getTestName() + "/"; // nome da classe do teste
				evidenceName += ExecutionInfo.getExecutionName() + "/"; // nome do cenario
				evidenceName += EVIDENCE_FINAL_PATH;
			}

			/* Prefixa o numero da evidencia com "00" */
			evidenceName += String.format("00%d", cv_stepEvidence) + "_" + cv_action + "." + formatEvidence;

			// Tira o print... */
			try {
				// A full-screen Robot capture is used when an alert is open or a quality is set;
				// otherwise the back end's own screenshot is used.
				if (alertIsPresent() || qualityEvidence != null) {
					getScreenshot(evidenceName);
				} else {
					switch (AutomationTools.valueOf(autoTool.name())) {
						case Selenium:
							// Selenium writes a temporary file, which is copied to the evidence
							// path; commons-io copyFile creates missing parent folders.
							File scrFile = cv_driver.getScreenshotAs(OutputType.FILE);
							FileUtils.copyFile(scrFile, new File(evidenceName));
							break; // Selenium
						case LeanFT:
							((EFALeanFT) efaTool).getScreenshot(evidenceName);
							break; // LeanFT
						case SilkTest:
							((EFASilk) efaTool).getScreenshot(evidenceName);
							break; // SilkTest
						default:
							break;

					}
				}
			} catch (Exception e) {
				// The stack trace is logged as text and the step goes on, so a failed capture
				// never stops the test.
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				logger.error(sw.toString());
			}

			// The counter moves on even after a failed capture, so file numbers keep following the
			// order of the steps.
			cv_stepEvidence++;
			return evidenceName;
		}

	}

	/**
	 * Same path building and capture as cf_getTestEvidenceWithStep, but only code 4 skips it;
	 * evidenceEnabled is not checked.
	 */
	public static final String cs_getTestEvidence(String cv_action, int cv_testResult) {

		/* Caso esteja em BlockTest, nao tira a evidencia. */
		if (cv_testResult == 4) {
			return "N/A";

		} else {

			/* Verifica se a configuracao de qualidade (1~0) da evidencia foi alterada... */
			qualityEvidence = System.getProperty("qualityEvidence");
			formatEvidence = System.getProperty("formatEvidence");
			if (formatEvidence == null)
				formatEvidence = "png";

			/* Obtem o diretorio do arquivo da evidencia */
			String evidenceName;
			if (cv_pathEvidence.equals("")) {
				evidenceName = Utils.getOutputDirectory();
				evidenceName += ExecutionInfo.getExecutionTimestamp() + "/"; // timestamp
				evidenceName += ExecutionInfo.getTestSuite() + "/"; // nome da suite de teste
				evidenceName += ExecutionInfo.getTestName() + "/"; // nome da classe do teste
				evidenceName += ExecutionInfo.getExecutionName() + "/"; // nome do cenario
				evidenceName += EVIDENCE_FINAL_PATH;
			} else {
				evidenceName = cv_pathEvidence + "/";
				evidenceName += ExecutionInfo.getExecutionTimestamp() + "/"; // timestamp
				evidenceName += ExecutionInfo.getTestSuite() + "/"; // nome da suite de teste
				evidenceName += ExecutionInfo.getTestName() + "/"; // nome da classe do teste
				evidenceName += ExecutionInfo.getExecutionName() + "/"; // nome do cenario
				evidenceName += EVIDENCE_FINAL_PATH;
			}

			/* Prefixa o numero da evidencia com "00" */
			evidenceName += String.format("00%d", cv_stepEvidence) + "_" + cv_action + "." + formatEvidence;

			// Tira o print... */
			try {
				// Same choice between a Robot capture and a back end screenshot as in
				// cf_getTestEvidenceWithStep.
				if (alertIsPresent() || qualityEvidence != null) {
					getScreenshot(evidenceName);
				} else {
					
					switch (AutomationTools.valueOf(autoTool.name())) {
						case Selenium:
							File scrFile = cv_driver.getScreenshotAs(OutputType.FILE);
							FileUtils.copyFile(scrFile, new File(evidenceName));
							break; // Selenium 
						case LeanFT: 
							((EFALeanFT) efaTool).getScreenshot(evidenceName);
							break; // LeanFT 
						case SilkTest: 
							((EFASilk) efaTool).getScreenshot(evidenceName);
							break; // SilkTest
						default:
							break;
							
					}
				}
			} catch (Exception e) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				logger.error(sw.toString());
			}

			cv_stepEvidence++;
			return evidenceName;
			}
	}

	/* Gera o screenshot */
	private static void getScreenshot(String filepath) throws HeadlessException, AWTException, FileNotFoundException, IOException {

		// With no quality set, the Robot capture uses 1.0.
		if (qualityEvidence == null) { //se a qualidade nao foi setada, 1 = melhor qualidade
			qualityEvidence = "1.0";
		}
		// A non-numeric property value makes parseFloat throw NumberFormatException, which reaches
		// the catch of the caller.
		Float qualityValue = Float.parseFloat(qualityEvidence);
		
		// Captura a tela
		BufferedImage img = new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
		Iterator<ImageWriter> it = ImageIO.getImageWritersByFormatName(formatEvidence);
		// The first writer registered for the format is used; a format with no writer makes next()
		// throw NoSuchElementException.
		ImageWriter writer = it.next();
		ImageWriteParam param = writer.getDefaultWriteParam(); // Param for writing
		// Quality is applied only when the writer supports compression, using its first
		// compression type.
		if (param.canWriteCompressed()) {
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			String[] type = param.getCompressionTypes();
			param.setCompressionType(type[0]);
			param.setCompressionQuality(qualityValue); // qualityEvidence should be between 0 and 1
		}
		File file = new File(filepath);
		// The parent folder is the path with the file name removed, and it is created before the
		// stream opens the file.
		Utils.createDirectories(file.getPath().replace(file.getName(), ""));
		// The try-with-resources closes the stream before the writer is disposed.
		try (FileImageOutputStream stream = new FileImageOutputStream(new File(filepath))) {
			writer.setOutput(stream);
			writer.write(null, new IIOImage(img, null, null), param);
		}
		writer.dispose();
	}

	/**
	 * Gerencia o banco de dados para gravar as informacoes.
	 * 
	 * @param cv_scenarioName
	 *            -> Cenario.
	 * @param cv_stepName
	 *            -> Item.
	 * @param cv_aba
	 *            -> Nome da aba.
	 * @param cv_log
	 *            -> Verdadeiro caso esteja em modo debug.
	 * @param cv_database
	 *            -> Objeto de banco aberto.
	 */
	@Deprecated
	public static void cs_writeResultLog(String cv_scenarioName, String cv_stepName, String cv_aba, boolean cv_log, Data cv_database) {

		/* Verifica se o DEBUG esta ativado... */
		if (cv_log) {
			// In debug mode nothing is written, and cv_stepList keeps its steps.
			return;
		}

		// Column 4 is scanned from row 1 until it returns "NoDataFound", an empty cell or the
		// scenario|step key; writing starts at that row.
		cv_database.ds_changeTable(cv_aba);
		int currentRow = 1;

		while ((cv_database.df_getData(currentRow, 4) != "NoDataFound")
				&& (!(cv_database.df_getData(currentRow, 4).equals("")))
				&& (!(cv_database.df_getData(currentRow, 4).equals(cv_scenarioName + "|" + cv_stepName)))) {
			currentRow++;
		}

		// One sheet row is written for each logged step, in order.
		for (int index = 0; index <= cv_stepList.size() - 1; index++) {

			// Past the last row, a row is added before writing.
			if (cv_database.df_getData(currentRow, 4) == "NoDataFound") {
				cv_database.ds_addRow(currentRow);
			}

			// After the first step, a row is added when the current row already holds "Step 1".
			if ((cv_database.df_getData(currentRow, 4).equals("Step 1")) && (index >= 1)) {
				cv_database.ds_addRow(currentRow);
			}

			// Columns: 0 time stamp, 1 scenario|step key, 2 step number, 3 description, 4
			// expected, 5 obtained, 6 status, 7 time, 8 evidence path.
			cv_database.ds_writeData(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), currentRow, 0);

			cv_database.ds_styleDataDate(currentRow, 0);

			cv_database.ds_writeData(cv_scenarioName + "|" + cv_stepName, currentRow, 1);
			cv_database.ds_writeData("Step " + (index + 1), currentRow, 2);
			cv_database.ds_writeData(cv_stepList.get(index)[1], currentRow, 3);
			cv_database.ds_writeData(cv_stepList.get(index)[2], currentRow, 4);
			cv_database.ds_writeData(cv_stepList.get(index)[3], currentRow, 5);

			// Code "0" is written as Passed and "1" as Failed; any other code, such as "-1" or
			// "4", is written as Blocked.
			switch (cv_stepList.get(index)[6]) {
				case "0":
					cv_database.ds_writeData(PASSED, currentRow, 6);
					break;
				case "1":
					cv_database.ds_writeData(FAILED, currentRow, 6);
					break;
				default:
					cv_database.ds_writeData("Blocked", currentRow, 6);
			}
			cv_database.ds_writeData(cv_stepList.get(index)[4], currentRow, 7);
			cv_database.ds_writeData(cv_stepList.get(index)[5], currentRow, 8);
			currentRow++;

			// The TestLink status follows the last step with code 0 or 1; other codes leave it
			// unchanged.
			if (Testlink.isEnable()) {
				switch (cv_stepList.get(index)[6]) {
					case "0":
						Testlink.TestStatus = Testlink.Status.PASSED;
						break;
					case "1":
						Testlink.TestStatus = Testlink.Status.FAILED;
						break;
					}
				if (Testlink.TestExecutionNotes == "") {
					Testlink.TestExecutionNotes = cv_stepList.get(index)[3];
				}
			}
		}
		// Salva dados...
		cv_database.ds_updateExcel("TestCases"); // Salva
		// Only cv_stepList is cleared after saving; cv_stepListInfo keeps its entries.
		cv_stepList.clear(); // limpa a lista
	}

	/**
	 * Seta o numero de tentativas que o Selenium tenta executar uma acao
	 * com sucesso. O padrao eh 10.
	 * 
	 * @param cv_i
	 *            -> Numero de tentativas.
	 */
	public static void cs_setTries(int cv_i) {
		cv_testingTries = cv_i;
	}

	/**
	 * 
	 * 
	 * @return Retorna o numero de tentativas.
	 */
	public static int getTries() {
		return cv_testingTries;
	}

	/**
	 * Encerra/limpa as variaveis globais prepara o processo para executar outro cenario.
	 * 
	 */
	public static void cs_resetError() {
		// Clearing cv_stepListInfo makes genereteReport return early until new steps are logged.
		cv_onError = "";
		cv_stepEvidence = 1;
		cv_stepList.clear();
		cv_stepListInfo.clear();
		ExecutionInfo.setResult("");
	}

	/**
	 * Valida se o resultado eh esperado e salva o resultado no banco.
	 * 
	 * @param cv_row
	 *            -> Linha do cenario.
	 * @param cv_output
	 *            -> Resultado obtido.
	 * @param cv_database
	 *            -> Objeto de banco aberto.
	 * @return TRUE quando esta de acordo com o esparado.
	 */
	public static boolean cf_checkValue(int cv_row, String cv_output, Data cv_database) throws Exception {
		// The expected value is read from the scenario row, in the column named by the language
		// lookup.
		String expectedResult = cv_database.df_getData(cv_row, Language.get(EXPECTED_RESULT));

		/* Adiciona notas na lib ... */
		Testlink.TestExecutionNotes = cv_output;

		/* Adiciona o resultado e os resultados no excel ... */
		if (cv_onError != "") {
			// Error text takes precedence over the comparison: the row is marked failed and the
			// error is written as the result.
			Testlink.TestExecutionNotes = cv_onError;

			cv_database.ds_writeData(Language.get(FAILED), cv_row, Language.get(FINAL_RESULT));
			cv_database.ds_writeData(cv_onError, cv_row, Language.get(RESULT));

			if (qCConnect.isQCEnabled()) {
				qCConnect.updateTestExecution("Failed", qCConnect.getCurrentTestExecution());
			}

			return false;

		} else {
			cv_database.ds_writeData(cv_output, cv_row, Language.get(RESULT));

			// This comparison is exact and case-sensitive, unlike the case-insensitive one in
			// finishExecution.
			if (cv_output.equals(expectedResult)) {
				cv_database.ds_writeData(Language.get(PASSED), cv_row, Language.get(FINAL_RESULT));

				if (qCConnect.isQCEnabled()) {
					qCConnect.updateTestExecution("Passed", qCConnect.getCurrentTestExecution());
				}
			} else {
				cv_database.ds_writeData(Language.get(FAILED), cv_row, Language.get(FINAL_RESULT));

				if (qCConnect.isQCEnabled()) {
					qCConnect.updateTestExecution("Failed", qCConnect.getCurrentTestExecution());
				}

			}
			return (cv_output.equals(expectedResult));
		}

	}

	/**
	 * Selenium gets both objects as they are, and LeanFT needs two Elements. SilkTest sends one
	 * dragAndDrop action, with the source locator value as the type and the target value as the
	 * locator.
	 */
	private static void dragAndDrop(Object interaction, Object content) throws Exception {

		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:
				((EFASelenium) efaTool).dragAndDrop(interaction, content);
				break; // Selenium
			case LeanFT:
				((EFALeanFT) efaTool).dragAndDrop((Element) interaction, (Element) content);
				break; // LeanFT
			case SilkTest:
				cs_executeAction("dragAndDrop", ((Element) interaction).getValue(), ((Element) content).getValue(), new String[] {});
				break; // SilkTest
			default:
				break;
		}
	}
	
	/**
	 * Joins with ", ": {"a", "b", "c"} gives "a, b, c", and an empty array gives "".
	 */
	protected static String cf_attToString(String[] cv_attributes) {
		
		StringBuilder output = new StringBuilder();
		
		for (int i = 0; i < cv_attributes.length; i++) {
			if (i != 0) {
				output.append(", ");
			}
			output.append(cv_attributes[i]);
		}
		return output.toString();
	}

	/**
	 * Retorna a diferenca entre 2 datas.
	 * 
	 * @param cv_date1
	 *            -> Data 1.
	 * @param cv_date2
	 *            -> Data 2.
	 * @return Diferenca entre datas.
	 */
	public static String cf_getDiffTime(Date cv_date1, Date cv_date2) {
		// The end point is the current time, unless cv_date2 is before cv_date1; then cv_date2
		// plus one day is used, and otherwise cv_date2 itself is not read.
		Date date2 = new Date();

		// Caso a segunda data seja menor que a primeira, usa a segunda data mais um dia; senao usa a data atual.
		if ((cv_date2.getTime() - cv_date1.getTime()) < 0) {
			Calendar c = Calendar.getInstance();
			c.setTime(cv_date2);
			c.add(Calendar.DATE, 1);
			date2 = c.getTime();
		}

		// From 10:00:00 to 11:02:05 is 3725000 ms: 3725 s mod 60 gives 5 seconds, 62 min mod 60
		// gives 2 minutes, 1 hour, so the result is "01:02:05". Hours do not wrap at 24, so 25
		// hours gives "25".
		long ms = (date2.getTime() - cv_date1.getTime());
		long diffSeconds = ((ms / 1000) % 60);
		long diffMinutes = ((ms / (60 * 1000)) % 60);
		long diffHours = ((ms / (60 * 60 * 1000)));
		String hh = String.valueOf(diffHours);
		String mm = String.valueOf(diffMinutes);
		String ss = String.valueOf(diffSeconds);

		// Single-digit parts get a leading zero.
		if (String.valueOf(diffHours).length() == 1)
			hh = "0" + hh;
		if (String.valueOf(diffMinutes).length() == 1)
			mm = "0" + mm;
		if (String.valueOf(diffSeconds).length() == 1)
			ss = "0" + ss;

		return (hh) + ":" + (mm) + ":" + (ss);
	}

	public static void setCapabilities(DesiredCapabilities cap) throws Exception {

		// Acts only when the automationTool property is SELENIUM in any case; the property must be
		// set. It replaces efaTool with a new Selenium back end and does not change autoTool.
		if (System.getProperty("automationTool").equalsIgnoreCase("SELENIUM")) {
			efaTool = new EFASelenium();
			((EFASelenium) efaTool).setCapabilitiesSelenium(cap);
		}

	}

	/***
	 * Retorna o numero de objetos localizados
	 *
	 * @param type
	 *            -> Tipo do Objeto
	 *            XPATH, ID, NAME [...]
	 *
	 * @param locator
	 *            -> Objeto que se deseja
	 *               obter o resultado do retorno.
	 */
	public static int countElement(String type, String locator) throws Exception {

		// LeanFT is not handled here and, like any other tool, throws InvalidArgumentException.
		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium: 
				return ((EFASelenium) efaTool).countElementSelenium(type, locator);
			
			case SilkTest: 
				return Integer.parseInt(((EFASilk) efaTool).countElements(locator));
			
			default:
				throw new InvalidArgumentException(AUTOMATION_TOOL_MESSAGE + autoTool + " is invalid");
		}
		
	}

	/***
	 * Retorna o n de objetos localizados
	 * 
	 * @param element
	 * @return Numero de objetos.
	 */

	public static int countElement(Element element) {

		// The LeanFT count comes back as an Object that must be a numeric String for parseInt.
		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:
				return ((EFASelenium) efaTool).countElementSelenium(element.getBy(), element.getValue());
			case LeanFT:
				return Integer.parseInt((String) ((EFALeanFT) efaTool).executeAction("count", element.getBy(), element.getType(), element.getValue(), new String[] {}, true));
			case SilkTest:
				return Integer.parseInt(((EFASilk) efaTool).countElements(element.getValue()));
			default:
				throw new InvalidArgumentException(AUTOMATION_TOOL_MESSAGE + automationTool + " is invalid");
		}
		
	
	}

	/***********************************
	 *************** NEW CUSTOM FUNCTIONALITY ***********************
	 ************************************/

	public static boolean isElementPresent(String type, String locator) {

		// The Selenium back end's own cf_receiveAction is called with a new Element; LeanFT and
		// any other tool return false.
		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:
				return Boolean.valueOf(((EFASelenium) efaTool).cf_receiveAction(IS_ELEMENT_PRESENT, new Element(type, locator), new String[] {}));
			case SilkTest:
				return ((EFASilk) efaTool).isElementPresent(IS_ELEMENT_PRESENT, type, locator, new String[] {});
			default:
				return false;
		}
		
	}

	/***
	 * Confirma se o Objeto está visível ou não.
	 *
	 * @param element
	 * @return TRUE quando o objeto esta visivel.
	 */
	public static boolean isDisplayed(Object element) throws Exception {

		// SilkTest's result is turned into text and parsed, so only "true" in any case gives true.
		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:
				return ((EFASelenium) efaTool).isDisplayedSelenium(((Element) element).getBy(), ((Element) element).getValue());
			case LeanFT:
				return (boolean) ((EFALeanFT) efaTool).executeAction("isDisplayed", (Element) element, new String[] {});
			case SilkTest:
				return Boolean.parseBoolean(String.valueOf(((EFASilk) efaTool).executeAction("isDisplayed", ((Element) element).getBy(), ((Element) element).getValue(), new String[] {}, true)));
			default:
				return false;
		}
		
	}

	/**
	 * Builds a three-argument Element whose third value is empty.
	 */
	public static boolean waitForElement(String type, String locator, int timeOut) {
		return waitForElement(new Element(type, locator, ""), timeOut);
	}

	/**
	 * 
	 * @param element
	 * @param timeOut
	 * @return TRUE quando o objeto foi encontrado.
	 */
	public static boolean waitForElement(Element element, int timeOut) {

		// The timeout is passed on unchanged; each back end decides its unit.
		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:
				return ((EFASelenium) efaTool).waitForElementSelenium(element.getBy(), element.getValue(), timeOut);
			case LeanFT:
				return ((EFALeanFT) efaTool).waitForObject(element, timeOut);
			case SilkTest:
				return ((EFASilk) efaTool).waitForObject(element.getValue(), timeOut);
			default:
				return  false;
		}
		
	}

	/**
	 * Retorna a pagina esta carregada.
	 * 
	 * @param timeout
	 *            -> Tempo para validacao sera executada((em segundos)).
	 * @return Mensagem que a pagina foi carregada.
	 */
	public static String waitForPageToLoad(int timeout) throws Exception {
		// The LeanFT branch ignores the timeout.
		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:	
				return ((EFASelenium) efaTool).waitForPageToLoadSelenium(timeout);
			case LeanFT: 
				return String.valueOf(((EFALeanFT) efaTool).waitPageToLoad());
			case SilkTest:
				return String.valueOf(((EFASilk) efaTool).waitPageToLoad(timeout));
			default: 
				return "";
		}

	}

	/**
	 * Selenium accepts any frame object, LeanFT needs an Element, and SilkTest does nothing.
	 */
	public static void switchToFrame(Object frame) throws Exception {
		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium: 
				((EFASelenium) efaTool).switchToFrameSelenium(frame);
				break;
			case LeanFT: 
				((EFALeanFT) efaTool).executeAction("switchToFrame", ((Element) frame).getBy(), ((Element) frame).getType(), ((Element) frame).getValue(), new String[] {}, true);
				break;
			default: 
				break;
		}
	}

	/**
	 * Runs the Windows tasklist command and logs each output line. It returns true at the first
	 * line containing the name, so the match is by substring: "chrome" also matches
	 * "chromedriver.exe".
	 */
	public static boolean isProcessRunning(String serviceName) throws Exception {
		Process p = Runtime.getRuntime().exec(TASKLIST);
		BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line;
		while ((line = reader.readLine()) != null) {
			logger.info(line);
			if (line.contains(serviceName)) {
				reader.close();
				return true;
			}
		}
		reader.close();

		return false;

	}

	public static void killProcess(String serviceName) {
		try {
			// taskkill is repeated until tasklist no longer lists the name.
			while (isProcessRunning(serviceName)) {
				Runtime.getRuntime().exec(KILL + serviceName);
			}
		} catch (Exception e) {

		}
	}

	public static void robotAuthentication(String user, String password, int maxAttempts, int delay) throws Exception {

		// delay is in seconds, and 0 means 5; each attempt then sleeps 1000 times that many
		// milliseconds.
		long delayAux = delay;
		if (delay == 0) {
			delayAux = 5;
		}

		// Each attempt pastes the user, tabs, pastes the password, tabs and presses Enter;
		// maxAttempts of 0 or less does nothing.
		for (int i = 0; i < maxAttempts; i++) {
			Robot robot = new Robot();
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// Robot can only press key codes, so the text is pasted from the clipboard, which
			// replaces its previous contents. VK_TAB moves to the next field.
			clipboard.setContents(new StringSelection(user), new StringSelection(user));
			robot.keyPress(KeyEvent.VK_CONTROL);
			robot.keyPress(KeyEvent.VK_V);
			robot.keyRelease(KeyEvent.VK_V);
			robot.keyRelease(KeyEvent.VK_CONTROL);
			// An Integer argument makes robotSendKeys press and release that one key code.
			robotSendKeys(KeyEvent.VK_TAB);

			clipboard.setContents(new StringSelection(password), new StringSelection(password));
			robot.keyPress(KeyEvent.VK_CONTROL);
			robot.keyPress(KeyEvent.VK_V);
			robot.keyRelease(KeyEvent.VK_V);
			robot.keyRelease(KeyEvent.VK_CONTROL);
			robotSendKeys(KeyEvent.VK_TAB);
			robot.keyPress(KeyEvent.VK_ENTER);
			robot.keyRelease(KeyEvent.VK_ENTER);
			robot.keyRelease(KeyEvent.VK_SPACE);

			Thread.sleep(1000 * delayAux);
		}

	}

	/**
	 * Only the Selenium back end is used; other tools do nothing.
	 */
	public static void alertAuthentication(String user, String password, int maxAttempts) throws Exception {
		if (AutomationTools.valueOf(autoTool.name()).equals(AutomationTools.Selenium)) {
			((EFASelenium) efaTool).alertAuthenticationSelenium(user, password, maxAttempts);
		}
	}

	/**
	 * Also called before each evidence capture, so autoTool must be set before any step is logged.
	 */
	public static boolean alertIsPresent() {
		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:
				return ((EFASelenium) efaTool).alertIsPresentSelenium();
			case LeanFT: 
				return ((EFALeanFT) efaTool).isAlertPresent();
			case SilkTest:
				return ((EFASilk) efaTool).isAlertPresent();
			default:
				return false;
		}
		
	}

	/**
	 * Tools other than the three handled here throw InvalidArgumentException.
	 */
	public static String alertGetMessage(Boolean accept) throws Exception {

		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:
				return ((EFASelenium) efaTool).alertGetMessageSelenium(accept);
			case LeanFT:
				return (String) ((EFALeanFT) efaTool).executeAction("alertGetMessage", "", "", "", new String[] {}, true);
			case SilkTest:
				return (String) ((EFASilk) efaTool).executeAction("alertGetMessage", "", "", new String[] {}, true); 
			default:
				throw new InvalidArgumentException(AUTOMATION_TOOL_MESSAGE + automationTool + " is invalid");
		}
		
	}

	/**
	 * Presses key codes with a 50 ms delay before each one. An Integer is one code, a String is
	 * sent byte by byte, and any other type does nothing.
	 */
	protected static void robotSendKeys(Object context) throws Exception {

		Robot robot = new Robot();

		if (context instanceof Integer) {
			int charVal = (int) context;
			robot.delay(50);
			robot.keyPress(charVal);
			robot.keyRelease(charVal);
		}

		if (context instanceof String) {
			byte[] bytes = String.valueOf(context).getBytes();
			for (byte b : bytes) {
				int byteCode = b;
				// Bytes 97 to 122 are a to z; subtracting 32 gives the upper-case code that the
				// key constants use, so 'a' (97) becomes 65, which is VK_A. Other bytes are sent
				// unchanged.
				if (byteCode > 96 && byteCode < 123) // check range for a-z
					byteCode = byteCode - 32; // -32 from lower value ASCII will give UPPER case ASCII
				robot.delay(50);
				robot.keyPress(byteCode);
				robot.keyRelease(byteCode);
			}
		}

	}

	public static void alertConfirmationMessage(Boolean accept) throws Exception {
		
		switch (AutomationTools.valueOf(autoTool.name())) {
			// Selenium handles the confirmation through its get-message call and discards the
			// text.
			case Selenium: ((EFASelenium) efaTool).alertGetMessageSelenium(accept); break;
			case LeanFT: ((EFALeanFT) efaTool).alertConfirmation(accept); break; 
			case SilkTest: ((EFASilk) efaTool).alertConfirmation(accept); break;
			default: break;
		}
		
	}

	/**
	 * Starts a custom step and must be followed by reportStepResultObtained. A second call before
	 * that drops the pending step.
	 */
	public static void reportAddStep(String stepDescription, String stepResultExpected) {

		// Adiciona ao relatorio os dados iniciais em formato de lista
		stepReport.clear();
		// The empty first slot stands in for the action label that cs_efaLogTest rows have.
		stepReport.add("");
		stepReport.add(stepDescription);
		stepReport.add(stepResultExpected);
		stepReportExecutionTimeStart = Utils.initStopwatch();

	}

	public static void reportStepResultObtained(String stepResultObtained) {

		// Adiciona ao relatorio os dados restantes
		stepReport.add(stepResultObtained);
		long stepReportExecutionTimeStop = Utils.finishStopwatch();
		String stopwatchElapsedTime = Utils.stopwatchElapsedTime(stepReportExecutionTimeStart, stepReportExecutionTimeStop);
		// Keeps the elapsed text before its first '.'; text with no '.' makes substring throw.
		stepReport.add(stopwatchElapsedTime.substring(0, stopwatchElapsedTime.indexOf('.')));
		// Result 1 is passed only so the screenshot is taken, because only code 4 skips it. The
		// result code follows, as in cs_efaLogTest: 0 when expected and obtained text match,
		// ignoring case, else 1.
		String step = cf_getTestEvidenceWithStep("Step Validation", 1);
		stepReport.add(step);
		stepReport.add(stepReport.get(2).equalsIgnoreCase(stepResultObtained) ? "0" : "1");

		// Cria a lista de steps
		String[] stepListReport = new String[stepReport.size()];
		// Copies the list into an array, because stepReport is cleared again at the next
		// reportAddStep.
		stepListReport = stepReport.toArray(stepListReport);

		cv_stepList.add(stepListReport);
		docx.setListSteps(stepListReport);
		// A fixed info row with code "0" is added, so cv_stepListInfo is not empty and
		// genereteReport writes the report.
		cv_stepListInfo.add(new String[] { "0", "test", "type", "locator", "" });

	} 

	/**
	 * Does nothing when no step has been logged. Otherwise it writes log.csv in the execution
	 * folder, sets the Word report folder, and updates the TestLink notes and status.
	 */
	public static void genereteReport() throws IOException {

		boolean executionSuccessfully = true;
		String pathEvidence = "";

		// Verifica se algo foi adicionado ao relatorio
		if (cv_stepListInfo.isEmpty()) {
			return;
		}

		int stepId = 1;
		String csvName, row;

		// Same folder layout as the evidence paths, without the evidence folder.
		if (cv_pathEvidence.equals("")) {
			csvName = Utils.getOutputDirectory();
			csvName += ExecutionInfo.getExecutionTimestamp() + "/";
			csvName += ExecutionInfo.getTestSuite() + "/";
			csvName += ExecutionInfo.getTestName() + "/";
			csvName += ExecutionInfo.getExecutionName() + "/";
			docx.setRepository(csvName);
			csvName += "log.csv";
		} else {
			csvName = cv_pathEvidence + "/";
			csvName += ExecutionInfo.getExecutionTimestamp() + "/"; // timestamp
			csvName += ExecutionInfo.getTestSuite() + "/"; // nome da suite de teste
			csvName += ExecutionInfo.getTestName() + "/"; // nome da classe do teste
			csvName += ExecutionInfo.getExecutionName() + "/"; // nome do cenario
			docx.setRepository(csvName);
			csvName += "log.csv";
		}
		DataCSV csv = new DataCSV(csvName);
		// Semicolon-separated header; each row has the step number followed by slots 1 to 5 of a
		// step.
		row = "Step;Description;Expected Result;Obtained Result;Duration;Evidence";
		csv.addRow(row);

		// Gera o relatorio em CSV
		for (String[] registry : cv_stepList) {
			
			// A step fails when expected and obtained text differ, ignoring case; the obtained
			// text of the last failing step becomes the TestLink notes.
			if (!registry[2].equalsIgnoreCase(registry[3])) {
				executionSuccessfully = false;
				Testlink.TestExecutionNotes = registry[3];
				Testlink.TestStatus = Testlink.Status.FAILED;
			}
			if (registry[5].equals("N/A")) {
				pathEvidence = "N/A";
			} else {
				// Keeps the path from its first "evidence" on, so
				// ".../Login/evidence/003_click.png" becomes "evidence/003_click.png".
				pathEvidence = registry[5].substring(registry[5].indexOf("evidence"));
			}
			
			row = stepId + ";" + registry[1] + ";" + registry[2] + ";" + registry[3] + ";" + registry[4] + ";" + pathEvidence;
			csv.addRow(row);

			stepId++;
		}

		// Verifica se houve sucesso
		if (executionSuccessfully) {
			// When every step matched, the notes take the expected result from GlobalData.
			Testlink.TestExecutionNotes = GlobalData.getData(Language.get(EXPECTED_RESULT));
			Testlink.TestStatus = Testlink.Status.PASSED;
		}
		
		//Gera o Report em DOCX/WORD
		try {
			// A missing formatReport property makes equals throw; the catch logs a hint, and the
			// CSV is still written below.
			formatReport1 = System.getProperty("formatReport");
			if(formatReport1.equals("WORD")){
				docx.writeDocx();
			}
		} catch (Exception report) {
			logger.error("Add formatReport");
		}
			
		// Clears cv_stepList and the evidence counter but not cv_stepListInfo.
		csv.writeFile();
		cv_stepList.clear();
		cv_stepEvidence = 1;

	}

	public static void finishExecution() throws Exception {

		passed = true;
		String errorMessage = "";
		String finalResult = "";
		String actualResult = "";
		String timeExecutionName = "";
		// A new data source is opened for each execution and closed before the reset below.
		data = new Data();
		// The "index" entry in GlobalData must hold the integer row of this execution.
		int executionIndex = Integer.parseInt(GlobalData.getData("index"));

		// The inputType property must be set. Values other than EXCEL and SQLSERVER, in any case,
		// leave the column names empty.
		if (System.getProperty("inputType").equalsIgnoreCase("EXCEL")) {
			// For Excel, every GlobalData key containing "vOut" is written back as an output
			// column.
			finalResult = Language.get(FINAL_RESULT);
			actualResult = Language.get(RESULT);
			setOutputExcel(data);
		} else if (System.getProperty("inputType").equalsIgnoreCase("SQLSERVER")) {
			// For SQL Server, the JSON output, the duration and the date are written to the
			// execution row.
			finalResult = Language.get("Status_Execucao");
			actualResult = Language.get("Resultado_Encontrado");
			timeExecutionName = Language.get("Tempo_Execucao");

			Date finalTime = new Date();
			finalTime.setTime(System.currentTimeMillis());
			// The duration runs from initialTime, set by cs_startTool, to now.
			String timeExecution = cf_getDiffTime(initialTime, finalTime);

			data.ds_writeData(GlobalData.getJsonOutput(), executionIndex, Language.get("Output"));
			data.ds_writeData(timeExecution, executionIndex, timeExecutionName);
			// java.sql.Date text is in yyyy-mm-dd form.
			data.ds_writeData(new java.sql.Date(Calendar.getInstance().getTime().getTime()).toString(), executionIndex, Language.get("Dt_Execucao"));
		}

		// Update Report
		genereteReport();

		// The report is generated before the result is written; ExecutionInfo's result is the
		// obtained value.
		data.ds_writeData(ExecutionInfo.getResult(), executionIndex, actualResult);

		// Expected and obtained values are compared ignoring case.
		if (GlobalData.getData(Language.get(EXPECTED_RESULT)).equalsIgnoreCase(ExecutionInfo.getResult())) {
			data.ds_writeData(Language.get(PASSED), executionIndex, finalResult);
			passed = true;
			Testlink.TestStatus = Testlink.Status.PASSED;

			if (qCConnect.isQCEnabled()) {
				qCConnect.updateTestExecution("Passed", qCConnect.getCurrentTestExecution());
			}

		} else {
			data.ds_writeData(Language.get(FAILED), executionIndex, finalResult);
			passed = false;
			Testlink.TestStatus = Testlink.Status.FAILED;

			if (qCConnect.isQCEnabled()) {
				qCConnect.updateTestExecution("Failed", qCConnect.getCurrentTestExecution());
			}

			// With no error text, the row's result is overwritten with an "Expected X but was Y"
			// message built from the two values.
			if (cv_onError.equals("")) {
				stackTrace = "Expected " + GlobalData.getData(Language.get(EXPECTED_RESULT)) + " but was " + ExecutionInfo.getResult();
				errorMessage = stackTrace;
				data.ds_writeData(stackTrace, executionIndex, actualResult);
			} else {
				data.ds_writeData(cv_onError, executionIndex, actualResult);
				errorMessage = cv_onError;
				stackTrace = cv_onError;
			}

		}

		// The result is published and the data source closed before the state is reset.
		// Assert.fail comes last, so the shared state is clean even when the test fails.
		Testlink.publish();
		data.close();
		cs_resetError();
		stackTrace = "";

		if (!passed) {
			Assert.fail(errorMessage);
		}

	}

	protected static void setOutputExcel(Data data){

		// Every key containing "vOut" is written to the column of the same name, in the row from
		// "index".
		Set<?> keySet = GlobalData.getKeySet();

		for (Object key : keySet) {
			if (String.valueOf(key).contains("vOut")) {
				data.ds_writeData(GlobalData.getData(String.valueOf(key)), Integer.parseInt(GlobalData.getData("index")), String.valueOf(key));
			}
		}
	}

	public static void loadExecutionInfo() {
		/* Obtem o nome de onde foi lancada a execucao */
		String[] fullClassName = new Throwable().getStackTrace()[1].getClassName().split("\\W");
		// Stack frame 1 is the direct caller. Its class name is split on non-word characters, so
		// "tests.billing.LoginTest" gives suite "billing" and name "LoginTest"; for a nested class
		// "A$B" it gives "A" and "B". A helper method between the test and this call changes which
		// frame is read.
		ExecutionInfo.setTestSuite(fullClassName[fullClassName.length - 2]);
		ExecutionInfo.setTestName(fullClassName[fullClassName.length - 1]);

		// Milliseconds in the time stamp give each run its own output folder, even when runs start
		// in the same second.
		ExecutionInfo.setExecutionTimestamp(new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()));
		// The output folder is created after the suite, name and time stamp are set.
		Manager.createOutputFolder();
	}

	public static void setPathEvidence(String path) {
		cv_pathEvidence = path;
	}

	public static String getPathEvidence() {
		return cv_pathEvidence;
	}

	protected static void finishDriver() {
		oldCapabilities = null;
		
		// Selenium quits the driver in cv_driver, so cs_startTool or cs_startSelenium must have
		// set it.
		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium: cv_driver.quit(); break; // Selenium 
			case LeanFT: ((EFALeanFT) efaTool).closeBrowser(); break; // LeanFT
			case SilkTest: ((EFASilk) efaTool).closeWindow(); break; // SilkTest
			default: break;
		}
	}

	/**
	 * The three overloads cast efaTool to EFALeanFT, so they need the LeanFT back end.
	 */
	public static void setApplicationTree(TopLevelObject lftApp) {
		((EFALeanFT) efaTool).setApplicationTree(lftApp);
	}

	public static void setApplicationTree(Screen lftApp) {
		((EFALeanFT) efaTool).setApplicationTree(lftApp);
	}
	
	public static void setApplicationTree(Window lftApp) {
		((EFALeanFT) efaTool).setApplicationTree(lftApp);
	}

	/**
	 * SilkTest closes its window, LeanFT closes the transaction, and Selenium does nothing.
	 */
	public static void closeTransaction()  throws GeneralLeanFtException {
		if (AutomationTools.valueOf(autoTool.name()).equals(AutomationTools.SilkTest)) {
			((EFASilk) efaTool).closeWindow();
		} else if (AutomationTools.valueOf(autoTool.name()).equals(AutomationTools.LeanFT)) {
			((EFALeanFT) efaTool).closeTransaction();
		}
	}
	
	/**
	 * Same split as closeTransaction; Selenium does nothing.
	 */
	public static void close() {
		if (AutomationTools.valueOf(autoTool.name()).equals(AutomationTools.SilkTest)) {
			((EFASilk) efaTool).closeWindow();
		} else if (AutomationTools.valueOf(autoTool.name()).equals(AutomationTools.LeanFT)) {
			
			((EFALeanFT) efaTool).close();
			
		}
		
	}

	public static void startQCConnection(String url, String projectUrl, String userName, String password) throws ClientProtocolException, IOException {

		qCConnect.setBaseUrl(url);
		qCConnect.setProjectUrl(projectUrl);
		qCConnect.setUserName(userName, password);
		// The step counter is set to 1 before login.
		qCConnect.setStep(1);
		qCConnect.login();
		
	}

	public static void executeActionWindow(String action, Object interaction, Object content, Boolean onHandlerError) {
		
		// LeanFT always gets true as its error flag, whatever onHandlerError holds.
		if (AutomationTools.valueOf(autoTool.name()).equals(AutomationTools.LeanFT)) {
			
			((EFALeanFT) efaTool).executeActionWindow(action, (Element) interaction, (SapFunctionKey) content, true);
			
		} else if (AutomationTools.valueOf(autoTool.name()).equals(AutomationTools.SilkTest)) {
			// With no content, SilkTest gets the interaction text as the only attribute. Otherwise
			// interaction must be an Element, whose value is the locator and content the
			// attribute.
			if (content == null) {
				((EFASilk) efaTool).executeAction(action, new String[] { String.valueOf(interaction) }, true);
			} else {
				((EFASilk) efaTool).executeAction(action, "", ((Element) interaction).getValue(), new String[] { String.valueOf(content) }, true);
			}
		}
		
	}
	
	/**
	 * Instance method that returns the static result of the last finishExecution call.
	 */
	public boolean setStatus() {
		return passed;
	}
	
	/**
	 * Stored for getBrowser only; starting a tool does not read it.
	 */
	public static void setBrowser(String browser) {
		EFA.browser = browser;
		
	}

}
