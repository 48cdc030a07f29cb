// Stand-in for Silk4J (not served here): a Swing control; found objects of DESKTOP-JAVA.
package com.microfocus.silktest.jtf.swing;

import com.borland.silktest.jtf.TestObject;

public class SwingObject extends TestObject {

	@Override
	protected TestObject kind() {
		return new SwingObject();
	}

	public void clear() {
		clearText();
	}
}
