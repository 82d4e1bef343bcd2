/*
 * Follows the same page shape as the other list replies — two counts, the OrderItemMsg items and a
 * success flag — and adds one message string.
 */
package com.telrario.entity;

import java.util.ArrayList;

/**
 * Page wrapper for the user's orders; message is shown on failure.
 */
public class MyOrder {

	private int results;
	private int totalProperty;
	private ArrayList<OrderItemMsg> items;
	private boolean success;
	/**
	 * Separate from the items. A failed reply may carry a message with items still null.
	 */
	private String message;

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

	public ArrayList<OrderItemMsg> getItems() {
		return items;
	}

	public void setItems(ArrayList<OrderItemMsg> items) {
		this.items = items;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
