package com.borland.silk.keyworddriven.engine;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public class RunResult { public void throwExceptionForFirstFailedTest() throws Exception {} }
