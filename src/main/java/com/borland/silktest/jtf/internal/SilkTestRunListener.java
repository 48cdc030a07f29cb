/*
 * Forwards JUnit run events to a shared TrueLogProxy. A run start opens a TrueLog named from the
 * run description together with any options set here, and run finish stops it. Each test start,
 * end or ignore is passed on with the class and method names taken by JunitUtil, and each failure
 * goes through a TrueLogErrorReporter. Options must be set before the run starts, because
 * testRunStarted is where this class hands the map to startTrueLog.
 */
package com.borland.silktest.jtf.internal;

import java.util.HashMap;
import java.util.Map;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

public class SilkTestRunListener extends RunListener {

	private TrueLogProxy trueLogProxy;
	private Map<String, Object> trueLogOptions;
	
	public SilkTestRunListener() {
		this.trueLogProxy = TrueLogProxy.getInstance();
		trueLogOptions = new HashMap<String, Object>();
	}
	
	/**
	 * To specify a TLF name for this Suite
	 * @param trueLogFileName path of the TrueLog file
	 * @see #setTrueLogOption(String, Object)
	 */
	public void setTrueLogFileName(String trueLogFileName) {
		// The file name is stored as the OPT_TRUELOG_FILEPATH option, so a later setTrueLogOption
		// with that key replaces it, and the reverse.
		trueLogOptions.put("OPT_TRUELOG_FILEPATH", trueLogFileName);
	}
	
	/**
	 * Method to set TrueLog options
	 * 
	 * @param optionName Official TrueLog option name
	 * @param optionValue Official value for TrueLog option name
	 */
	public void setTrueLogOption(String optionName, Object optionValue) {
		trueLogOptions.put(optionName, optionValue);
	}
	
	@Override
    public void testRunStarted(Description description) throws Exception {
		super.testRunStarted(description);
		String defaultTrueLogFileName = TrueLogFileNameUtil.getTrueLogFileName(description);
		trueLogProxy.startTrueLog(defaultTrueLogFileName, trueLogOptions);
	}
	
	@Override
    public void testRunFinished(Result result) throws Exception {
        // The log is stopped before the base class is notified of the finished run.
        trueLogProxy.stopTrueLog();
        super.testRunFinished(result);
    }
	
	@Override
	public void testFailure(Failure failure) throws Exception {
		// A new reporter is built for every failure, always around the same shared proxy.
		new TrueLogErrorReporter(trueLogProxy).reportError(failure);
	}
	
	@Override
	public void testStarted(Description description) throws Exception{
		trueLogProxy.testCaseStart(JunitUtil.getClassName(description), JunitUtil.getMethodName(description));
	}
	
	@Override
	public void testFinished(Description description) throws Exception {
        trueLogProxy.testCaseEnd();
    }
	
	@Override
    public void testIgnored(Description description) throws Exception {		
		trueLogProxy.testIgnored(JunitUtil.getClassName(description), JunitUtil.getMethodName(description));
    }
}
