// Stand-in for Silk4J (not served here): the objects that find returns, written from EFASilk's calls.
package com.borland.silktest.jtf;

import com.borland.silktest.jtf.common.ObjectNotFoundException;
import com.borland.silktest.jtf.xbrowser.BrowserApplication;
import com.borland.silktest.jtf.xbrowser.BrowserWindow;
import com.microfocus.silktest.jtf.rumba.RumbaObject;
import com.microfocus.silktest.jtf.sap.SapObject;
import com.microfocus.silktest.jtf.swing.SwingObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An object of the application under test. find gives the same object for the same locator under
 * the same parent, so what is typed, set or selected on it reads back. Its class follows the type
 * that its locator step names (Sap..., Rumba..., J... for SAP, terminal and Swing controls;
 * BrowserApplication, BrowserWindow); any other type takes its parent's kind.
 */
public abstract class TestObject {

	private static TestObject focus;
	protected final Map<String, TestObject> found = new LinkedHashMap<>();
	protected final Map<String, Object> props = new HashMap<>();
	private TestObject parent;
	private String step = "";
	boolean closed;

	/** A new object of the kind that children whose type names none take. */
	protected abstract TestObject kind();

	/** Walks the locator step by step ("/" or "//" outside brackets), finding each step once. */
	public TestObject find(String locator) {
		TestObject o = this;
		for (String s : steps(locator)) {
			o = o.found.computeIfAbsent(s, o::child);
		}
		if (!o.exists()) {
			throw new ObjectNotFoundException("Object not found: " + locator);
		}
		return o;
	}

	/** The objects found so far under the locator, with its last step alone or narrowed by a predicate. */
	public List<TestObject> findAll(String locator) {
		List<String> steps = steps(locator);
		String last = steps.remove(steps.size() - 1);
		List<TestObject> all = new ArrayList<>();
		for (TestObject o : find(String.join("", steps)).found.values()) {
			if ((o.step.equals(last) || o.step.startsWith(last + "[")) && o.exists()) {
				all.add(o);
			}
		}
		return all;
	}

	/** Looks once more after timeout milliseconds. */
	public TestObject waitForObject(String locator, int timeout) throws InterruptedException {
		try {
			return find(locator);
		} catch (ObjectNotFoundException e) {
			Thread.sleep(timeout);
			return find(locator);
		}
	}

	private TestObject child(String s) {
		String type = s.replaceAll("^/*([^\\[]*).*", "$1");
		TestObject o = type.equals("BrowserApplication") ? new BrowserApplication()
				: type.equals("BrowserWindow") ? new BrowserWindow()
				: type.startsWith("Sap") ? new SapObject()
				: type.startsWith("Rumba") ? new RumbaObject()
				: type.matches("J[A-Z][a-z].*") ? new SwingObject() : kind();
		o.parent = this;
		o.step = s;
		return o;
	}

	private static List<String> steps(String locator) {
		List<String> steps = new ArrayList<>();
		int depth = 0, start = 0;
		for (int i = 1; i < locator.length(); i++) {
			char c = locator.charAt(i);
			depth += c == '[' ? 1 : c == ']' ? -1 : 0;
			if (c == '/' && depth == 0 && locator.charAt(i - 1) != '/') {
				steps.add(locator.substring(start, i));
				start = i;
			}
		}
		if (!locator.isEmpty()) {
			steps.add(locator.substring(start));
		}
		return steps;
	}

	/** The locator that finds this object from the desktop. */
	protected String path() {
		return (parent == null ? "" : parent.path()) + step;
	}

	/** Moves the object, with what lies under it, under this one. */
	protected void adopt(TestObject o) {
		o.parent.found.values().remove(o);
		o.parent = this;
		found.put(o.step, o);
	}

	public boolean exists() {
		return !closed && (parent == null || parent.exists());
	}

	public boolean isVisible() {
		return exists();
	}

	public void close() {
		closed = true;
	}

	public void setFocus() {
		if (focus != null) {
			focus.props.put("focused", false);
		}
		focus = this;
		props.put("focused", true);
	}

	/** A click toggles the object's selection, as on a check box. */
	public void click() {
		setFocus();
		props.put("selected", !isSelected());
	}

	public void doubleClick() {
		click();
		click();
	}

	public void typeKeys(String keys) {
		setFocus();
		props.put("text", getText() + keys);
	}

	public void clearText() {
		props.put("text", "");
	}

	public String getText() {
		return (String) props.getOrDefault("text", "");
	}

	public void select(String item) {
		props.put("text", item);
		props.put("selected", true);
	}

	public void select(int index) {
		props.put("selectedIndex", index);
		props.put("selected", true);
	}

	public void doubleSelect(String item) {
		select(item);
	}

	public void expandNode(String node) {
		props.put("expandedNode", node);
	}

	public void doubleSelectItem(String node, String item) {
		expandNode(node);
		select(item);
	}

	public boolean isSelected() {
		return Boolean.TRUE.equals(props.get("selected"));
	}

	/** What was typed, set, selected or kept; null for a name never set. */
	public Object getProperty(String name) {
		return props.get(name);
	}

	/** The stand-in shows no alert dialogs, so none is ever open. */
	public boolean isAlertPresent() {
		return false;
	}

	public String getAlertText() {
		throw new ObjectNotFoundException("No alert is open");
	}

	public void acceptAlert() {
		getAlertText();
	}

	public void dismissAlert() {
		getAlertText();
	}
}
