package com.telrario.entity;

/**
 * A region: name is the code, value the display text.
 */
public class Address {

	/**
	 * This holds the code, not the text to show; value holds that.
	 */
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
