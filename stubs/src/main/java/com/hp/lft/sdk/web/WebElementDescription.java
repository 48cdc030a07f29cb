package com.hp.lft.sdk.web;

import com.hp.lft.sdk.Description;

// LeanFT SDK stand-in: how a web element is described.
public class WebElementDescription extends Description {
	public static class Builder extends Description.Builder<Builder> {
		public Builder() {
			super(new WebElementDescription());
		}

		public Builder xpath(String value) {
			return set("xpath", value);
		}

		public Builder cssSelector(String value) {
			return set("cssSelector", value);
		}

		public Builder id(String value) {
			return set("id", value);
		}
	}
}
