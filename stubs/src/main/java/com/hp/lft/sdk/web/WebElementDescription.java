package com.hp.lft.sdk.web;

// LeanFT SDK stand-in: how a web element is described.

import com.hp.lft.sdk.Description;

public class WebElementDescription extends Description {
	/**
	 * Only xpath, cssSelector and id; LeanFT offers more.
	 */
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
