// Stand-in for Silk4J: global variables of keyword-driven tests, read from a properties file.
package com.borland.silk.keyworddriven.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GlobalVariables extends Properties {

	private static final long serialVersionUID = 1L;

	/** A missing file gives no variables. */
	public GlobalVariables(File file) throws IOException {
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				load(in);
			}
		}
	}

	public GlobalVariables(InputStream in) throws IOException {
		load(in);
	}

	public void add(GlobalVariables other) {
		if (other != null) {
			putAll(other);
		}
	}
}
