package com.hp.lft.sdk.te;

// LeanFT SDK stand-in: how a terminal screen is described.

import com.hp.lft.sdk.Description;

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
