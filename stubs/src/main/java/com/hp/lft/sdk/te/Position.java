package com.hp.lft.sdk.te;

// LeanFT SDK stand-in: a row and column of a terminal screen, from 1.
public class Position {
	final int row;
	final int column;

	public Position(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}
}
