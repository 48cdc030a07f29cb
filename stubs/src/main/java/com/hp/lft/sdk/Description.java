package com.hp.lft.sdk;

// LeanFT SDK stand-in: the properties that identify a test object.

import java.util.Map;
import java.util.TreeMap;

public abstract class Description {
	protected final Map<String, Object> properties = new TreeMap<>();

	@Override
	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass() && ((Description) other).properties.equals(properties);
	}

	@Override
	public int hashCode() {
		return properties.hashCode();
	}

	@Override
	public String toString() {
		return properties.toString();
	}

	public static class Builder<B> {
		private final Description description;

		protected Builder(Description description) {
			this.description = description;
		}

		@SuppressWarnings("unchecked")
		protected B set(String property, Object value) {
			description.properties.put(property, value);
			return (B) this;
		}

		public Description build() {
			return description;
		}
	}
}
