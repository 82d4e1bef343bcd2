/*
 * Holds one page of MyHourseHoldMsg entries with two int counts and a success flag. It is plain
 * storage.
 */
package com.telrario.entity;

import java.util.ArrayList;

/**
 * Page wrapper for household members of the user's houses.
 */
public class MyHourseHold {

	private int results;
	private int totalProperty;
	/**
	 * Null until set.
	 */
	private ArrayList<MyHourseHoldMsg> items;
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

	public ArrayList<MyHourseHoldMsg> getItems() {
		return items;
	}

	public void setItems(ArrayList<MyHourseHoldMsg> items) {
		this.items = items;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
