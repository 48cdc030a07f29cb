/*
 * Checks that finished executions are published to TestLink and to ALM, using servers from the
 * stubs package on a free local port. setUp fixes the language, Excel input, suite, test, plan and
 * timestamp and installs a new QCConnect, so ALM starts off in every test. execute writes a
 * one-row workbook, logs two click steps, sets the result and calls finishExecution, returning
 * whether it finished without an AssertionError. TestLink is configured through system properties
 * that are cleared afterwards; ALM is switched on through startQCConnection.
 */
package com.quadevio.integration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpResponseException;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;

import com.quadevio.EFA;
import com.quadevio.ExecutionInfo;
import com.quadevio.GlobalData;
import com.quadevio.Utils;

import stubs.alm.AlmServer;
import stubs.testlink.TestLinkServer;

public class PublishTest {

	private int port;

	@Before
	public void setUp() throws Exception {
		System.setProperty("lang", "us");
		System.setProperty("inputType", "EXCEL");
		ExecutionInfo.setTestSuite("integration");
		ExecutionInfo.setTestName("PublishTest");
		ExecutionInfo.setTestPlanName("Regression");
		ExecutionInfo.setExecutionTimestamp("publish");
		// A new QCConnect keeps a login from an earlier test from carrying over.
		EFA.qCConnect = new QCConnect();
		// Finds a free port and releases it before the server binds to it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
	}

	/** One execution in Excel mode: two clicks logged (the second fails unless result is OK), then finishExecution. */
	private static boolean execute(String name, String result) throws Exception {
		new File("data").mkdirs();
		// The workbook and sheet names equal the suite and test names set in setUp; the data row
		// has index 1 and expected result OK.
		try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream("data/integration.xlsx")) {
			String[][] cells = { { "index", "ExpectedResult", "Result", "FinalResult" }, { "1", "OK", "", "" } };
			for (int r = 0; r < 2; r++) {
				// Row 0 creates the sheet and row 1 reuses it.
				Row row = (r == 0 ? book.createSheet("PublishTest") : book.getSheetAt(0)).createRow(r);
				for (int c = 0; c < 4; c++)
					row.createCell(c).setCellValue(cells[r][c]);
			}
			book.write(out);
		}
		ExecutionInfo.setExecutionName(name);
		GlobalData.setData("index", "1");
		GlobalData.setData("ExpectedResult", "OK");
		// the screenshot of the first step, which no tool takes here
		File evidence = new File(Utils.getOutputDirectory() + "publish/integration/PublishTest/" + name + "/evidence/001_click.png");
		evidence.getParentFile().mkdirs();
		Files.write(evidence.toPath(), new byte[] { 1, 2, 3 });
		EFA.cs_efaLogTest(0, "click", "user", new String[0], "00:00:01", "id");
		// Status 1 makes the second click fail unless the result is "OK".
		EFA.cs_efaLogTest(result.equals("OK") ? 0 : 1, "click", "menu", new String[0], "00:00:01", "id");
		ExecutionInfo.setResult(result);
		try {
			EFA.finishExecution();
			return true;
		} catch (AssertionError e) {
			return false;
		}
	}

	private TestLinkServer testlink() throws Exception {
		// The server accepts the dev key key-1, project EFA, plan Regression, build 1.0 and these
		// two case names.
		return new TestLinkServer(port, "key-1", "EFA", "Regression", "1.0", "Login ok", "Login fails");
	}

	@Test
	public void testlinkGetsStatusAndNotes() throws Exception {
		TestLinkServer server = testlink();
		try {
			System.setProperty("testlinkUrl", "http://127.0.0.1:" + port + "/lib/api/xmlrpc/v1/xmlrpc.php");
			System.setProperty("testlinkDevKey", "key-1");
			System.setProperty("testlinkProject", "EFA");
			System.setProperty("testlinkBuild", "1.0");
			assertTrue(execute("Login ok", "OK"));
			assertFalse(execute("Login fails", "WRONG"));
			List<Map<String, Object>> sent = server.executions();
			assertEquals(2, sent.size());
			// Status "p" or "f"; a passed run sends its result as notes, a failed run the obtained
			// text of its failing step.
			assertEquals("Login ok p OK", sent.get(0).get("testcasename") + " " + sent.get(0).get("status") + " " + sent.get(0).get("notes"));
			assertEquals("Login fails f The object was not successfully clicked",
					sent.get(1).get("testcasename") + " " + sent.get(1).get("status") + " " + sent.get(1).get("notes"));
		} finally {
			server.stop();
			// Cleared so that later tests find TestLink disabled.
			for (String key : new String[] { "testlinkUrl", "testlinkDevKey", "testlinkProject", "testlinkBuild" })
				System.clearProperty(key);
		}
	}

	@Test
	public void noTestlinkSettingsSendNothing() throws Exception {
		TestLinkServer server = testlink();
		try {
			assertFalse(Testlink.isEnable());
			assertTrue(execute("Login ok", "OK"));
			assertTrue(server.executions().isEmpty());
		} finally {
			server.stop();
		}
	}

	@Test
	public void almGetsRunsWithStepsAndStatus() throws Exception {
		AlmServer server = new AlmServer(port, "qa", "secret", "DEFAULT", "EFA");
		try {
			EFA.startQCConnection("http://127.0.0.1:" + port + "/qcbin", "/rest/domains/DEFAULT/projects/EFA", "qa", "secret");
			assertTrue(EFA.qCConnect.isQCEnabled());
			// The return values are ignored; ALM gets a run whether or not finishExecution throws.
			execute("Login ok", "OK");
			execute("Login fails", "WRONG");
			List<AlmServer.Entity> runs = server.runs();
			assertEquals(2, runs.size());
			assertEquals("Login ok Passed", runs.get(0).fields.get("name") + " " + runs.get(0).fields.get("status"));
			assertEquals("Login fails Failed", runs.get(1).fields.get("name") + " " + runs.get(1).fields.get("status"));
			assertEquals(2, runs.get(1).steps.size());
			Map<String, String> step = runs.get(1).steps.get(1).fields;
			// The second step is the failed click: its expected and actual texts differ and its
			// status is Failed.
			assertEquals("Step 2|Click in 'menu'|The object was successfully clicked|The object was not successfully clicked|Failed",
					String.join("|", step.get("name"), step.get("description"), step.get("expected"), step.get("actual"), step.get("status")));
			// The bytes of the evidence file that execute wrote arrive as the first step's
			// attachment.
			assertArrayEquals(new byte[] { 1, 2, 3 }, runs.get(1).steps.get(0).attachments.get("001_click.png"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void wrongCredentialsFailLoginAndLeaveQcOff() throws Exception {
		AlmServer server = new AlmServer(port, "qa", "secret", "DEFAULT", "EFA");
		try {
			EFA.startQCConnection("http://127.0.0.1:" + port + "/qcbin", "/rest/domains/DEFAULT/projects/EFA", "qa", "wrong");
			fail("login accepted wrong credentials");
		} catch (HttpResponseException e) {
			// The server's 401 surfaces as HttpResponseException, and ALM stays disabled
			// afterwards.
			assertEquals(401, e.getStatusCode());
		} finally {
			server.stop();
		}
		assertFalse(EFA.qCConnect.isQCEnabled());
	}
}
