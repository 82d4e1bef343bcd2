/*
 * Groups OrderEvaluteMsg entries with results and totalProperty counts and a success flag, in the
 * same shape as NoticeOrVote and SendWater, through accessors only.
 */
package com.telrario.entity;

import java.util.ArrayList;

public class OrderEvalute {
	private int results;
	private int totalProperty;
	private ArrayList<OrderEvaluteMsg> items;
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
	/**
	 * Null until setItems is called, since no list is created at construction.
	 */
	public ArrayList<OrderEvaluteMsg> getItems() {
		return items;
	}
	public void setItems(ArrayList<OrderEvaluteMsg> items) {
		this.items = items;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	
}
