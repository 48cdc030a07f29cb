// Stand-in for Silk4J (not served here): thrown when a locator finds no live object.
package com.borland.silktest.jtf.common;

public class ObjectNotFoundException extends RuntimeException {

	public ObjectNotFoundException(String message) {
		super(message);
	}
}
