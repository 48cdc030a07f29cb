package com.hp.lft.sdk;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public class GeneralLeanFtException extends Exception { public GeneralLeanFtException(String message) { super(message); } }
