/*
 * Runs EFA actions through Selenium WebDriver. startSelenium builds the driver, either remote for
 * MOBILE platforms or a local browser, together with the Actions helper that the pointer gestures
 * need. receiveAction wraps each step: it skips the step once cv_onError holds an error, retries
 * run up to cv_testingTries times, and records the outcome through cs_efaLogTest. Every element
 * lookup resolves its strategy on By by reflection and searches under the cv_base element or the
 * whole page. The remaining public methods (waits, frames, alerts, drag and drop, authentication)
 * act directly, outside the retry loop.
 */
package com.quadevio;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.openqa.selenium.By;
import org.openqa.selenium.HasAuthentication;
import org.openqa.selenium.InvalidArgumentException;
import org.openqa.selenium.InvalidSelectorException;
import org.openqa.selenium.MutableCapabilities;
import org.openqa.selenium.SearchContext;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.UsernameAndPassword;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.edge.EdgeDriver;
import org.openqa.selenium.edge.EdgeOptions;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.firefox.FirefoxOptions;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.ie.InternetExplorerOptions;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.interactions.PointerInput;
import org.openqa.selenium.interactions.Sequence;
import org.openqa.selenium.remote.CapabilityType;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Executa as acoes do EFA no Selenium WebDriver. O driver fica em EFA.cv_driver; as capabilities
 * (EFA.capabilities) e a base (cv_base) sao estaticas, pois EFA.setCapabilities e cs_startTool
 * criam instancias diferentes desta classe.
 */
public class EFASelenium extends EFA {

	static final Logger logger = Logger.getLogger(EFASelenium.class);

	/** XPath do elemento sob o qual os localizadores sao resolvidos; "" para a pagina inteira. */
	static String cv_base = "";

	/**
	 * Inicia o browser (IE, CHROME, FIREFOX, EDGE) com o driver local que o Selenium encontra no
	 * PATH, sem download (SE_OFFLINE, salvo se ja definido). Plataformas MOBILE usam um
	 * RemoteWebDriver no endereco da propriedade remoteUrl.
	 */
	public void startSelenium(String browser) throws MalformedURLException {
		EFA.browser = browser;
		// The stored capabilities and proxy are merged into a fresh object, and the merge result
		// is kept in cap.
		MutableCapabilities cap = new MutableCapabilities();
		if (capabilities != null)
			cap = cap.merge(capabilities);
		if (proxy != null)
			cap.setCapability(CapabilityType.PROXY, proxy);
		// String.valueOf turns an unset platform into "null", so the check cannot throw. For
		// example, "WEB-CHROME" goes to a local driver and "mobile-android" upper-cases to
		// MOBILE-ANDROID and goes remote.
		if (String.valueOf(System.getProperty("platform")).toUpperCase().startsWith("MOBILE")) {
			cv_driver = new RemoteWebDriver(new URL(System.getProperty("remoteUrl")), cap);
		} else {
			// A value set beforehand, even "false", is kept.
			if (System.getProperty("SE_OFFLINE") == null)
				System.setProperty("SE_OFFLINE", "true");
			// The match is case-sensitive: "chrome" or "SAFARI" throws before any driver exists.
			switch (browser) {
				case "IE": cv_driver = new InternetExplorerDriver(new InternetExplorerOptions().merge(cap)); break;
				case "CHROME": cv_driver = new ChromeDriver(new ChromeOptions().merge(cap)); break;
				case "FIREFOX": cv_driver = new FirefoxDriver(new FirefoxOptions().merge(cap)); break;
				case "EDGE": cv_driver = new EdgeDriver(new EdgeOptions().merge(cap)); break;
				default: throw new InvalidArgumentException("The browser " + browser + " is invalid");
			}
		}
		// Built on the new driver, because doubleClick, hover and the other gestures in run use
		// it.
		actions = new Actions(cv_driver);
	}

	/**
	 * This only affects drivers started later, since startSelenium reads capabilities when it
	 * builds the driver.
	 */
	public void setCapabilitiesSelenium(DesiredCapabilities cap) {
		capabilities = cap;
	}

