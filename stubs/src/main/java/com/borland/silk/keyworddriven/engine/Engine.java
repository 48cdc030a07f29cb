package com.borland.silk.keyworddriven.engine;
import java.io.File; import java.util.List;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public class Engine { public Engine(List<KeywordLibrary> libraries, List<String> tests, EngineOptions options) {} public RunResult run(String debugCallback, GlobalVariables globals, File parameters) { return new RunResult(); } }
