package com.borland.silktest.jtf;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public class BaseState { public BaseState(String executable, String commandLine, String locator) {} protected BaseState() {} public void setExecutable(String executable) {} }
