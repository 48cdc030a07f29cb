package com.borland.silk.keyworddriven.engine;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public class EngineOptions { public String getGlobalVariablesFile() { return null; } public static class Builder { public EngineOptions build() { return new EngineOptions(); } } }
