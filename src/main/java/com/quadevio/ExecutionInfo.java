package com.quadevio;

/**
 * Process-wide static holder for the current run's metadata; each setter overwrites the value for
 * all callers.
 */
public class ExecutionInfo {

	private static String  testSuite;
	private static String  testName;
	private static String  testPlanName;
	private static String  executionName;
	private static String  executionTimestamp;
	private static String  result;
	
	
	/**
	 * @return the testSuite
	 */
	public static String getTestSuite() {
		return testSuite;
	}

	/**
	 * @param testSuite the testSuite to set
	 */
	public static void setTestSuite(String testSuite) {
		ExecutionInfo.testSuite = testSuite;
	}
	
	/**
	 * @return the testName
	 */
	public static String getTestName() {
		return testName;
	}

	/**
	 * @param testName the testName to set
	 */
	public static void setTestName(String testName) {
		ExecutionInfo.testName = testName;
	}
	
	/**
	 * @return the executionName
	 */
	public static String getExecutionName() {
		return executionName;
	}

	/**
	 * @param executionName the executionName to set
	 */
	public static void setExecutionName(String executionName) {
		ExecutionInfo.executionName = executionName;
	}
	
	
	/**
	 * @return the testPlanName
	 */
	public static String getTestPlanName() {
		return testPlanName;
	}

	/**
	 * @param testPlanName the testPlanName to set
	 */
	public static void setTestPlanName(String testPlanName) {
		ExecutionInfo.testPlanName = testPlanName;
	}
	
	/**
	 * @return the executionTimestamp
	 */
	public static String getExecutionTimestamp() {
		return executionTimestamp;
	}

	/**
	 * @param executionTimestamp	 the executionTimestamp to set
	 */
	public static void setExecutionTimestamp(String executionTimestamp) {
		// The first non-null value wins, and later calls are ignored. Passing null leaves it
		// unset.
		if (ExecutionInfo.executionTimestamp == null)
			ExecutionInfo.executionTimestamp = executionTimestamp;
	}

	public static void setExecutionTimestamp(String executionTimestamp, boolean resetTimeStamp) {
	    // resetTimeStamp true overwrites unconditionally; false behaves like the one-argument
	    // version.
	    if (ExecutionInfo.executionTimestamp == null || resetTimeStamp)
            ExecutionInfo.executionTimestamp = executionTimestamp;
	    
	    
	}

	
	/**
	 * @return the result
	 */
	public static String getResult() {
		return result;
	}

	/**
	 * @param result the result to set
	 */
	public static void setResult(String result) {
		ExecutionInfo.result = result;
	}
	
	

}
