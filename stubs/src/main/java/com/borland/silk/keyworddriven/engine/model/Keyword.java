// Stand-in for Silk4J: a keyword-driven test, its name and its keywords (package.Class.method) in order.
package com.borland.silk.keyworddriven.engine.model;

import java.util.List;

public class Keyword {

	private final String name;
	private final List<String> keywords;

	public Keyword(String name, List<String> keywords) {
		this.name = name;
		this.keywords = keywords;
	}

	public String getName() {
		return name;
	}

	public List<String> getKeywords() {
		return keywords;
	}
}
