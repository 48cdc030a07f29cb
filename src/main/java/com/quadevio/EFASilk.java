/*
 * Runs test steps against a Silk Test session by building BeanShell expressions as text and
 * evaluating them against the static desktop and exec fields. startSilk starts the application
 * under test and sets the package prefix used in casts, and setBase sets the root expression that
 * every lookup starts from. The five-argument executeAction maps abstract step names to Silk
 * method calls and retries each step cv_testingTries times, one second apart. On the last failure
 * it sets cv_onError, and later steps are then only logged. The helpers find an element, store it
 * in exec and then evaluate a cast call on it, so a lookup and its call must run back to back.
 */
package com.quadevio;

import bsh.EvalError;
import bsh.Interpreter;

import com.borland.silktest.jtf.BaseState;
import com.borland.silktest.jtf.BrowserBaseState;
import com.borland.silktest.jtf.Desktop;
import com.borland.silktest.jtf.common.BrowserType;
import com.borland.silktest.jtf.common.ObjectNotFoundException;
import com.borland.silktest.jtf.common.XBrowserSynchronizationMode;
import com.borland.silktest.jtf.xbrowser.BrowserApplication;
import com.borland.silktest.jtf.xbrowser.BrowserWindow;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

public class EFASilk extends EFA {

	static final Logger logger = Logger.getLogger(EFASilk.class);

