package com.hp.lft.sdk.te;

import com.hp.lft.sdk.Description;

// LeanFT SDK stand-in: how a terminal screen is described.
public class ScreenDescription extends Description {
	public static class Builder extends Description.Builder<Builder> {
		public Builder() {
			super(new ScreenDescription());
		}

		public Builder label(String value) {
			return set("label", value);
		}
	}
}
