/*
 * The field is found by searching its attachedText in the parent Screen's 80-column character
 * grid, not in a live terminal as LeanFT does.
 */
package com.hp.lft.sdk.te;

// LeanFT SDK stand-in: a terminal field, from one cell after its attached text to the end of the row.

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.StandInObject;

import java.util.Arrays;

public class Field extends StandInObject {
	private int[] start() throws GeneralLeanFtException {
		String label = (String) properties(description).get("attachedText");
		char[][] grid = ((Screen) parent).grid;
		for (int row = 0; row < grid.length && super.exists(); row++) {
			int column = new String(grid[row]).indexOf(label);
			if (column >= 0 && column + label.length() < 79) {
				return new int[] { row, column + label.length() + 1 };
			}
		}
		throw new GeneralLeanFtException("Object not found: Field " + description);
	}

	@Override
	public boolean exists() throws GeneralLeanFtException {
		try {
			return start() != null;
		} catch (GeneralLeanFtException e) {
			return false;
		}
	}

	public void setText(String text) throws GeneralLeanFtException {
		int[] start = start();
		char[] line = ((Screen) parent).grid[start[0]];
		Arrays.fill(line, start[1], 80, ' ');
		text.getChars(0, Math.min(text.length(), 80 - start[1]), line, start[1]);
	}

	public String getText() throws GeneralLeanFtException {
		int[] start = start();
		return new String(((Screen) parent).grid[start[0]], start[1], 80 - start[1]).stripTrailing();
	}
}
