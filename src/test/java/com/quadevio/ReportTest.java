/*
 * Runs a short scenario in headless Chromium, adds two manual steps after two actions, generates a
 * Word report and reads back the CSV step log, the evidence files and the .docx. One manual step's
 * obtained text differs from its expected text, so the report and the Testlink status must show a
 * failure. After cs_resetError the test switches the evidence to jpg under another root, repeats a
 * click and expects the new report to pass. All settings go through system properties and EFA
 * statics, so the order of the calls matters.
 */
package com.quadevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.Test;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.remote.DesiredCapabilities;

import com.quadevio.integration.Testlink;

/**
 * Step log, evidence and reports of a scenario run through Selenium in headless Chromium.
 */
public class ReportTest {

	@After
	public void tearDown() {
		// Closes the browser even after a failed assertion, so the next test does not inherit a
		// live session.
		Manager.finishDriver();
	}

	@Test
	public void scenarioLeavesEvidenceCsvAndWordReport() throws Exception {
		System.setProperty("platform", "WEB-CHROME");
		System.setProperty("automationTool", "Selenium");
		System.setProperty("formatReport", "WORD");
		System.setProperty("lang", "us");
		// loadExecutionInfo reads the properties just set, so it has to come after them.
		EFA.loadExecutionInfo();
		ExecutionInfo.setExecutionName("report");
		GlobalData.setData("ExpectedResult", "Hi Ana");
		EFA.setCapabilities(new DesiredCapabilities(new ChromeOptions().setBinary("/usr/bin/chromium").addArguments("--headless", "--no-sandbox")));
		Manager.loadDriver();
		EFA.executeAction(Action.Navigate, new File("src/test/resources/selenium/page.html").toURI().toString());
		EFA.executeAction(Action.Click, new Element("id", "go"));
		EFA.reportAddStep("Read the greeting", "Hi");
		EFA.reportStepResultObtained("Hi");
		EFA.reportAddStep("Check the colour", "Green");
		EFA.reportStepResultObtained("Red");
		EFA.genereteReport();

		// The scenario folder is the output directory, then the execution timestamp, the package
		// folder, the class name and the execution name.
		String scenario = Utils.getOutputDirectory() + ExecutionInfo.getExecutionTimestamp() + "/quadevio/ReportTest/report/";
		List<String> csv = Files.readAllLines(Paths.get(scenario + "log.csv"));
		// One header line plus four step rows: the navigation, the click and the two manual steps.
		assertEquals(5, csv.size());
		assertEquals("Step;Description;Expected Result;Obtained Result;Duration;Evidence", csv.get(0));
		// For a successful click the expected and the obtained columns hold the same message,
		// hence {2}; the duration pattern allows only up to nine seconds.
		assertTrue(csv.get(2), csv.get(2).matches("2;Click in 'go';(The object was successfully clicked;){2}00:00:0\\d;evidence/002_click.png"));
		assertTrue(csv.get(4), csv.get(4).matches("4;Check the colour;Green;Red;00:00:0\\d;evidence/004_Step Validation.png"));
		for (int step = 1; step <= 4; step++)
			assertTrue(new File(scenario + csv.get(step).substring(csv.get(step).lastIndexOf(';') + 1)).isFile());
		try (XWPFDocument docx = new XWPFDocument(new FileInputStream(scenario + "report.docx"))) {
			// Counts embedded pictures across every run of every paragraph: one per step, four in
			// all.
			assertEquals(4, docx.getParagraphs().stream().flatMap(p -> p.getRuns().stream()).mapToInt(r -> r.getEmbeddedPictures().size()).sum());
			assertTrue(docx.getParagraphs().get(0).getText().contains("Expected Result: Hi Ana"));
			assertTrue(docx.getParagraphs().get(1).getText().contains("Status: FAILED"));
		}
		// the obtained text differs from the expected one: the report fails, with that text as notes
		assertEquals(Testlink.Status.FAILED, Testlink.TestStatus);
		assertEquals("Red", Testlink.TestExecutionNotes);

		// the numbering restarts after cs_resetError; qualityEvidence takes the Robot capture, here
		// as jpg under the root setPathEvidence gives
		EFA.cs_resetError();
		// These settings have to be in place before the click, because the capture taken during it
		// uses them.
		EFA.setPathEvidence(new File("target/evidence-root").getAbsolutePath());
		System.setProperty("qualityEvidence", "0.5");
		System.setProperty("formatEvidence", "jpg");
		EFA.executeAction(Action.Click, new Element("id", "go"));
		// Index 0, because cs_resetError restarted the step list; column 5 holds the evidence
		// path, absolute here because of the new root.
		String evidence = EFA.cv_stepList.get(0)[5];
		assertEquals(EFA.getPathEvidence() + "/" + ExecutionInfo.getExecutionTimestamp() + "/quadevio/ReportTest/report/evidence/001_click.jpg", evidence);
		assertNotNull(ImageIO.read(new File(evidence)));
		EFA.genereteReport();
		// report.docx sits in the scenario folder, the parent of evidence/, so its path comes from
		// the evidence path by replacing that suffix.
		try (XWPFDocument docx = new XWPFDocument(new FileInputStream(evidence.replace("evidence/001_click.jpg", "report.docx")))) {
			assertTrue(docx.getParagraphs().get(1).getText().contains("Status: PASSED"));
		}
	}
}
