package com.hp.lft.sdk;

// LeanFT SDK stand-in: where top-level objects are described.
public class Desktop {
	private static StandInObject desktop;

	public static <T extends TestObject> T describe(Class<T> type, Description description) throws GeneralLeanFtException {
		if (desktop == null || desktop.closed) {
			desktop = StandInObject.open(new StandInObject() { });
		}
		return desktop.describe(type, description);
	}
}
