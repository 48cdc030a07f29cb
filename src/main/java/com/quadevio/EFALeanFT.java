package com.quadevio;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TopLevelObject;
import com.hp.lft.sdk.sap.gui.SapFunctionKey;
import com.hp.lft.sdk.sap.gui.Window;
import com.hp.lft.sdk.te.Area;
import com.hp.lft.sdk.te.Screen;

// PLACEHOLDER (issue 5): declarations only, so the tree compiles. The members that EFA's own
// static members would hide (close, closeTransaction, setApplicationTree) must be static here.
public class EFALeanFT extends EFA {
	public void startLeanFT(String target) { throw new UnsupportedOperationException(); }
	public static void setApplicationTree(TopLevelObject app) { throw new UnsupportedOperationException(); }
	public static void setApplicationTree(Screen app) { throw new UnsupportedOperationException(); }
	public static void setApplicationTree(Window app) { throw new UnsupportedOperationException(); }
	public void setBase(String base) { throw new UnsupportedOperationException(); }
	public Object executeAction(String action, String type, String objectType, String locator, String[] attributes, boolean onHandlerError) { throw new UnsupportedOperationException(); }
	public Object executeAction(String action, Element element, String[] attributes) { throw new UnsupportedOperationException(); }
	public Object executeActionWindow(String action, Element element, SapFunctionKey key, boolean onHandlerError) { throw new UnsupportedOperationException(); }
	public String getAreaText(Area area) { throw new UnsupportedOperationException(); }
	public boolean waitForObject(Element element, int timeOut) { throw new UnsupportedOperationException(); }
	public boolean waitPageToLoad() { throw new UnsupportedOperationException(); }
	public void dragAndDrop(Element from, Element to) { throw new UnsupportedOperationException(); }
	public boolean isAlertPresent() { throw new UnsupportedOperationException(); }
	public void alertConfirmation(Boolean accept) { throw new UnsupportedOperationException(); }
	public void getScreenshot(String path) { throw new UnsupportedOperationException(); }
	public void closeBrowser() { throw new UnsupportedOperationException(); }
	public static void closeTransaction() throws GeneralLeanFtException { throw new UnsupportedOperationException(); }
	public static void close() { throw new UnsupportedOperationException(); }
}
