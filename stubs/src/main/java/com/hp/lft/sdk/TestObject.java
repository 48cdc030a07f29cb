package com.hp.lft.sdk;

// LeanFT SDK stand-in: what every test object answers.
public interface TestObject {
	<T extends TestObject> T describe(Class<T> type, Description description) throws GeneralLeanFtException;

	<T extends TestObject> T[] findChildren(Class<T> type, Description description) throws GeneralLeanFtException;

	boolean exists() throws GeneralLeanFtException;
}
