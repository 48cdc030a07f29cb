package com.hp.lft.sdk.sap.gui;

import com.hp.lft.sdk.Description;

// LeanFT SDK stand-in: how an OK code field is described.
public class OKCodeDescription extends Description {
	public static class Builder extends Description.Builder<Builder> {
		public Builder() {
			super(new OKCodeDescription());
		}

		public Builder name(String value) {
			return set("name", value);
		}
	}
}
