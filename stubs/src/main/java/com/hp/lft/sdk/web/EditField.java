package com.hp.lft.sdk.web;

import com.hp.lft.sdk.GeneralLeanFtException;

// LeanFT SDK stand-in: an input or textarea.
public class EditField extends WebElement {
	public void setValue(String value) throws GeneralLeanFtException {
		element().val(value);
	}

	public String getValue() throws GeneralLeanFtException {
		return element().val();
	}
}
