package com.hp.lft.sdk.te;

// LeanFT SDK stand-in: a 24 x 80 terminal screen; keys are typed at the cursor.

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.StandInObject;

import java.util.Arrays;

public class Screen extends StandInObject {
	/**
	 * The size is fixed here at 24 by 80; a LeanFT screen takes its size from the emulator
	 * session.
	 */
	final char[][] grid = new char[24][80];
	private Position cursor = new Position(1, 1);

	public Screen() {
		for (char[] line : grid) {
			Arrays.fill(line, ' ');
		}
	}

	public void sendTEKeys(String keys) throws GeneralLeanFtException {
		check();
		for (char key : keys.toCharArray()) {
			grid[cursor.row - 1][cursor.column - 1] = key;
			cursor = new Position(cursor.column == 80 ? cursor.row % 24 + 1 : cursor.row, cursor.column % 80 + 1);
		}
	}

	public void setCursorPosition(Position position) throws GeneralLeanFtException {
		check();
		cursor = position;
	}

	public Position getCursorPosition() throws GeneralLeanFtException {
		check();
		return cursor;
	}

	public String getText(Area area) throws GeneralLeanFtException {
		check();
		StringBuilder text = new StringBuilder();
		for (int line = area.start.row; line <= area.end.row; line++) {
			text.append(line > area.start.row ? "\n" : "").append(grid[line - 1], area.start.column - 1, area.end.column - area.start.column + 1);
		}
		return text.toString();
	}
}
