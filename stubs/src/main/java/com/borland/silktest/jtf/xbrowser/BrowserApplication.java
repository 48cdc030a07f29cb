// Stand-in for Silk4J (not served here): the browser started by a BrowserBaseState.
package com.borland.silktest.jtf.xbrowser;

public class BrowserApplication extends BrowserObject {

	public void maximize() {
		props.put("maximized", true);
	}

	/** The stand-in browser caches no pages, so there is nothing to clear. */
	public void clearCache() {
	}
}
