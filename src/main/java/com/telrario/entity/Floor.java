/*
 * Holds one page of FloorMsg items with two int counts and a success flag. It is plain storage
 * with Java defaults.
 */
package com.telrario.entity;

import java.util.ArrayList;

/**
 * Page wrapper for the floors of a unit.
 */
public class Floor {

	private int results;
	private int totalProperty;
	/**
	 * Null until set.
	 */
	private ArrayList<FloorMsg> items;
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

	public ArrayList<FloorMsg> getItems() {
		return items;
	}

	public void setItems(ArrayList<FloorMsg> items) {
		this.items = items;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
