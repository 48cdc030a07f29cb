package com.borland.silk.keyworddriven.engine;
import com.borland.silk.keyworddriven.engine.model.Keyword;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public class KeywordLibrary { public Keyword getKeywordDrivenTest(String name) { return null; } }
