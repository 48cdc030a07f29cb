package com.borland.silktest.jtf.keyworddriven;
import java.lang.annotation.Retention; import java.lang.annotation.RetentionPolicy;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
@Retention(RetentionPolicy.RUNTIME) public @interface KeywordTests { String[] value(); }
