package com.hp.lft.sdk;

// LeanFT SDK stand-in: the runtime engine; cleanup closes what was opened.
public class SDK {
	static boolean started;

	public static void init(ModifiableSDKConfiguration configuration) {
		started = true;
	}

	public static void cleanup() {
		started = false;
		StandInObject.opened.forEach(object -> object.closed = true);
		StandInObject.opened.clear();
	}
}
