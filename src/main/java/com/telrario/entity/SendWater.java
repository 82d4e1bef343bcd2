/*
 * Wraps a list of SendWaterMsg entries with totalProperty and results counts and a success flag;
 * the accessors store and return each value unchanged.
 */
package com.telrario.entity;

import java.util.ArrayList;

public class SendWater {
	private int totalProperty;
	private int results;
	/**
	 * Returned by reference, so callers that modify the returned list modify this object's list.
	 */
	private ArrayList<SendWaterMsg> items;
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


	public ArrayList<SendWaterMsg> getItems() {
		return items;
	}


	public void setItems(ArrayList<SendWaterMsg> items) {
		this.items = items;
	}


	public boolean isSuccess() {
		return success;
	}


	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	
}
