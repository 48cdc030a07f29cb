package com.hp.lft.sdk.sap.gui;

// LeanFT SDK stand-in: the command field of a SAP GUI window.

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.StandInObject;

public class OKCode extends StandInObject {
	public void setValue(String value) throws GeneralLeanFtException {
		check();
		((Window) parent).okCode = value;
	}

	public String getValue() throws GeneralLeanFtException {
		check();
		return ((Window) parent).okCode;
	}
}
