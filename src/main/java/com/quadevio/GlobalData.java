package com.quadevio;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

// PLACEHOLDER (issue 6): declarations only, so the tree compiles.
public class GlobalData {
	private static Map<String, String> values = new HashMap<String, String>();
	public static String getData(String name) { return values.get(name); }
	public static Set<String> getKeySet() { return values.keySet(); }
	public static String getJsonOutput() { throw new UnsupportedOperationException(); }
}
