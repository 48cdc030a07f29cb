// Stand-in for Silk4J (not served here): a browser window; a new page starts with nothing found.
package com.borland.silktest.jtf.xbrowser;

public class BrowserWindow extends BrowserObject {

	public void navigate(String url) {
		props.put("url", url);
		found.clear();
	}

	public void reload() {
		found.clear();
	}
}
