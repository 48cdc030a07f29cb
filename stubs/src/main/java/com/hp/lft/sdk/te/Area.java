package com.hp.lft.sdk.te;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public interface Area { }
