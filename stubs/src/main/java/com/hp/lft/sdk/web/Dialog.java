package com.hp.lft.sdk.web;

// LeanFT SDK stand-in: a dialog opened by clicking an element whose onclick calls alert('...') or confirm('...').

import com.hp.lft.sdk.GeneralLeanFtException;

public class Dialog {
	private final Browser browser;
	String text;

	Dialog(Browser browser) {
		this.browser = browser;
	}

	public boolean exists() throws GeneralLeanFtException {
		return text != null && browser.exists();
	}

	public String getText() throws GeneralLeanFtException {
		if (!exists()) {
			throw new GeneralLeanFtException("No dialog is open");
		}
		return text;
	}

	public void accept() throws GeneralLeanFtException {
		getText();
		text = null;
	}

	public void dismiss() throws GeneralLeanFtException {
		accept();
	}
}
