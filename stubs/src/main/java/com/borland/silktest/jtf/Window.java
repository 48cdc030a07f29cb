// Stand-in for Silk4J (not served here): a Windows control; found objects of DESKTOP-WINDOWS.
package com.borland.silktest.jtf;

public class Window extends TestObject {

	@Override
	protected TestObject kind() {
		return new Window();
	}
}
