package com.quadevio;

import java.util.ArrayList;

// PLACEHOLDER (issue 3): declarations only, so the tree compiles.
public class HandlerError {
	public static boolean evaluateError(String[] step, ArrayList<String[]> stepListInfo) { return false; }
}
