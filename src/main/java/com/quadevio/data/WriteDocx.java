/*
 * Builds a Word evidence report with Apache POI from test steps collected in a static list shared
 * by all instances. Callers add each step through setListSteps and set the output directory with
 * setRepository before calling writeDocx. writeDocx writes a header with the execution name,
 * current date and time and the expected result, then a PASSED or FAILED status and each step that
 * has an image. It saves the file as directory plus name plus ".docx", and then starts a new
 * document and empties the step list for the next run.
 */
package com.quadevio.data;

import com.quadevio.EFA;
import com.quadevio.ExecutionInfo;
import com.quadevio.GlobalData;
import com.quadevio.Language;

import java.awt.image.ImagingOpException;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;
import org.apache.poi.util.Units;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.Document;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

@SuppressWarnings("static-access")
public class WriteDocx {
	EFA efa = new EFA();
	static final Logger logger = Logger.getLogger(EFA.class);

	XWPFDocument doc = new XWPFDocument();

	public static final int PASSO = 1;
	
	private String pathEvidence;

	/**
	 * Static, so steps added by any instance go into the next report; writeDocx empties it.
	 */
	private static ArrayList<String[]> listSteps = new ArrayList<>();
	private String patternFont = "Arial Rounded";

	public void writeDocx() throws IOException {
		
		String name = ExecutionInfo.getExecutionName();
		String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		String hour = new SimpleDateFormat("HH:mm").format(new Date());
		String stepsInfo = "";
		String stepsResult = "";
		String expResult = GlobalData.getData(Language.get("ExpectedResult"));
		String imgPath = "";
		int cont = 1;

		// pathEvidence is used as a plain prefix, so it must end with a separator; if
		// setRepository was never called, the file name begins with "null".
		String output = pathEvidence + name + ".docx";

		// An empty list is only logged; the report is still written, and since allMatch on no
		// steps is true, it shows PASSED.
		if (listSteps.isEmpty()) {
			logger.error("Error in generating docx file");
		}

		XWPFParagraph title = doc.createParagraph();
		title.setAlignment(ParagraphAlignment.LEFT);

		// Write the Test Case Name
		XWPFRun header = title.createRun();
		// Each setText on the run appends after the preceding text and break, giving four header
		// lines in one run.
		header.setText("Teste Case: " + name);
		header.addBreak();
		header.setText("Date: " + date);
		header.addBreak();
		header.setText("Hour: " + hour);
		header.addBreak();
		header.setText("Expected Result: " + expResult);
		header.setColor("000000");
		header.setBold(false);
		header.setFontFamily(patternFont);
		header.setFontSize(12);

		// Write status
		XWPFParagraph status = doc.createParagraph();
		status.setAlignment(ParagraphAlignment.LEFT);

		XWPFRun statusR = status.createRun();
		statusR.setColor("FF0000");
		statusR.setBold(true);
		statusR.setFontFamily(patternFont);
		statusR.setFontSize(12);
		statusR.setTextPosition(20);

		// A step fails when its expected and obtained texts differ, ignoring case, as in genereteReport
		boolean result = listSteps.stream().allMatch(registry -> registry[2].equalsIgnoreCase(registry[3]));
		
		// Any step whose element 2 differs from element 3 makes the whole report FAILED.
		if (result != true) {
			statusR.setColor("FF0000");
			statusR.setText("Status: FAILED");
		} else {
			statusR.setColor("9ACD32");
			statusR.setText("Status: PASSED");
		}
		statusR.addBreak();

		// Write Information for step
		XWPFParagraph informStep = doc.createParagraph();
		informStep.setAlignment(ParagraphAlignment.LEFT);

		XWPFRun info = informStep.createRun();

		// Each entry uses element 0 as the step text, element 3 as the obtained result and element
		// 5 as an image path or "N/A".
		for (String[] registry : listSteps) {			
			// Steps marked "N/A" write nothing and do not advance cont.
			if(registry[5].equals("N/A")) {
				imgPath = "N/A";
			} else {
				imgPath = registry[5];
				stepsInfo = registry[0];
				stepsResult = registry[3];

				// cont counts pictured steps from 1, so a page break comes before the 2nd, 4th,
				// 6th pictured step: the first page holds the header and one step, and later pages
				// hold two each.
				if ((cont % 2) == 0) {
					info.addBreak(BreakType.PAGE);
				}
				info.addBreak();
				info.setText("Step: " + stepsInfo);
				info.addBreak();

				info.setText("Step result: " + stepsResult);
				// Formatting applies to the single run shared by all steps, so the last values set
				// govern all step text.
				info.setColor("000000");
				info.setFontFamily(patternFont);
				info.setFontSize(12);			
				info.setTextPosition(10);

				Path img = Paths.get(imgPath);
				try (InputStream picture = Files.newInputStream(img)) {
					// The image is declared as PNG and sized 420 by 300 points, converted to EMU
					// by Units.toEMU.
					info.addPicture(picture, Document.PICTURE_TYPE_PNG, img.getFileName().toString(), Units.toEMU(420), Units.toEMU(300));
					cont++;
				} catch (Exception e) {
					// Any read or insert failure aborts the report as an unchecked exception; no
					// file is written and the step list is kept.
					throw new ImagingOpException("Error while trying to capture image");
				}
			}	
		}
		

		FileOutputStream out = new FileOutputStream(output);

		try {
			doc.write(out);
			out.close();
			// The document is closed here, and a new one takes the next scenario's steps.
			doc.close();
			// A new document and an emptied list keep the next writeDocx call from repeating this
			// report's content.
			doc = new XWPFDocument();
			listSteps.clear();
		} catch (IOException e) {
			throw new FileNotFoundException("Error write doc");
		}
	}

	/**
	 * Adds the array to the static list as given; writeDocx reads its elements 0, 2, 3 and 5.
	 */
	public void setListSteps(String[] stepString) {
		listSteps.add(stepString);
	}

	public void setRepository(String repository) {
		pathEvidence = repository;
	}
}
