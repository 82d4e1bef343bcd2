/*
 * Carries one page of shopping cart groups: the ShoppingCartBean items, the results and
 * totalProperty counts, and a success flag. It only stores what its setters receive, so items
 * stays null until setItems is called and neither count is checked against it.
 */
package com.telrario.shoppingCar;

import java.util.ArrayList;

/**
 * Page wrapper for the shopping cart groups.
 */
public class ShoppingCart {

	private int results;
	private int totalProperty;
	private ArrayList<ShoppingCartBean> items;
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

	public ArrayList<ShoppingCartBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<ShoppingCartBean> items) {
		this.items = items;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
