// Stand-in for Silk4J (not served here): a row and column on a terminal screen, from 1.
package com.borland.silktest.jtf.common.types;

public class TextPosition {

	public final int row, column;

	public TextPosition(int row, int column) {
		this.row = row;
		this.column = column;
	}

	@Override
	public String toString() {
		return row + ", " + column;
	}
}
