/*
 * Holds one page of building data: two int counts, a success flag and a list of BuildingMsg. It is
 * plain storage; fields that are never set keep the Java defaults.
 */
package com.telrario.entity;

import java.util.ArrayList;

/**
 * Page wrapper for the buildings of a village.
 */
public class Building {

	private int results;
	private int totalProperty;
	/**
	 * Stays null unless setItems is called.
	 */
	private ArrayList<BuildingMsg> items;
	private boolean success;

	public int getResults() {
		return results;
	}

	public void setResults(int results) {
		this.results = results;
	}

	public int getTotalProperty() {
		return totalProperty;
	}

	public void setTotalProperty(int totalProperty) {
		this.totalProperty = totalProperty;
	}

	public ArrayList<BuildingMsg> getItems() {
		return items;
	}

	public void setItems(ArrayList<BuildingMsg> items) {
		this.items = items;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
