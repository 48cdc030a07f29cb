package com.hp.lft.sdk.te;

// LeanFT SDK stand-in: how a terminal field is described.

import com.hp.lft.sdk.Description;

public class FieldDescription extends Description {
	public static class Builder extends Description.Builder<Builder> {
		public Builder() {
			super(new FieldDescription());
		}

		public Builder attachedText(String value) {
			return set("attachedText", value);
		}
	}
}
