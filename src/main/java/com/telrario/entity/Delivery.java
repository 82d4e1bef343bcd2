/*
 * Holds one page of DeliveryMsg items, the same element type that deliveryAdapter displays, plus
 * two int counts and a success flag.
 */
package com.telrario.entity;

import java.util.ArrayList;

/**
 * Page wrapper for courier companies.
 */
public class Delivery {

	private int results;
	private int totalProperty;
	/**
	 * Stays null until set, so check for it before handing it to an adapter.
	 */
	private ArrayList<DeliveryMsg> items;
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

	public ArrayList<DeliveryMsg> getItems() {
		return items;
	}

	public void setItems(ArrayList<DeliveryMsg> items) {
		this.items = items;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
