package com.hp.lft.sdk.sap.gui;

// LeanFT SDK stand-in: a SAP GUI session; its active window is the last one sent a key.

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.StandInObject;
import com.hp.lft.sdk.TopLevelObject;

public class GuiSession extends StandInObject implements TopLevelObject {
	Window active;

	GuiSession() throws GeneralLeanFtException {
		check();
		open(this);
	}

	public Window getActiveWindow() throws GeneralLeanFtException {
		check();
		if (active == null || !active.exists()) {
			throw new GeneralLeanFtException("No window is active");
		}
		return active;
	}

	public void close() throws GeneralLeanFtException {
		check();
		closed = true;
	}
}
