/*
 * Existence is tracked only in memory: exists turns false after SDK.cleanup or once the object or
 * an ancestor is closed, rather than being checked against a running application as in LeanFT.
 */
package com.hp.lft.sdk;

// LeanFT SDK stand-in: the object behind every stand-in test object; described alike, the same object.

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class StandInObject implements TestObject {
	static final List<StandInObject> opened = new ArrayList<>();
	protected StandInObject parent;
	protected Description description;
	protected boolean closed;
	protected int index = -1;
	private final Map<List<Object>, StandInObject> children = new HashMap<>();

	protected static <T extends StandInObject> T open(T topLevel) {
		opened.add(topLevel);
		return topLevel;
	}

	protected static Map<String, Object> properties(Description description) {
		return description.properties;
	}

	public <T extends TestObject> T describe(Class<T> type, Description description) throws GeneralLeanFtException {
		List<Object> key = List.of(type, description);
		if (!children.containsKey(key)) {
			children.put(key, child(type, description, -1));
		}
		return type.cast(children.get(key));
	}

	@SuppressWarnings("unchecked")
	public <T extends TestObject> T[] findChildren(Class<T> type, Description description) throws GeneralLeanFtException {
		T[] found = (T[]) Array.newInstance(type, count(description));
		for (int i = 0; i < found.length; i++) {
			found[i] = type.cast(child(type, description, i));
		}
		return found;
	}

	private StandInObject child(Class<?> type, Description description, int index) throws GeneralLeanFtException {
		try {
			StandInObject child = (StandInObject) type.getConstructor().newInstance();
			child.parent = this;
			child.description = description;
			child.index = index;
			return child;
		} catch (ReflectiveOperationException e) {
			throw new GeneralLeanFtException("A " + type.getSimpleName() + " cannot be described here");
		}
	}

	/**
	 * Unlike LeanFT, findChildren throws here unless a subclass overrides count.
	 */
	protected int count(Description description) throws GeneralLeanFtException {
		throw new GeneralLeanFtException(getClass().getSimpleName() + " finds no children");
	}

	public boolean exists() throws GeneralLeanFtException {
		return SDK.started && !closed && (parent == null || parent.exists());
	}

	protected void check() throws GeneralLeanFtException {
		if (!exists()) {
			throw new GeneralLeanFtException("Object not found: " + getClass().getSimpleName() + " " + description);
		}
	}
}
