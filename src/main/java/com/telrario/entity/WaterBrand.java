/*
 * Wraps a list of WaterBrandMsg entries with a success flag and two int counts, results and
 * totalProperty, as a plain bean with no checks.
 */
package com.telrario.entity;

import java.util.ArrayList;

public class WaterBrand {
	
	private ArrayList<WaterBrandMsg> items;
	private int results;
	private boolean success;
	private int totalProperty;
	
	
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
	public ArrayList<WaterBrandMsg> getItems() {
		return items;
	}
	/**
	 * Keeps the given list reference itself, so later edits to that list show through getItems.
	 */
	public void setItems(ArrayList<WaterBrandMsg> items) {
		this.items = items;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	

}
