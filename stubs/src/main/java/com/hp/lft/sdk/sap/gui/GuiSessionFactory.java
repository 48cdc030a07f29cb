package com.hp.lft.sdk.sap.gui;

import com.hp.lft.sdk.GeneralLeanFtException;

// LeanFT SDK stand-in: opens a SAP GUI session.
public class GuiSessionFactory {
	public static GuiSession launch(String system) throws GeneralLeanFtException {
		return new GuiSession();
	}
}
