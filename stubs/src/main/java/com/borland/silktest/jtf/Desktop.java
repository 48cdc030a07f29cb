// Stand-in for Silk4J (not served here): the desktop that starts the application and finds its objects.
package com.borland.silktest.jtf;

import com.borland.silktest.jtf.xbrowser.DomElement;

import java.util.HashMap;
import java.util.Map;

/** No application runs before executeBaseState; each base state starts it afresh, nothing found yet. */
public class Desktop extends TestObject {

	private final Map<String, Object> options = new HashMap<>();
	private BaseState base;

	public Desktop() {
		close();
	}

	/** The application's top object (the base state's locator) keeps executable, command line and URL. */
	public void executeBaseState(BaseState base) {
		this.base = base;
		found.clear();
		closed = false;
		TestObject application = find(base.locator);
		application.props.put("executable", base.executable);
		application.props.put("commandLine", base.commandLine);
		application.props.put("url", base.url);
	}

	public void setOption(String name, Object value) {
		options.put(name, value);
	}

	@Override
	protected TestObject kind() {
		return base instanceof BrowserBaseState ? new DomElement() : new Window();
	}
}
