package com.hp.lft.sdk.web;

// LeanFT SDK stand-in: an input or textarea.

import com.hp.lft.sdk.GeneralLeanFtException;

public class EditField extends WebElement {
	public void setValue(String value) throws GeneralLeanFtException {
		element().val(value);
	}

	public String getValue() throws GeneralLeanFtException {
		return element().val();
	}
}
