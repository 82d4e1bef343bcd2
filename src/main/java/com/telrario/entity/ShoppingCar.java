/*
 * Carries one page of shopping car rows: the ShoppingCarMsg items, the results and totalProperty
 * counts, and a success flag. Fields hold only what the setters put in, so items is null until
 * setItems runs and the counts are never compared with it.
 */
package com.telrario.entity;

import java.util.ArrayList;

/**
 * Page wrapper for shopping car rows.
 */
public class ShoppingCar {

	private int results;
	private int totalProperty;
	private ArrayList<ShoppingCarMsg> items;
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

	public ArrayList<ShoppingCarMsg> getItems() {
		return items;
	}

	public void setItems(ArrayList<ShoppingCarMsg> items) {
		this.items = items;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
