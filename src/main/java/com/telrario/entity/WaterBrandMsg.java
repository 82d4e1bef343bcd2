/*
 * Holds one water brand of a delivery company: id, name, description, unit price and the wholesale
 * terms. Being Serializable, it can be put whole into an Intent or Bundle as one value.
 */
package com.telrario.entity;

import java.io.Serializable;

/**
 * A water brand (product item) of a delivery company; note the key unitprice.
 */
public class WaterBrandMsg implements Serializable {

	/**
	 * Explicit serial id, so Java serialization does not derive one from the field list.
	 */
	private static final long serialVersionUID = 1L;

	private int sid;
	private String itemName;
	private String itemDesc;
	/**
	 * Lower-case p in unitprice: the accessors are getUnitprice and setUnitprice, so any key or
	 * property mapped to them must use that exact spelling.
	 */
	private double unitprice;
	private double wholesalePrice;
	private int wholesaleQuantity;
	/**
	 * wholesaleEnabled is a String, not a boolean, and nothing here limits its values, so it has
	 * to be compared as text.
	 */
	private String wholesaleEnabled;
	private String wholesaleDesc;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemDesc() {
		return itemDesc;
	}

	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}

	public double getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(double unitprice) {
		this.unitprice = unitprice;
	}

	public double getWholesalePrice() {
		return wholesalePrice;
	}

	public void setWholesalePrice(double wholesalePrice) {
		this.wholesalePrice = wholesalePrice;
	}

	public int getWholesaleQuantity() {
		return wholesaleQuantity;
	}

	public void setWholesaleQuantity(int wholesaleQuantity) {
		this.wholesaleQuantity = wholesaleQuantity;
	}

	public String getWholesaleEnabled() {
		return wholesaleEnabled;
	}

	public void setWholesaleEnabled(String wholesaleEnabled) {
		this.wholesaleEnabled = wholesaleEnabled;
	}

	public String getWholesaleDesc() {
		return wholesaleDesc;
	}

	public void setWholesaleDesc(String wholesaleDesc) {
		this.wholesaleDesc = wholesaleDesc;
	}
}
