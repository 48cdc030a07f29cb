package com.hp.lft.sdk.sap.gui;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public enum SapFunctionKey { ENTER }
