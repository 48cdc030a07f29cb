package com.borland.silktest.jtf.common;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public class ObjectNotFoundException extends RuntimeException { public ObjectNotFoundException(String message) { super(message); } }
