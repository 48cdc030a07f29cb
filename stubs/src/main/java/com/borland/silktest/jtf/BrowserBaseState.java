package com.borland.silktest.jtf;
import com.borland.silktest.jtf.common.BrowserType;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public class BrowserBaseState extends BaseState { public BrowserBaseState(BrowserType type, String url, String locator) {} }
