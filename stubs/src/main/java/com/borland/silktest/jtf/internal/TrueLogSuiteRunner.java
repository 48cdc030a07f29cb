package com.borland.silktest.jtf.internal;
import org.junit.runner.Description; import org.junit.runner.notification.RunNotifier;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public class TrueLogSuiteRunner { public static void run(Runnable r, RunNotifier notifier, Description d) { r.run(); } }
