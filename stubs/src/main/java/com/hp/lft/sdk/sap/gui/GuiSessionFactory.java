package com.hp.lft.sdk.sap.gui;

// LeanFT SDK stand-in: opens a SAP GUI session.

import com.hp.lft.sdk.GeneralLeanFtException;

public class GuiSessionFactory {
	public static GuiSession launch(String system) throws GeneralLeanFtException {
		return new GuiSession();
	}
}
