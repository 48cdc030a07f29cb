// Stand-in for Silk4J: the keyword engine; runs each keyword's public no-argument method on a new instance, in order.
package com.borland.silk.keyworddriven.engine;

import com.borland.silk.keyworddriven.engine.model.Keyword;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class Engine {

	private final List<KeywordLibrary> libraries;
	private final List<String> tests;

	public Engine(List<KeywordLibrary> libraries, List<String> tests, EngineOptions options) {
		this.libraries = libraries;
		this.tests = tests;
	}

	public RunResult run(String debugCallback, GlobalVariables globalVariables, File parameters) {
		RunResult result = new RunResult();
		for (String name : tests) {
			try {
				run(name);
			} catch (Throwable t) {
				result.addFailure(t);
			}
		}
		return result;
	}

	private void run(String name) throws Throwable {
		for (KeywordLibrary library : libraries) {
			Keyword test = library.getKeywordDrivenTest(name);
			if (test != null) {
				for (String keyword : test.getKeywords()) {
					int dot = keyword.lastIndexOf('.');
					Class<?> c = library.loadClass(keyword.substring(0, dot));
					try {
						c.getMethod(keyword.substring(dot + 1)).invoke(c.getDeclaredConstructor().newInstance());
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				}
				return;
			}
		}
		throw new IllegalArgumentException("No keyword library holds the keyword-driven test " + name);
	}
}
