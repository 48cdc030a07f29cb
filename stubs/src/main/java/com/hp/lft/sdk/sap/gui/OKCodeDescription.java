package com.hp.lft.sdk.sap.gui;

// LeanFT SDK stand-in: how an OK code field is described.

import com.hp.lft.sdk.Description;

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
