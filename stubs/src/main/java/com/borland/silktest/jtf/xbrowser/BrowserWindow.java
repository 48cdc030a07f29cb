package com.borland.silktest.jtf.xbrowser;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public class BrowserWindow { }
