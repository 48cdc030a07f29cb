// Stand-in for Silk4J: class and method names of a JUnit description.
package com.borland.silktest.jtf.internal;

import org.junit.runner.Description;

public class JunitUtil {

	public static String getClassName(Description description) {
		return description.getClassName();
	}

	public static String getMethodName(Description description) {
		return description.getMethodName();
	}
}
