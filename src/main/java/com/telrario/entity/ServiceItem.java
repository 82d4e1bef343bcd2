/*
 * Holds one list response: a success flag, the counters results and totalProperty, and two
 * separate lists, with item carrying MyHourWorkerOrderBillMsg entries and items carrying
 * ServiceItemMsg entries. Every member is a plain getter or setter with no checks.
 */
package com.telrario.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceItem implements Serializable {

	private static final long serialVersionUID = 1L;	
	
	private int results;
	private int totalProperty ;
	
	/**
	 * item and items differ by one letter but reach different lists of different types; each stays
	 * null until its own setter runs.
	 */
	private  ArrayList<MyHourWorkerOrderBillMsg> item;
	private  ArrayList<ServiceItemMsg> items;
	private boolean success ;
	
	public ArrayList<MyHourWorkerOrderBillMsg> getItem() {
		return item;
	}
	public void setItem(ArrayList<MyHourWorkerOrderBillMsg> item) {
		this.item = item;
	}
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
	public ArrayList<ServiceItemMsg> getItems() {
		return items;
	}
	public void setItems(ArrayList<ServiceItemMsg> items) {
		this.items = items;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	
	
}
