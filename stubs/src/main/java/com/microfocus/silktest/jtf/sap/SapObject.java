// Stand-in for Silk4J (not served here): a SAP GUI control; found objects of DESKTOP-SAP.
package com.microfocus.silktest.jtf.sap;

import com.borland.silktest.jtf.TestObject;
import com.microfocus.silktest.jtf.sap.common.types.VKey;

public class SapObject extends TestObject {

	@Override
	protected TestObject kind() {
		return new SapObject();
	}

	public void setText(String text) {
		props.put("text", text);
	}

	public void sendVKey(VKey key) {
		props.put("vKey", key);
	}

	/** A cell of this table, found under it, so its generated locator finds it from the desktop. */
	public SapObject getCell(int row, int column) {
		return (SapObject) find("/Cell[" + row + "," + column + "]");
	}

	public String generateLocator() {
		return path();
	}

	public void closeSynchron(boolean wait) {
		close();
	}
}
