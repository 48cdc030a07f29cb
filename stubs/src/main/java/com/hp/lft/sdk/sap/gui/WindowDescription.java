package com.hp.lft.sdk.sap.gui;

// LeanFT SDK stand-in: how a SAP GUI window is described.

import com.hp.lft.sdk.Description;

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
