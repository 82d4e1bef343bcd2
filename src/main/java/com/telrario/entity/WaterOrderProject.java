/*
 * Describes one item record with name, brand and text fields, a unit price, wholesale settings and
 * audit fields, as a bean whose accessors each map to one field. The wholesale flag is reachable
 * through two accessor pairs that share one field.
 */
package com.telrario.entity;

public class WaterOrderProject {
	
	/**
	 * Ids here are int, unlike the long ids on WaterOrderMsg.
	 */
	private int compNo;
	private String createDt;
	private String createdBy;
	/**
	 * Kept as text; no getter here checks it, so every other field reads the same whatever it
	 * holds.
	 */
	private String deleted;
	private String itemBrand;
	private String itemDesc;
	private String itemName;
	private int sid;
	private double unitPrice;
	private String updatedBy;
	private String updatedDt;
	private int version;
	private int villageNo;
	/**
	 * No code here chooses between unitPrice and wholesalePrice or compares quantities with
	 * wholesaleQuantity; for example, wholesaleQuantity 10 and wholesalePrice 8.0 are simply
	 * stored.
	 */
	private String wholesaleDesc;
	private String wholesaleEnabled;
	private double wholesalePrice;
	private int wholesaleQuantity;
	
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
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
	public String getItemBrand() {
		return itemBrand;
	}
	public void setItemBrand(String itemBrand) {
		this.itemBrand = itemBrand;
	}
	public String getItemDesc() {
		return itemDesc;
	}
	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}
	public String getWholesaleEnabled() {
		return wholesaleEnabled;
	}
	public void setWholesaleEnabled(String wholesaleEnabled) {
		this.wholesaleEnabled = wholesaleEnabled;
	}
	public double getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}
	/**
	 * Reads the same wholesaleEnabled field as getWholesaleEnabled, so a value set through either
	 * setter comes back from both getters; for example, setWholesale_enabled("Y") makes
	 * getWholesaleEnabled return "Y".
	 */
	public String getWholesale_enabled() {
		return wholesaleEnabled;
	}
	/**
	 * Writes the shared wholesaleEnabled field; a later call to setWholesaleEnabled overwrites it.
	 */
	public void setWholesale_enabled(String wholesaleEnabled) {
		this.wholesaleEnabled = wholesaleEnabled;
	}
	public String getWholesaleDesc() {
		return wholesaleDesc;
	}
	public void setWholesaleDesc(String wholesaleDesc) {
		this.wholesaleDesc = wholesaleDesc;
	}
	public int getWholesaleQuantity() {
		return wholesaleQuantity;
	}
	public void setWholesaleQuantity(int wholesaleQuantity) {
		this.wholesaleQuantity = wholesaleQuantity;
	}
	public double getWholesalePrice() {
		return wholesalePrice;
	}
	public void setWholesalePrice(double wholesalePrice) {
		this.wholesalePrice = wholesalePrice;
	}
	public String getDeleted() {
		return deleted;
	}
	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}
	public String getCreateDt() {
		return createDt;
	}
	public void setCreateDt(String createDt) {
		this.createDt = createDt;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getUpdatedBy() {
		return updatedBy;
	}
	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}
	public String getUpdatedDt() {
		return updatedDt;
	}
	public void setUpdatedDt(String updatedDt) {
		this.updatedDt = updatedDt;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}

	
	
	
}
