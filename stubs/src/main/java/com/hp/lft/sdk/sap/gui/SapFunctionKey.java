package com.hp.lft.sdk.sap.gui;

// LeanFT SDK stand-in: the keys a SAP GUI window is sent.
public enum SapFunctionKey {
	ENTER
}
