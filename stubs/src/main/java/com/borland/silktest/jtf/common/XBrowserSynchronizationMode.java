package com.borland.silktest.jtf.common;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public enum XBrowserSynchronizationMode { HTML }
