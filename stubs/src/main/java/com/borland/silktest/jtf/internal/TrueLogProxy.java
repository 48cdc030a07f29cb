package com.borland.silktest.jtf.internal;
import java.util.Map;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public class TrueLogProxy { public static TrueLogProxy getInstance() { return new TrueLogProxy(); } public void startTrueLog(String name, Map<String, Object> options) {} public void stopTrueLog() {} public void testCaseStart(String c, String m) {} public void testCaseEnd() {} public void testIgnored(String c, String m) {} }
