// Stand-in for Silk4J: options of the keyword engine; this one takes no global-variables file, so a suite reads only its own.
package com.borland.silk.keyworddriven.engine;

public class EngineOptions {

	public String getGlobalVariablesFile() {
		return null;
	}

	public static class Builder {

		public EngineOptions build() {
			return new EngineOptions();
		}
	}
}
