package com.quadevio.integration;

// PLACEHOLDER (issue 8): declarations only, so the tree compiles.
public class Testlink {
	public enum Status { PASSED, FAILED }
	public static Status TestStatus;
	public static String TestExecutionNotes = "";
	public static boolean isEnable() { return false; }
	public static void publish() { }
}
