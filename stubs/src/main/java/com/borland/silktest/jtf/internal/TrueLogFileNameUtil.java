package com.borland.silktest.jtf.internal;
import org.junit.runner.Description;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public class TrueLogFileNameUtil { public static String getTrueLogFileName(Description d) { return null; } }
