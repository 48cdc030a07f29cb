// Stand-in for Silk4J (not served here): what the browser kinds find; scripts run on Rhino.
package com.borland.silktest.jtf.xbrowser;

import com.borland.silktest.jtf.TestObject;

import org.mozilla.javascript.Context;

public class BrowserObject extends TestObject {

	private static BrowserObject pressed;
	private static int button;

	@Override
	protected TestObject kind() {
		return new DomElement();
	}

	public void pressMouse(int button) {
		pressed = this;
		BrowserObject.button = button;
	}

	/** Released on another object, the pressed one is dropped under it. */
	public void releaseMouse(int button) {
		if (pressed == null || BrowserObject.button != button) {
			throw new IllegalStateException("Mouse button " + button + " is not pressed");
		}
		if (pressed != this) {
			adopt(pressed);
		}
		pressed = null;
	}

	/** The page has no script objects here: plain JavaScript runs, and its value comes back. */
	public Object executeJavaScript(String script) {
		try (Context context = Context.enter()) {
			return Context.jsToJava(context.evaluateString(context.initStandardObjects(), script, "script", 1, null), Object.class);
		}
	}
}
