package com.borland.silktest.jtf;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public class Desktop { public void executeBaseState(BaseState base) {} public void setOption(String name, Object value) {} public Object find(String locator) { return null; } }
