package com.borland.silk.keyworddriven.engine;
import java.io.File; import java.io.InputStream;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public class GlobalVariables { public GlobalVariables(File f) {} public GlobalVariables(InputStream s) {} public void add(GlobalVariables g) {} }
