/*
 * Holds one page of regions as Address items, together with two int counts and a success flag. It
 * has no logic.
 */
package com.telrario.entity;

import java.util.ArrayList;

/**
 * Page wrapper for a list of regions (code and name).
 */
public class CityOrArea {

	private int results;
	private int totalProperty;
	/**
	 * Null until set; nothing here ties either count to this list's size.
	 */
	private ArrayList<Address> items;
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

	public ArrayList<Address> getItems() {
		return items;
	}

	public void setItems(ArrayList<Address> items) {
		this.items = items;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
