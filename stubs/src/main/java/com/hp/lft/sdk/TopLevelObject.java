package com.hp.lft.sdk;

// LeanFT SDK stand-in: an application's top object.
public interface TopLevelObject extends TestObject {
	void close() throws GeneralLeanFtException;
}