	/**
	 * The text returned by receiveAction is dropped here.
	 */
	public void executeAction(String action, String by, String locator, String[] attributes, boolean onHandlerError) {
		receiveAction(action, by, locator, attributes, onHandlerError);
	}

	/**
	 * Executa a acao com cv_testingTries tentativas, um segundo entre elas. Na ultima falha o
	 * HandlerError decide; senao o erro fica em cv_onError e os passos seguintes sao bloqueados.
	 * 
	 * @return Texto obtido pela acao ("" quando ela nao devolve nada).
	 */
	public String receiveAction(String action, String by, String locator, String[] attributes, boolean onHandlerError) {
		// A blocked step is logged with code 4 and zero time, and it never touches the browser.
		if (!cv_onError.isEmpty()) {
			cs_efaLogTest(4, action, locator, attributes, "00:00:00", by);
			return "";
		}
		int testResult = 0;
		String output = "";
		Date caseTime = new Date();
		// With cv_testingTries at 3, the first two failures each wait one second, and the third
		// goes straight to the error handling.
		for (int i = 0; i < cv_testingTries; i++) {
			try {
				// The BY prefix is stripped, so run and by() see the bare method name.
				output = run(action, by.replace(BY, ""), locator, attributes);
				break;
			} catch (Exception e) {
				logger.info("Error:" + (i + 1) + " - " + e.getMessage());
				if (i < cv_testingTries - 1) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						// The interrupt flag is restored so callers can see it, and the retries
						// continue.
						Thread.currentThread().interrupt();
					}
				} else {
					// When HandlerError accepts the failure, testResult stays 0 and cv_onError
					// stays empty. The attributes reach it joined by "|", so {"a","b"} becomes
					// "a|b".
					if (onHandlerError && HandlerError.evaluateError(new String[] { action, by, locator, String.join("|", attributes) }, cv_stepListInfo))
						break;
					testResult = 1;
					// For example, click on id=greet with four steps already listed gives: Error
					// on click "id=greet" | Step 5.
					cv_onError = "Error on " + action + " \"" + by.replace(BY, "") + "=" + locator + "\" | Step " + (cv_stepList.size() + 1);
					StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw));
					logger.error(sw.toString());
				}
			}
		}
		// With onHandlerError false, no log line is written, pass or fail, although a failure
		// still sets cv_onError.
		if (onHandlerError)
			cs_efaLogTest(testResult, action, locator, attributes, cf_getDiffTime(caseTime, new Date()), by);
		// On failure this is still "", because output is only assigned when an attempt succeeds.
		return output;
	}

	private String run(String action, String by, String locator, String[] att) throws Exception {
		switch (action) {
			case "click": find(by, locator).click(); break;
			case "doubleClick": actions.doubleClick(find(by, locator)).perform(); break;
			case "clickAndHold": actions.clickAndHold(find(by, locator)).perform(); break;
			case "contextClick": actions.contextClick(find(by, locator)).perform(); break;
			case "focus": cv_driver.executeScript("arguments[0].focus();", find(by, locator)); break;
			case "hover": actions.moveToElement(find(by, locator)).perform(); break;
			case "clear": find(by, locator).clear(); break;
			// The script assigns the value property directly, so no key events fire.
			case "setValue": cv_driver.executeScript("arguments[0].value=arguments[1];", find(by, locator), att[0]); break;
			case "sendKeys": find(by, locator).sendKeys(att[0]); break;
			case "sendKeysVerify":
				WebElement field = find(by, locator);
				field.clear();
				field.sendKeys(att[0]);
				// The live value property is compared. A field that truncates "abcdef" to "abc"
				// throws here, which counts as a failed attempt and is retried.
				if (!att[0].equals(field.getDomProperty("value")))
					throw new Exception("The field shows '" + field.getDomProperty("value") + "' instead of '" + att[0] + "'");
				break;
			case "select":
			case "selectByVisibleText": new Select(find(by, locator)).selectByVisibleText(att[0]); break;
			// A non-numeric index throws NumberFormatException, which counts as a failed attempt.
			case "selectByIndex": new Select(find(by, locator)).selectByIndex(Integer.parseInt(att[0])); break;
			case "selectByValue": new Select(find(by, locator)).selectByValue(att[0]); break;
			case "getText": return find(by, locator).getText();
			case "getVisibleText":
				WebElement text = find(by, locator);
				// For a select element this gives only the chosen option's text, not the text of
				// the whole list.
				return text.getTagName().equalsIgnoreCase("select") ? new Select(text).getFirstSelectedOption().getText() : text.getText();
			case "getAttribute": return find(by, locator).getAttribute(att[0]);
			case "getState": return String.valueOf(find(by, locator).isSelected());
			// findAll returns an empty list instead of throwing, so a missing element gives
			// "false" without a retry.
			case "isElementPresent": return String.valueOf(!findAll(by, locator).isEmpty());
			case "jsExecuteScript":
				// With an empty locator the script runs without arguments; otherwise the element
				// is passed as arguments[0]. A null result becomes "null".
				return String.valueOf(locator.isEmpty() ? cv_driver.executeScript(att[0]) : cv_driver.executeScript(att[0], find(by, locator)));
			case "jsExecuteASyncScript":
				return String.valueOf(locator.isEmpty() ? cv_driver.executeAsyncScript(att[0]) : cv_driver.executeAsyncScript(att[0], find(by, locator)));
			// A quoted value loses its quotes before loading.
			case "navigate": cv_driver.get(att[0].replace("\"", "")); break;
			case "refresh": cv_driver.navigate().refresh(); break;
			case "back": cv_driver.navigate().back(); break;
			case "deleteCookies": cv_driver.manage().deleteAllCookies(); break;
			case "getPageSource": return cv_driver.getPageSource();
			case "switchToContent": cv_driver.switchTo().defaultContent(); break;
			case "switchToParentFrame": cv_driver.switchTo().parentFrame(); break;
			// When by is empty the locator holds the window; otherwise by itself is the handle or
			// title.
			case "switchToWindow": switchToWindow(by.isEmpty() ? locator : by); break;
			case "closeWindow":
				cv_driver.close();
				// The focus goes back to a window still open.
				for (String handle : cv_driver.getWindowHandles()) {
					// Only the first handle listed is used, and with no windows left nothing is
					// switched.
					cv_driver.switchTo().window(handle);
					break;
				}
				break;
			case "maximize": cv_driver.manage().window().maximize(); break;
			case "waitForText":
				// att[1] is the timeout in milliseconds, so "5000" waits up to five seconds. A
				// timeout throws and counts as a failed attempt.
				new WebDriverWait(cv_driver, Duration.ofMillis(Long.parseLong(att[1])))
						.until(d -> cv_driver.getPageSource().contains(att[0]));
				return "true";
			case "swipe":
				// att holds the start x, start y, end x and end y in viewport pixels. The finger
				// jumps to the start, presses, moves for 500 ms and lifts;
				// {"500","1500","500","300"} swipes upward.
				PointerInput finger = new PointerInput(PointerInput.Kind.TOUCH, "finger");
				Sequence swipe = new Sequence(finger, 0);
				swipe.addAction(finger.createPointerMove(Duration.ZERO, PointerInput.Origin.viewport(), Integer.parseInt(att[0]), Integer.parseInt(att[1])));
				swipe.addAction(finger.createPointerDown(PointerInput.MouseButton.LEFT.asArg()));
				swipe.addAction(finger.createPointerMove(Duration.ofMillis(500), PointerInput.Origin.viewport(), Integer.parseInt(att[2]), Integer.parseInt(att[3])));
				swipe.addAction(finger.createPointerUp(PointerInput.MouseButton.LEFT.asArg()));
				cv_driver.perform(List.of(swipe));
				break;
			default: throw new Exception("The Action " + action + " doesn't exist in Selenium");
		}
		return "";
	}

	/** A janela pelo handle ou, senao, pelo titulo. */
	private void switchToWindow(String window) {
		for (String handle : cv_driver.getWindowHandles()) {
			// Reading a title means switching to that window, so a failed search leaves focus on
			// the last window checked.
			if (handle.equals(window) || cv_driver.switchTo().window(handle).getTitle().equals(window)) {
				cv_driver.switchTo().window(handle);
				return;
			}
		}
		throw new InvalidArgumentException("No window with handle or title " + window);
	}

	/** Resolve "org.openqa.selenium.By.metodo" ou "metodo" (id, xpath, name, cssSelector...). */
	static By by(String by, String locator) {
		try {
			// The static factory is invoked by name: "cssSelector" calls By.cssSelector(locator).
			// An unknown name throws InvalidSelectorException.
			return (By) By.class.getMethod(by.replace(BY, ""), String.class).invoke(null, locator);
		} catch (ReflectiveOperationException e) {
			throw new InvalidSelectorException("Invalid locator " + by + "=" + locator);
		}
	}

	private SearchContext context() {
		// The base is looked up again on every find, so a base that has vanished makes every
		// lookup throw.
		return cv_base.isEmpty() ? cv_driver : cv_driver.findElement(By.xpath(cv_base));
	}

	private WebElement find(String by, String locator) {
		return context().findElement(by(by, locator));
	}

	private List<WebElement> findAll(String by, String locator) {
		return context().findElements(by(by, locator));
	}

	public void setBase(String base) {
		cv_base = base;
	}

	public void dragAndDrop(Object from, Object to) {
		// Both arguments must be Element. Drag and drop bypasses receiveAction, so it has no retry
		// and no step log.
		actions.dragAndDrop(find(((Element) from).getBy(), ((Element) from).getValue()), find(((Element) to).getBy(), ((Element) to).getValue())).perform();
	}

	public int countElementSelenium(String by, String locator) {
		// Returns 0 when nothing matches.
		return findAll(by, locator).size();
	}

	public boolean isDisplayedSelenium(String by, String locator) {
		List<WebElement> found = findAll(by, locator);
		// Only the first match's visibility is checked.
		return !found.isEmpty() && found.get(0).isDisplayed();
	}

	/** @return TRUE quando o objeto aparece em ate timeOut segundos. */
	public boolean waitForElementSelenium(String by, String locator, int timeOut) {
		try {
			// Polls findAll for up to timeOut seconds and returns false instead of throwing on
			// timeout.
			return new WebDriverWait(cv_driver, Duration.ofSeconds(timeOut)).until(d -> !findAll(by, locator).isEmpty());
		} catch (TimeoutException e) {
			return false;
		}
	}

	public String waitForPageToLoadSelenium(int timeOut) {
		// Unlike waitForElementSelenium, a timeout here propagates as TimeoutException.
		new WebDriverWait(cv_driver, Duration.ofSeconds(timeOut)).until(d -> "complete".equals(cv_driver.executeScript("return document.readyState")));
		return "The page was successfully loaded";
	}

	/** @param frame -> Element, indice (Integer) ou nome/id do frame. */
	public void switchToFrameSelenium(Object frame) {
		// An Element is located first, an Integer selects by index, and anything else is passed as
		// text for a name or id.
		if (frame instanceof Element)
			cv_driver.switchTo().frame(find(((Element) frame).getBy(), ((Element) frame).getValue()));
		else if (frame instanceof Integer)
			cv_driver.switchTo().frame((Integer) frame);
		else
			cv_driver.switchTo().frame(String.valueOf(frame));
	}

	/** Chamado a cada passo registrado: sem alerta aberto responde false, sem log. */
	public boolean alertIsPresentSelenium() {
		try {
			// When no alert is open this throws, and any exception gives false.
			cv_driver.switchTo().alert();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public String alertGetMessageSelenium(Boolean accept) {
		// The text is read before accepting or dismissing, because the alert closes after either.
		// With no alert open, this throws.
		org.openqa.selenium.Alert alert = cv_driver.switchTo().alert();
		String message = alert.getText();
		if (accept)
			alert.accept();
		else
			alert.dismiss();
		return message;
	}

	/**
	 * Autenticacao HTTP: registrada no browser quando o driver permite (Chromium), para as
	 * paginas abertas depois; senao digitada pelo Robot no dialogo aberto.
	 */
	public void alertAuthenticationSelenium(String user, String password, int maxAttempts) throws Exception {
		// Drivers without HasAuthentication fall back to typing the credentials with the Robot.
		if (cv_driver instanceof HasAuthentication)
			((HasAuthentication) cv_driver).register(UsernameAndPassword.of(user, password));
		else
			robotAuthentication(user, password, maxAttempts, 1);
	}
}
