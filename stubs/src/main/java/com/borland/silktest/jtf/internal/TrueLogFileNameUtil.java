// Stand-in for Silk4J: default TrueLog file, output/<suite class>.tlf under the working directory.
package com.borland.silktest.jtf.internal;

import java.io.File;

import org.junit.runner.Description;

public class TrueLogFileNameUtil {

	public static String getTrueLogFileName(Description description) {
		// JUnitCore wraps the classes it runs in a suite without a class: name the file after its only child
		while (description.getTestClass() == null && description.getChildren().size() == 1) {
			description = description.getChildren().get(0);
		}
		Class<?> c = description.getTestClass();
		return new File("output", (c == null ? "TrueLog" : c.getSimpleName()) + ".tlf").getAbsolutePath();
	}
}
