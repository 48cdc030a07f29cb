package com.borland.silktest.jtf.internal;
import org.junit.runner.Description;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public class JunitUtil { public static String getClassName(Description d) { return null; } public static String getMethodName(Description d) { return null; } }
