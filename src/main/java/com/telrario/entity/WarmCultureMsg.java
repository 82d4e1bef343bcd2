/*
 * Holds one community post: its title and its description, which the class comment gives as HTML;
 * both are plain strings with no checks.
 */
package com.telrario.entity;

/**
 * A community post: title and HTML description.
 */
public class WarmCultureMsg {

	private String title;
	private String description;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
