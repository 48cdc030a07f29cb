package com.quadevio;

import org.openqa.selenium.remote.DesiredCapabilities;

// PLACEHOLDER (issue 3): declarations only, so the tree compiles.
public class EFASelenium extends EFA {
	public void startSelenium(String browser) { throw new UnsupportedOperationException(); }
	public void setCapabilitiesSelenium(DesiredCapabilities cap) { throw new UnsupportedOperationException(); }
	public void executeAction(String action, String by, String locator, String[] attributes, boolean onHandlerError) { throw new UnsupportedOperationException(); }
	public String receiveAction(String action, String by, String locator, String[] attributes, boolean onHandlerError) { throw new UnsupportedOperationException(); }
	public void setBase(String base) { throw new UnsupportedOperationException(); }
	public void dragAndDrop(Object from, Object to) { throw new UnsupportedOperationException(); }
	public int countElementSelenium(String by, String locator) { throw new UnsupportedOperationException(); }
	public boolean isDisplayedSelenium(String by, String locator) { throw new UnsupportedOperationException(); }
	public boolean waitForElementSelenium(String by, String locator, int timeOut) { throw new UnsupportedOperationException(); }
	public String waitForPageToLoadSelenium(int timeOut) { throw new UnsupportedOperationException(); }
	public void switchToFrameSelenium(Object frame) { throw new UnsupportedOperationException(); }
	public boolean alertIsPresentSelenium() { throw new UnsupportedOperationException(); }
	public String alertGetMessageSelenium(Boolean accept) { throw new UnsupportedOperationException(); }
	public void alertAuthenticationSelenium(String user, String password, int maxAttempts) { throw new UnsupportedOperationException(); }
}
