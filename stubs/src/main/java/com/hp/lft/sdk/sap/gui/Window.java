package com.hp.lft.sdk.sap.gui;

// LeanFT SDK stand-in: a SAP GUI window; ENTER runs its OK code ("/nXXXX" starts XXXX, "/n" ends it).

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.StandInObject;

public class Window extends StandInObject {
	private String transaction = "SESSION_MANAGER";
	String okCode = "";

	public void sendKey(SapFunctionKey key) throws GeneralLeanFtException {
		check();
		((GuiSession) parent).active = this;
		if (key == SapFunctionKey.ENTER && !okCode.isEmpty()) {
			String code = okCode.replaceFirst("^/[nN]", "").toUpperCase();
			transaction = code.isEmpty() ? "SESSION_MANAGER" : code;
			okCode = "";
		}
	}

	public String getTransaction() throws GeneralLeanFtException {
		check();
		return transaction;
	}

	public void close() throws GeneralLeanFtException {
		check();
		closed = true;
	}
}
