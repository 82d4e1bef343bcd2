/*
 * Holds one list response of WarmCultureMsg entries, with a success flag and the counters results
 * and totalProperty, through plain accessors.
 */
package com.telrario.entity;

import java.util.ArrayList;

public class WarmCulture {
	
	private int results;
	private int totalProperty ;
	/**
	 * Stays null until setItems runs; getItems returns the same list object that was set, not a
	 * copy.
	 */
	private  ArrayList<WarmCultureMsg> items;
	private boolean success ;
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
	public ArrayList<WarmCultureMsg> getItems() {
		return items;
	}
	public void setItems(ArrayList<WarmCultureMsg> items) {
		this.items = items;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	
}