	/**
	 * Result of the last evaluated call; executeActionDesktop returns it for actions it does not
	 * handle.
	 */
	Object executor;
	/**
	 * BeanShell source text for the object that lookups start from; setBase rebuilds it, and it
	 * must stay an expression that evaluates to something with find.
	 */
	String baseExpression = "com.quadevio.EFASilk.desktop";
	/**
	 * Package prefix put in front of a simple class name in cast expressions; startSilk overwrites
	 * it per application type.
	 */
	String baseExpressionType = "com.borland.silktest.jtf.";
	String browserType;
	/**
	 * Static so that evaluated expressions can reach it by its fully qualified name,
	 * com.quadevio.EFASilk.desktop.
	 */
	public static Desktop desktop = new Desktop();
	public BrowserApplication browserApplication;
	/**
	 * Holds the object from the latest find so the next expression can refer to it as
	 * com.quadevio.EFASilk.exec; each lookup overwrites it.
	 */
	public static Object exec;
	public BrowserWindow browserWindow;
	/**
	 * Chooses a base state by application type, executes it on the shared desktop to start the
	 * target, and sets baseExpressionType; an unmatched name starts nothing but is still stored in
	 * browserType.
	 */
	public void startSilk(String browser) {
		BaseState base;
		browserType = browser;
		// Stored on the parent as well, so code using EFA.browser sees the same type as the
		// branches below that read browserType.
		EFA.browser = browser;
		switch (browser) {
		case "IE":
			base = new BrowserBaseState(BrowserType.InternetExplorer, "about:blank", "//BrowserApplication");
			desktop.executeBaseState(base);
			// Browsers get HTML synchronization, and the started window is maximized before any
			// step runs.
			desktop.setOption("OPT_XBROWSER_SYNC_MODE", XBrowserSynchronizationMode.HTML);
			((BrowserApplication) desktop.find("//BrowserApplication")).maximize();
			baseExpressionType = "com.borland.silktest.jtf.xbrowser.";
			break;			
		case "CHROME":
			base = new BrowserBaseState(BrowserType.GoogleChrome, "about:blank", "//BrowserApplication");
			desktop.executeBaseState(base);
			desktop.setOption("OPT_XBROWSER_SYNC_MODE", XBrowserSynchronizationMode.HTML);
			((BrowserApplication) desktop.find("//BrowserApplication")).maximize();
			baseExpressionType = "com.borland.silktest.jtf.xbrowser.";			
			break;
		case "FIREFOX":
			base = new BrowserBaseState(BrowserType.Firefox, "about:blank", "//BrowserApplication");
			desktop.executeBaseState(base);
			desktop.setOption("OPT_XBROWSER_SYNC_MODE", XBrowserSynchronizationMode.HTML);
			((BrowserApplication) desktop.find("//BrowserApplication")).maximize();
			baseExpressionType = "com.borland.silktest.jtf.xbrowser.";
			break;
		case "WINDOWS":
			// Desktop applications take their executable path and command line from the
			// applicationPath and commandLine system properties.
			base = new BaseState(System.getProperty("applicationPath"), System.getProperty("commandLine"), "//Window");
			desktop.executeBaseState(base);
			baseExpressionType = "com.borland.silktest.jtf.";
			break;
		case "JAVA":
			base = new BaseState(System.getProperty("applicationPath"), System.getProperty("commandLine"), "//JFrame");
			desktop.executeBaseState(base);
			baseExpressionType = "com.microfocus.silktest.jtf.swing";
			break;
		case "SAP":
			base = new BaseState(System.getProperty("applicationPath"), System.getProperty("commandLine"), "//Window");
			// SAP additionally sets the executable explicitly from the same applicationPath
			// property.
			base.setExecutable(System.getProperty("applicationPath"));
			desktop.executeBaseState(base);
			baseExpressionType = "com.microfocus.silktest.jtf.sap";
			break;
		case "TERMINAL":
			// The terminal session gets its command line from the terminal properties file, not
			// from the commandLine property.
			base = new BaseState(System.getProperty("applicationPath"), commandLineStartTerminalSession(), "//RumbaScreen");
			desktop.executeBaseState(base);
			baseExpressionType = "com.microfocus.silktest.jtf.rumba";
			break;
		}
	}
	/**
	 * Builds the terminal start command from driver/terminalSession.properties, resolved against
	 * the working directory; for example, with host h1 and port 23 it yields the quoted
	 * configSessionpath followed by /Display:MFrame /Host:h1 /Port:23 /forcenewinstance.
	 */
	public String commandLineStartTerminalSession() {
	    
		String commandLine;
		PropertyReader propertyReader = new PropertyReader();
		propertyReader.getProperties(new File("driver").getAbsoluteFile().toString()+"/terminalSession.properties");
		commandLine =  "\""+propertyReader.getProperty("configSessionpath")+"\""
							+" /Display:MFrame /Host:"+propertyReader.getProperty("host")
							+" /Port:"+propertyReader.getProperty("port")
							+" /forcenewinstance";		
		return commandLine;
	}
	/**
	 * Evaluates action on a target chosen by type: the browser application, the base object itself
	 * when type is empty, or otherwise the element found by locator and cast to its runtime class;
	 * all attributes become one quoted string argument.
	 */
	public void executeAction(String action, String type, String locator, String[] attributes) throws EvalError {
		String attribute = attToString(attributes);
		String base = "";
		String objectType = "";
		if (type.equals("BrowserApplication")) {				
			// The browser application is always looked up from the desktop, ignoring any base that
			// setBase has set.
			exec = new Interpreter().eval("com.quadevio.EFASilk.desktop.find(\"//BrowserApplication\")");
			base = "((" + baseExpressionType + "BrowserApplication)com.quadevio.EFASilk.exec).";
		} else if (type.equals("")){
			base = baseExpression + ".";
		} else {
			exec = new Interpreter().eval(baseExpression + ".find(\"" + locator + "\");");
			// The runtime class name, with the leading "class " removed, is used as the cast so
			// the expression can call that type's methods.
			objectType = exec.getClass().toString().replace("class ", "");
			base = "((" + objectType + ")com.quadevio.EFASilk.exec).";
		}
		// The call is built as a BeanShell expression on the resolved Silk object
		executor = new Interpreter().eval(base + action + "(" + attribute + ");");
	}
		
