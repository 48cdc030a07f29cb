package com.hp.lft.sdk.web;

// LeanFT SDK stand-in: how an edit field is described.

import com.hp.lft.sdk.Description;

public class EditFieldDescription extends Description {
	public static class Builder extends Description.Builder<Builder> {
		public Builder() {
			super(new EditFieldDescription());
		}

		public Builder xpath(String value) {
			return set("xpath", value);
		}

		public Builder id(String value) {
			return set("id", value);
		}
	}
}
