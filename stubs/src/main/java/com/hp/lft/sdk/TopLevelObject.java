package com.hp.lft.sdk;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public interface TopLevelObject { }