	/**
	 * Runs the calls that need special argument wrapping, such as a VKey constant, a TextPosition
	 * or a table cell, with the same retry count as executeAction; unlike it, this method rethrows
	 * after the last try.
	 */
	public Object executeActionDesktop(String action, String type, String locator, String[] attributes, Boolean onHandlerError) throws EvalError {
		// Once a step has failed, later calls only log the step with status 4 and return an empty
		// string.
		if(cv_onError!=""){
			cs_efaLogTest(4, action, locator, new String[]{String.join(", ", attributes)}, "00:00:00",type);
			return "";
		}
		String attribute = attToString(attributes);
		String base = "";
		String objectType = "";
		String locatorCell = "";
		for(int i=0; i< cv_testingTries; i++) {
			try {
				switch(action) {
				case "getActiveWindow":
				case "getTransaction":
				case "sendVKey":
					base = baseExpression + ".";
					// Quotes are stripped so that an attribute such as "ENTER" becomes the enum
					// constant name VKey.ENTER.
					executor = new Interpreter().eval(base + action + "(com.microfocus.silktest.jtf.sap.common.types.VKey."
							+ attribute.replace("\"", "") + ");");
					return executor;
				case "setCursorPosition":
					base = baseExpression + ".";
					executor = new Interpreter().eval(base + action + "(new com.borland.silktest.jtf.common.types.TextPosition ("
							+ attribute.replace("\"", "") + "));");
					return executor;
				case "getCursorPosition":
					base = baseExpression + ".";
					executor = new Interpreter().eval(base + action + "();");
					return executor;
				case "synchSendKeys":
					// With no locator the keys go to the base object; otherwise to the element it
					// finds.
					if (locator.equals("")) { base = baseExpression + ".";
					} else {
						base = baseExpression + ".";							
						exec = new Interpreter().eval(baseExpression + ".find(\"" + locator + "\");");
						objectType = exec.getClass().toString().replace("class ", "");
						base = "((" + objectType + ")com.quadevio.EFASilk.exec).";
					}
					executor = new Interpreter().eval(base + action + "(" + attribute + ");");
					return executor;
				case "setCellValue":
					base = baseExpression + ".";
					
					exec = new Interpreter().eval(baseExpression + ".find(\"" + locator + "\");");
					objectType = exec.getClass().toString().replace("class ", "");
					base = "((" + objectType + ")com.quadevio.EFASilk.exec).";
					// Resolves a cell from row attributes[0] and column attributes[1] to its own
					// locator, then finds that locator from the desktop and writes attributes[2]
					// into it.
					locatorCell = new Interpreter().eval(base + "getCell(" + attributes[0] + "," + 
								attributes[1] + ").generateLocator();").toString();
					executor = new Interpreter().eval("com.quadevio.EFASilk.desktop.find(\""
							+ locatorCell + "\").setText(\"" + attributes[2] + "\");");
					return executor;
				case "getCellValue":
					base = baseExpression + ".";

					exec = new Interpreter().eval(baseExpression + ".find(\"" + locator + "\");");
					objectType = exec.getClass().toString().replace("class ", "");
					base = "((" + objectType + ")com.quadevio.EFASilk.exec).";
					locatorCell = new Interpreter().eval(base + "getCell(" + attributes[0] + "," + 
								attributes[1] + ").generateLocator();").toString();
					executor = new Interpreter().eval("com.quadevio.EFASilk.desktop.find(\""
							+ locatorCell + "\").getText();");	
					return executor;
				default:
					return executor;
				}
			} catch (Exception e) {
				logger.info("Error:"+(i+1)+" - "+e.getMessage());
				try {
					// A one-second pause separates attempts; an interrupt only cuts the pause
					// short.
					TimeUnit.MILLISECONDS.sleep(1000);
				} catch (InterruptedException e1) {
					
				}
				if (i == (cv_testingTries-1)) {				
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);				        			   
					logger.error(sw.toString());
					// The calling step records the error and logs itself as failed.
					throw e;
				}				
			}
		}	
		return executor;
	}
	
	/**
	 * Same target resolution as executeAction, except that an empty type calls on the base and any
	 * other type finds locator; the result is returned as text, so a null result raises
	 * NullPointerException.
	 */
	public String receiveAction(String action, String type, String locator, String[] attributes) throws EvalError {
		String attribute = attToString(attributes);
		String base = "";
		String output = "";
		String objectType = "";
		if (!type.equals("")) {
			exec = new Interpreter().eval(baseExpression + ".find(\"" + locator + "\");");
			objectType = exec.getClass().toString().replace("class ", "");
			base = "((" + objectType + ")com.quadevio.EFASilk.exec).";		
		} else { base = baseExpression + "."; }
		output = new Interpreter().eval(base + action + "(" + attribute + ");").toString();
		return output;
	}
	
	/**
	 * Always restarts from the desktop, so bases never nest: setBase("//X") gives
	 * desktop.find("//X"), and an empty expression returns to the desktop.
	 */
	public void setBase(String expression) {
		baseExpression = "com.quadevio.EFASilk.desktop";
		if (!expression.equals("")) {
			baseExpression += ".find(\"" + expression + "\")";
		}
	}
	
	/**
	 * Any failure in the lookup, not only a missing object, is reported as false.
	 */
	public boolean isElementPresent(String action, String type, String locator, String[] attributes) {
		try {
			new Interpreter().eval(baseExpression + ".find(\"" + locator + "\");").toString();
			return true;
		} catch(Exception e) {
			return false;
		}
	}

	public boolean isVisible(String action, String type, String locator, String[] attributes) throws EvalError {
		try {
			// The result is cast to Boolean, so an element that cannot be found or a result that
			// is not Boolean also yields false.
			return (Boolean) new Interpreter().eval(baseExpression + ".find(\"" + locator + "\").isVisible();");
		} catch(Exception e) {
			return false;
		}
	}
	
	/**
	 * Repeats the find with no delay until it succeeds, making at most timeout+1 attempts; timeout
	 * is therefore an attempt count, and 0 still tries once.
	 */
	public boolean waitForElement(String action, String type, String locator, String[] attributes, int timeout) throws EvalError {
		int i = 0;
		while (i <= timeout) {
			try {
				new Interpreter().eval(baseExpression + ".find(\"" + locator + "\");").toString();
				return true;
			} catch(Exception e) {
				i++;
			}
		}		
		return false;
	}
	public void executeAction(String action, String[] attributes, boolean onHandlerError) { 
		executeAction(action, "", "", attributes, onHandlerError); }
	/**
	 * Maps each abstract step name to the Silk call for the current application type, retries
	 * until it succeeds or cv_testingTries attempts are used, then logs the outcome with its
	 * duration when onHandlerError is true.
	 */
	public Object executeAction(String action, String type, String locator, 
			String[] attributes, boolean onHandlerError) {
		if(cv_onError!=""){
			cs_efaLogTest(4, action, locator, attributes, "00:00:00", type);
			return "";
		}
		int testResult = 0;
		String attString = attToString(attributes);
		Object output = "";
		Date caseTime = new Date();
	    Date caseTimeCurrent = new Date();
	    caseTime.setTime(System.currentTimeMillis());
		for(int i=0; i< cv_testingTries; i++) {
			try {
				switch(action) {				
				// Nested calls with a String[] as fourth argument pick the four-argument
				// executeAction, which throws and so drives the retry loop here.
				case "click": executeAction("click", "BrowserObject", locator, new String[0]); break;
				case "doubleClick": executeAction("doubleClick", "BrowserObject", locator, new String[0]); break;
				// type carries the drag source locator and locator carries the drop target.
				case "dragAndDrop": dragAndDrop(type,locator); break;
				case "focus": executeAction("setFocus", "BrowserObject", locator, new String[0]); break;
				case "hover": executeAction("setFocus", "BrowserObject", locator, new String[0]); break;
				case "clear": 
					if (browserType.equals("JAVA")) { executeAction("clear", "BrowserObject", locator, new String[0]);
					} else { executeAction("clearText", "BrowserObject", locator, new String[0]); }break;
				case "sendKeys": 
					if (browserType.equals("SAP")) {executeAction("setText", "BrowserObject", locator, attributes);
					} else { executeAction("typeKeys", "BrowserObject", locator, attributes); } break;
				case "setCellValue":
					if (browserType.equals("SAP")) {executeActionDesktop("setCellValue","BrowserObject", locator, attributes, true); }break;
				case "getCellValue":
					if (browserType.equals("SAP")) {output = executeActionDesktop("getCellValue","BrowserObject", locator, attributes, true);
					} break;
				case "sendKey":
					if (browserType.equals("SAP")) {executeActionDesktop("sendVKey","BrowserObject", locator, attributes, true); }
					else if (browserType.equals("TERMINAL")) {executeActionDesktop("synchSendKeys","BrowserObject", locator, attributes, true);}
					break;
				case "expandNode": executeAction("expandNode", "BrowserObject", locator, attributes); break;
				case "doubleSelect": executeAction("doubleSelect", "BrowserObject", locator, attributes); break;
				case "doubleSelectItem": executeAction("doubleSelectItem", "BrowserObject", locator, 
												new String[] { attributes[0] + "\", \"" + attributes[1] }); break;				
				case "jsExecuteScript": output = receiveAction("executeJavaScript", "BrowserObject", locator, attributes); break;
				case "jsExecuteASyncScript": output = receiveAction("executeJavaScript", "BrowserObject", locator, attributes); break;
				case "getAttribute": output = receiveAction("getProperty", "BrowserObject", locator, attributes); break;
				case "getText": 
					if (locator.equals("")) {
						output = receiveAction("getText", "", locator, new String[0]);
					} else {
						output = receiveAction("getText", "BrowserObject", locator, new String[0]);
					}							
					break;				
				case "count": output = countElements(locator); break;
				case "isElementPresent": output = String.valueOf(isElementPresent(action, type, locator, attributes)); break;
				// The false default is replaced by the text of exists for JAVA and of isVisible
				// for other types.
				case "isDisplayed": output = false;
					if (browserType.equals("JAVA")) { output = receiveAction("exists", "BrowserObject", locator, new String[0]);
					} else {output = receiveAction("isVisible", "BrowserObject", locator, new String[0]); }break; 
				case "selectByIndex": selectByIndex(action, type, locator, attributes[0]); break;
				case "selectByValue": executeAction("select", "BrowserObject", locator, attributes); break;
				case "selectByVisibleText": executeAction("select", "BrowserObject", locator, attributes); break;
				case "select": executeAction("select", "BrowserObject", locator, attributes); break;
				case "waitForElementPresent": 
					if (attString.isEmpty()) {
						output = String.valueOf(waitForElement(new Element(type,locator,""), 10));
					} else {
						// The timeout attribute arrives quoted, so "30" becomes 30; without an
						// attribute 10 is used.
						output = String.valueOf(waitForElement(new Element(type,locator,""), Integer.parseInt(attString.replace("\"", ""))));
					}
					break;
				case "waitForPageToLoad": 
					if (attString.isEmpty()) {
						output = String.valueOf(waitForPageToLoad(10));
					} else {
						output = String.valueOf(waitForPageToLoad(Integer.parseInt(attString.replace("\"", ""))));
					} break;
				case "refresh": executeAction("reload", "", locator, new String[0]); break;
				// These frame actions always throw, so they fail only after every retry is used.
				case "switchToContent": throw new Exception("The Action switchToContent doesn't exist in Silk4J");
				case "switchToFrame": throw new Exception("The Action switchToFrame doesn't exist in Silk4J");
				case "switchToParentFrame": throw new Exception("The Action switchToParentFrame doesn't exist in Silk4J");
				case "alertIsPresent": output = isAlertPresent(); break;
				case "alertGetMessage": output = receiveAction("getAlertText", "", locator, new String[0]);  break;
				// type carries the accept flag, where the text true accepts and any other text
				// dismisses.
				case "alertConfirmationMessage": alertConfirmation(Boolean.parseBoolean(type)); break;	
				case "getPageSource": output = receiveAction("getText", "", locator, new String[0]); break;										
				case "navigate": executeAction("navigate", "", locator, new String[] { attributes[0].replace("\"", "") }); 
				break;
				case "deleteCookies":
					if (browserType.equals("IE") ) { 
						executeAction("clearCache", "BrowserApplication", locator, new String[0]);
					}

					break;
				case "switchToWindow": switchWindow(type);
					break;
				case "closeWindow": executeAction("close", "", locator, new String[0]); break;
				case "clickAndHold":
					break;
				case "swipe":
					break;
				case "back":
					break;
				case "getState": output = receiveAction("isSelected", "BrowserObject", locator, attributes); break;
				case "setCursorPosition":
					executeActionDesktop("setCursorPosition", "", "", attributes,onHandlerError);
					break;
				case "getCursorPosition": output = receiveAction("getCursorPosition", "", locator, attributes);break;
					
				}
				// Leaves the retry loop after a step succeeds; the breaks inside the switch only
				// leave the switch.
				break;
			} catch (Exception e) {
				logger.info("Error:"+(i+1)+" - "+e.getMessage());
				try {
					TimeUnit.MILLISECONDS.sleep(1000);
				} catch (InterruptedException e1) {
					
				}
				if (i == (cv_testingTries-1)) {				
					// On the last attempt, a recovery from HandlerError counts as success, leaving
					// testResult at 0 and cv_onError unset.
					if (onHandlerError == true && HandlerError.evaluateError(new String[] {action,type,locator,attString},cv_stepListInfo) == true) {
						break;
					}
					testResult = 1;
					// For example, click with type By.xpath and locator //a at step list size 3
					// gives: Error on click "xpath=//a" | Step 4; a type without a dot is kept
					// whole.
					cv_onError = "Error on " + action +" \""+type.substring(type.lastIndexOf(".")+1)+"="+locator+"\" | Step "+ String.valueOf(cv_stepList.size()+1);
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);				        			   
					logger.error(sw.toString());
				}				
			}
		}	
		// Steps called with onHandlerError false are neither timed nor logged here.
		if (onHandlerError == true ) {
			caseTimeCurrent.setTime(System.currentTimeMillis());
						
			cs_efaLogTest(testResult, action, locator, attributes, cf_getDiffTime(caseTime, caseTimeCurrent),type);
		}
		return output;		
	}
	
	/**
	 * Presses mouse button 1 on the first element and releases it on the second, casting each
	 * element to BrowserObject, then waits two seconds so the drop can finish.
	 */
	protected void dragAndDrop(String locator, String locator2) throws EvalError {
		exec =  new Interpreter().eval(baseExpression + ".find(\"" + locator + "\")");
		String objectType = exec.getClass().toString().replace("class ", "");
		String base =  "((" + baseExpressionType + "BrowserObject) ((" + objectType + ")com.quadevio.EFASilk.exec)";
		new Interpreter().eval(base + ").pressMouse(1);");

		exec =  new Interpreter().eval (baseExpression + ".find(\"" + locator2 + "\")");
		objectType = exec.getClass().toString().replace("class ", "");
		base =  "((" + baseExpressionType + "BrowserObject) ((" + objectType + ")com.quadevio.EFASilk.exec)";
		new Interpreter().eval(base + ").releaseMouse(1);");
		
		try {
			TimeUnit.MILLISECONDS.sleep(2000);
		} catch (InterruptedException e1) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e1.printStackTrace(pw);				        			   
			logger.error(sw.toString());
		}				
		
	}
	
	/**
	 * window is placed inside the brackets unquoted, so it works as an index or predicate on
	 * BrowserWindow, and every later lookup is scoped to that window.
	 */
	private void switchWindow(String window) {
		setBase("//BrowserWindow[" + window + "]");	
	}

	/**
	 * The index is passed to select as given; this relies on the caller supplying a literal the
	 * select overloads accept.
	 */
	private void selectByIndex(String action, String type, String locator, String attribute) throws EvalError {	
		exec = new Interpreter().eval(baseExpression + ".find(\"" + locator + "\");");
		String objectType = exec.getClass().toString().replace("class ", "");
		String base = "((" + objectType + ")com.quadevio.EFASilk.exec).";
		new Interpreter().eval(base + "select(" + attribute + ");");
	}
			
	protected String countElements(String locator) {
		try {
			// Counts matches under the base; an evaluation error is reported as zero.
			return String.valueOf(new Interpreter().eval(baseExpression + ".findAll(\"" + locator + "\").size();"));
		} catch(EvalError e) {}
		return "0";
	}	
	
	protected void alertConfirmation(boolean accept) throws EvalError {
		String base = baseExpression + ".";
		if (accept) {
			new Interpreter().eval(base + "acceptAlert();");
		} else {
			new Interpreter().eval(base + "dismissAlert();");
		}
	}
	
	/**
	 * Removing the file name from the path leaves the directory, which is created if needed; the
	 * whole default screen is then saved as PNG.
	 */
	protected void getScreenshot(String path) throws Exception {
		File filename = new File(path);
		String name = filename.getName();
		File file = new File(path.replace(name, ""));
		if(!file.exists()) {
			file.mkdirs();
		}	
		BufferedImage image = new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));  
		ImageIO.write(image, "png", new File(path));
	}
	
	protected boolean waitForObject(String locator, int timeOut) {
		try {
			// Waits through the base object's waitForObject with timeOut passed as given, and logs
			// then returns false if the object does not appear.
			new Interpreter().eval(baseExpression + ".waitForObject(\"" + locator + "\", " + timeOut + ");");
			return true;
		} catch (EvalError e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);				        			   
			logger.error(sw.toString());
			return false;
		} catch (ObjectNotFoundException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);				        			   
			logger.error(sw.toString());
			return false;
		}
	}

	protected boolean waitPageToLoad(int timeOut) {
		try {
			// The wait starts from the browser application on the desktop, not from the base set
			// by setBase.
			String base = "com.quadevio.EFASilk.desktop.find(\"//BrowserApplication\")";
			new Interpreter().eval(base + ".waitForObject(\"//BrowserWindow\", " + timeOut + ");");
			return true;
		} catch (EvalError e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);				        			   
			logger.error(sw.toString());
			return false;
		} catch (ObjectNotFoundException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);				        			   
			logger.error(sw.toString());
			return false;
		}
	}	
	
	protected boolean isAlertPresent() { 
		try {
			// The result goes through String.valueOf and parseBoolean, so anything other than the
			// text true counts as false.
			String output = String.valueOf(new Interpreter().eval(baseExpression + ".isAlertPresent();"));
			return Boolean.parseBoolean(output);
		} catch (EvalError e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);				        			   
			logger.error(sw.toString());
			return false;
		}			
	}
	
	private void clearCache() throws EvalError {
		exec = new Interpreter().eval("com.quadevio.EFASilk.desktop.find(\"//BrowserApplication\")");
		String base = "((com.borland.silktest.jtf.xbrowser.BrowserApplication)com.quadevio.EFASilk.exec).";
		new Interpreter().eval(base + "clearCache();"); 
	}

	/**
	 * The running browser must be found and closed before startSilk launches the new one.
	 */
	protected void switchBrowser(String browser) {
        ((BrowserApplication) desktop.find("//BrowserApplication")).close();
		startSilk(browser);	
	}

	/**
	 * Joins the attributes with ", " and wraps the whole in one pair of quotes, making a single
	 * string argument; for example a and b give "a, b", no attributes give an empty string, and a
	 * first value of null gives an empty string.
	 */
	private String attToString(String[] cv_attributes) {
		String output = ""; 
		if (cv_attributes.length>0 && cv_attributes[0].equals("null")) { return "";} 
		else {
			for (int i=0;i<cv_attributes.length;i++) {
				if (i!=0) {
					output = output + ", ";
				}	
				output = output + cv_attributes[i];
			}
			if (cv_attributes.length >= 1) {
				output = "\"" + output + "\"";
			} 		
			return output;
		}	
	}
	
	private String attToStrings(String[] cv_attributes) {
		String output = ""; 
		if (cv_attributes.length>0 && cv_attributes[0].equals("null")) { return "";} 
		else {
			for (int i=0;i<cv_attributes.length;i++) {
				if (i!=0) {
					output = output + ", ";
				}	
				output = output + "\"" + cv_attributes[i] + "\"";
			}
			if (cv_attributes.length >= 1) {
				output = "\"" + output + "\"";
			} 		
			return output;
		}	
	}
	
	/**
	 * SAP windows close through closeSynchron(true) and others through close, both on the current
	 * base; failures are only logged.
	 */
	public void closeWindow() {
		String base = baseExpression + ".";
		try {
			if(browserType.equals("SAP")){				
				executor = new Interpreter().eval(base + "closeSynchron(true);");
			} else {
				executor = new Interpreter().eval(base + "close();");
			}
			
		} catch (EvalError e) {
			logger.error(e.getMessage());
		}
	}
	
	/**
	 * Double-selects the server in the logon window's list, then rebases to the SAP window to
	 * enter the user name and password and press ENTER; the second setBase must come before
	 * typing, because the fields are looked up under that window.
	 */
	public void loginSAP(String server, String userName, String password) throws Exception {
		setBase("/Window[@caption='SAP Logon*']");
		Element listViewServers= new Element("xpath", "//ListView");
		Element txtUsername = new Element("xpath", "//SapTextField[@automationId='usr/txtRSYST-BNAME']");
		Element txtPassword = new Element("xpath", "//SapTextField[@automationId='usr/pwdRSYST-BCODE']");
		
		EFA.executeAction(Action.DoubleSelect, listViewServers , server);
		System.out.println("");
		
		setBase("/SapWindow[@caption='SAP']");
		EFA.executeAction(Action.SendKeys, txtUsername, userName);
		EFA.executeAction(Action.SendKeys, txtPassword, password);
		EFA.executeAction(Action.SendKey, "ENTER");
	}
}
