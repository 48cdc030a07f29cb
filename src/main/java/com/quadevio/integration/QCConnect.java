package com.quadevio.integration;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

// PLACEHOLDER (issue 8): declarations only, so the tree compiles.
public class QCConnect {
	public void setBaseUrl(String url) { }
	public void setProjectUrl(String url) { }
	public void setUserName(String user, String password) { }
	public void setStep(int step) { }
	public void login() throws ClientProtocolException, IOException { throw new UnsupportedOperationException(); }
	public boolean isQCEnabled() { return false; }
	public void logTest(int result, String[] step) { }
	public String getCurrentTestExecution() { return null; }
	public void updateTestExecution(String status, String run) { }
}
