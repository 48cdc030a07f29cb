package com.hp.lft.sdk.web;

import com.hp.lft.sdk.Description;

// LeanFT SDK stand-in: how an edit field is described.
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
