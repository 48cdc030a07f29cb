// Stand-in for Silk4J: names the keyword-driven tests a KeywordTestSuite runs.
package com.borland.silktest.jtf.keyworddriven;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface KeywordTests {
	String[] value();
}
