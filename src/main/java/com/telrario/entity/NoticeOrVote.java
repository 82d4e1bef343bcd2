/*
 * Wraps a list of NoticeOrVoteMsg entries together with two int counts and a success flag. All
 * four are plain fields set and read through accessors.
 */
package com.telrario.entity;

import java.util.ArrayList;

public class NoticeOrVote {
	private int results;
	private int totalProperty;
	private ArrayList<NoticeOrVoteMsg> items;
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
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public ArrayList<NoticeOrVoteMsg> getItems() {
		return items;
	}


	public void setItems(ArrayList<NoticeOrVoteMsg> items) {
		this.items = items;
	}


	public boolean isSuccess() {
		return success;
	}


	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	
	
}
