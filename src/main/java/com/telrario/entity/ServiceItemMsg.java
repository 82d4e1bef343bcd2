/*
 * Carries one priced entry: a long sid, an item name, a comment, three double prices and the ints
 * compNo and villageNo, each behind a plain getter and setter with no checks.
 */
package com.telrario.entity;

public class ServiceItemMsg {
	
	private long sid;
	private String comment ;
	private String itemName ;
	/**
	 * unitPrice, unitPriceTop and unitPriceBottom are stored independently; nothing here keeps
	 * bottom at or below unitPrice or unitPrice at or below top, so any ordering must be enforced
	 * by callers.
	 */
	private double unitPrice ;
	private double unitPriceTop ;
	private double unitPriceBottom ;
	public double getUnitPriceBottom() {
		return unitPriceBottom;
	}
	public void setUnitPriceBottom(double unitPriceBottom) {
		this.unitPriceBottom = unitPriceBottom;
	}
	public double getUnitPriceTop() {
		return unitPriceTop;
	}
	public void setUnitPriceTop(double unitPriceTop) {
		this.unitPriceTop = unitPriceTop;
	}
	private int compNo;
	private int villageNo;
	public int getCompNo() {
		return compNo;
	}
	public void setCompNo(int compNo) {
		this.compNo = compNo;
	}
	public int getVillageNo() {
		return villageNo;
	}
	public void setVillageNo(int villageNo) {
		this.villageNo = villageNo;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public double getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public long getSid() {
		return sid;
	}
	public void setSid(long sid) {
		this.sid = sid;
	}

}
