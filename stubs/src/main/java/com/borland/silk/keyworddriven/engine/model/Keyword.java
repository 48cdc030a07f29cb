package com.borland.silk.keyworddriven.engine.model;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public class Keyword { public String getName() { return null; } }
