// Stand-in for Silk4J: TrueLog as a plain text file, one line a run start and end, test case, error and ignored test.
package com.borland.silktest.jtf.internal;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Map;

public class TrueLogProxy {

	private static final TrueLogProxy INSTANCE = new TrueLogProxy();

	private PrintWriter out;
	private String testCase;
	private boolean failed;
	private int testCases, errors, ignored;

	public static TrueLogProxy getInstance() {
		return INSTANCE;
	}

	/** Opens the file named by option OPT_TRUELOG_FILEPATH, or else by defaultFileName. */
	public synchronized void startTrueLog(String defaultFileName, Map<String, Object> options) throws IOException {
		// Only OPT_TRUELOG_FILEPATH is read from the options; Silk4J's other TrueLog options, such
		// as whether TrueLog is active, have no effect here.
		Object path = options.get("OPT_TRUELOG_FILEPATH");
		File file = new File(path == null ? defaultFileName : path.toString());
		if (file.getAbsoluteFile().getParentFile() != null) {
			file.getAbsoluteFile().getParentFile().mkdirs();
		}
		out = new PrintWriter(new FileWriter(file), true);
		testCases = errors = ignored = 0;
		write("Run started " + new Date());
	}

	public synchronized void stopTrueLog() {
		write("Run finished " + new Date() + ": " + testCases + " test cases, " + errors + " errors, " + ignored + " ignored");
		out.close();
		out = null;
	}

	public synchronized void testCaseStart(String className, String methodName) {
		testCase = className + "." + methodName;
		failed = false;
		testCases++;
		write("Test case started: " + testCase);
	}

	public synchronized void testCaseEnd() {
		write("Test case " + (failed ? "failed: " : "passed: ") + testCase);
	}

	public synchronized void testIgnored(String className, String methodName) {
		ignored++;
		write("Test ignored: " + className + "." + methodName);
	}

	public synchronized void logError(String className, String methodName, Throwable error) {
		failed = true;
		errors++;
		write("Error in " + className + "." + methodName + ": " + error);
	}

	private void write(String line) {
		if (out != null) {
			out.println(line);
		}
	}
}
