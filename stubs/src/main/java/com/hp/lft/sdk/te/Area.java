package com.hp.lft.sdk.te;

// LeanFT SDK stand-in: a rectangle of a terminal screen.
public final class Area {
	final Position start;
	final Position end;

	public Area(Position start, Position end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public String toString() {
		return start.row + "," + start.column + "-" + end.row + "," + end.column;
	}
}
