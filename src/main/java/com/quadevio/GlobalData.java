package com.quadevio;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

// PLACEHOLDER (issue 6): getJsonOutput and the loading of the execution row are to be written.
// The members named here are the API the other issues' tests use.
public class GlobalData {
	private static Map<String, String> values = new HashMap<String, String>();

	/** Carrega a linha de execucao index da fonte de dados atual, com "index" = index. */
	public static void loadData(int index) throws Exception { throw new UnsupportedOperationException(); }

	/** Grava um valor (como um teste registra uma saida vOut). */
	public static void setData(String name, String value) { values.put(name, value); }

	public static String getData(String name) { return values.get(name); }
	public static Set<String> getKeySet() { return values.keySet(); }
	public static String getJsonOutput() { throw new UnsupportedOperationException(); }
}
