// Stand-in for Silk4J: a keyword library at a folder or jar holding <test>.kdt files (one keyword a line) and keyword classes.
package com.borland.silk.keyworddriven.engine;

import com.borland.silk.keyworddriven.engine.model.Keyword;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

public class KeywordLibrary {

	private final URLClassLoader loader;

	public KeywordLibrary(URI location) throws IOException {
		loader = new URLClassLoader(new URL[] { location.toURL() }, Thread.currentThread().getContextClassLoader());
	}

	/** The test in <name>.kdt at this library's location, or null when it has none. */
	public Keyword getKeywordDrivenTest(String name) {
		URL url = loader.findResource(name + ".kdt");
		if (url == null) {
			return null;
		}
		try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
			List<String> keywords = in.lines().map(String::trim).filter(l -> !l.isEmpty()).collect(Collectors.toList());
			return new Keyword(name, keywords);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	Class<?> loadClass(String className) throws ClassNotFoundException {
		return loader.loadClass(className);
	}
}
