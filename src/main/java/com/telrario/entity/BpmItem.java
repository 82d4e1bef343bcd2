/*
 * Holds one item name with a lower and an upper unit price bound. The setters accept any doubles,
 * so nothing keeps the bottom at or below the top.
 */
package com.telrario.entity;

public class BpmItem {

	 
	private String itemName;//	品名 
	private double unitPriceBottom;//	单价下限
	private double unitPriceTop;//	单价上限
	
	public String getItemName() {
		return itemName;
	}
	
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	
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
	
	
	
	
}
