/*
 * Wraps a list of WaterVouvherMsg entries with a success flag and two int counts, results and
 * totalProperty, in the same shape as WaterBrand.
 */
package com.telrario.entity;

import java.util.ArrayList;

public class WaterVoucher {

	private ArrayList<WaterVouvherMsg> items;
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
	public ArrayList<WaterVouvherMsg> getItems() {
		return items;
	}
	/**
	 * Stores the caller's list reference itself, not a copy, and accepts null.
	 */
	public void setItems(ArrayList<WaterVouvherMsg> items) {
		this.items = items;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	
	
}
