package com.borland.silktest.jtf.internal;
import org.junit.runner.notification.Failure;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public class TrueLogErrorReporter { public TrueLogErrorReporter(TrueLogProxy p) {} public void reportError(Failure f) {} }
