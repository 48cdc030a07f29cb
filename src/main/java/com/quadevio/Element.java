package com.quadevio;

/**
 * Localizador de um objeto: o tipo (id, xpath, name...), o valor e, para o LeanFT, o tipo do
 * objeto de teste.
 */
public class Element {

	private String by;
	private String value;
	private String type;

	public Element(String by, String value) {
		this(by, value, "");
	}

	public Element(String by, String value, String type) {
		this.by = by;
		this.value = value;
		this.type = type;
	}

	public String getBy() {
		return by;
	}

	public String getValue() {
		return value;
	}

	public String getType() {
		return type;
	}
}
