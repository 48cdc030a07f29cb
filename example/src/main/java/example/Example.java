/*
 * Drives one scenario end to end. System properties choose the tool, input, report and language,
 * and then the data row is loaded. A headless Chromium session types the Name value, clicks greet
 * and reads the greeting, which is kept as the result and as an output before the driver and the
 * execution are closed.
 */
package example;

import com.quadevio.Action;
import com.quadevio.EFA;
import com.quadevio.Element;
import com.quadevio.ExecutionInfo;
import com.quadevio.GlobalData;
import com.quadevio.Manager;
import com.quadevio.Utils;

import java.io.File;

import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.remote.DesiredCapabilities;

/**
 * What a test project does with EFA: one scenario on page.html, with its data in row 1 of the
 * sheet Example of data/example.xlsx (suite and test are named after this class).
 */
public class Example {

	public static void main(String[] args) throws Exception {
		System.setProperty("platform", "WEB-CHROME");
		System.setProperty("automationTool", "Selenium");
		System.setProperty("inputType", "EXCEL");
		System.setProperty("formatReport", "WORD");
		System.setProperty("lang", "us");

		EFA.loadExecutionInfo();
		ExecutionInfo.setExecutionName("Greeting");
		// This call must come after the inputType property, which loadData reads. Row 0 of the
		// sheet names the columns, so index 1 is the first data row.
		GlobalData.loadData(1);

		EFA.setCapabilities(new DesiredCapabilities(new ChromeOptions().setBinary("/usr/bin/chromium")
				.addArguments("--headless", "--no-sandbox")));
		Manager.loadDriver();
		EFA.executeAction(Action.Navigate, new File("page.html").toURI().toString());
		EFA.executeAction(Action.SendKeys, new Element("id", "name"), GlobalData.getData("Name"));
		EFA.executeAction(Action.Click, new Element("id", "greet"));
		ExecutionInfo.setResult((String) EFA.executeAction(Action.GetText, new Element("id", "greeting")));
		// The vOut in the key makes GlobalData.getJsonOutput include this value.
		GlobalData.setData("vOutGreeting", ExecutionInfo.getResult());
		Manager.finishDriver();

		EFA.finishExecution();
		System.out.println("Passed; the reports are under " + Utils.getOutputDirectory() + ExecutionInfo.getExecutionTimestamp());
	}
}
