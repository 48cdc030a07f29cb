package com.borland.silktest.jtf.common;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public enum BrowserType { InternetExplorer, GoogleChrome, Firefox }
