package com.borland.silk.keyworddriven.engine;
import java.net.URI;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public enum KeywordLibraryKind { Jar; public KeywordLibrary createKeywordLibrary(URI uri) { return new KeywordLibrary(); } }
