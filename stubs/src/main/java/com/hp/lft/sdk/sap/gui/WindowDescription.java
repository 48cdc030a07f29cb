package com.hp.lft.sdk.sap.gui;

import com.hp.lft.sdk.Description;

// LeanFT SDK stand-in: how a SAP GUI window is described.
public class WindowDescription extends Description {
	public static class Builder extends Description.Builder<Builder> {
		public Builder() {
			super(new WindowDescription());
		}

		public Builder name(String value) {
			return set("name", value);
		}
	}
}
