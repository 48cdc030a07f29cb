package com.hp.lft.sdk.web;

// LeanFT SDK stand-in: launches the stand-in browser.

import com.hp.lft.sdk.GeneralLeanFtException;

public class BrowserFactory {
	public static Browser launch(BrowserType type) throws GeneralLeanFtException {
		return new Browser();
	}
}
