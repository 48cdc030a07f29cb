// Stand-in for Silk4J (not served here): a terminal screen or field; found objects of DESKTOP-TERMINAL.
package com.microfocus.silktest.jtf.rumba;

import com.borland.silktest.jtf.TestObject;
import com.borland.silktest.jtf.common.types.TextPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RumbaObject extends TestObject {

	private TextPosition cursor = new TextPosition(1, 1);

	@Override
	protected TestObject kind() {
		return new RumbaObject();
	}

	public void setCursorPosition(TextPosition position) {
		cursor = position;
	}

	public TextPosition getCursorPosition() {
		return cursor;
	}

	/** Writes the keys over the screen text at the cursor, which moves past them. */
	public void synchSendKeys(String keys) {
		List<String> rows = new ArrayList<>(Arrays.asList(getText().split("\n", -1)));
		while (rows.size() < cursor.row) {
			rows.add("");
		}
		StringBuilder row = new StringBuilder(rows.get(cursor.row - 1));
		while (row.length() < cursor.column - 1) {
			row.append(' ');
		}
		rows.set(cursor.row - 1, row.replace(cursor.column - 1, cursor.column - 1 + keys.length(), keys).toString());
		props.put("text", String.join("\n", rows));
		cursor = new TextPosition(cursor.row, cursor.column + keys.length());
	}
}
