package com.hp.lft.sdk.web;

import com.hp.lft.sdk.GeneralLeanFtException;

// LeanFT SDK stand-in: launches the stand-in browser.
public class BrowserFactory {
	public static Browser launch(BrowserType type) throws GeneralLeanFtException {
		return new Browser();
	}
}
