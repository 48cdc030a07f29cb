// Stand-in for Silk4J: kinds of keyword library; Jar takes a jar or a class folder.
package com.borland.silk.keyworddriven.engine;

import java.net.URI;

public enum KeywordLibraryKind {
	Jar;

	public KeywordLibrary createKeywordLibrary(URI location) throws Exception {
		return new KeywordLibrary(location);
	}
}
