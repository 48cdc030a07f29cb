// Stand-in for Silk4J (not served here): a browser base state, opening url.
package com.borland.silktest.jtf;

import com.borland.silktest.jtf.common.BrowserType;

public class BrowserBaseState extends BaseState {

	public BrowserBaseState(BrowserType type, String url, String locator) {
		super(type.name(), null, locator);
		this.url = url;
	}
}
