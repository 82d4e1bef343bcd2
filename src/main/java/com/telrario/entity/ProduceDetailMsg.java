/*
 * Carries one product offer in flat form: sale window and delivery dates, quantity limits, several
 * prices, item and packet data, up to five image references, an HTML description, the supplier
 * name, an evaluation and three keywords. Every field has a getter and setter that copy the value
 * in or out unchanged, with no validation or derived values. It implements Serializable with a
 * fixed serialVersionUID, so instances can be written with Java serialization.
 */
package com.telrario.entity;

import java.io.Serializable;

public class ProduceDetailMsg  implements Serializable{
	/**
	 * Fixed at 1L, so the class identity check still passes after fields are added or removed. New
	 * fields then read back as 0, false or null, and values for removed fields are skipped.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * saleSid and sid are separate ints, and each setter touches only its own field.
	 */
	private int saleSid;
	private int supplierNo;
	private int sid;
	/**
	 * The sale begin, sale end and delivery dates are kept as Strings exactly as set. Nothing here
	 * parses them or checks that the begin date comes before the end date.
	 */
	private String saleBeginDt;
	private String saleEndDt;
	private String deliveryDt;
	/**
	 * quantityCeiling, quantityFloor and quantityUser are independent ints that read 0 until set;
	 * no setter compares one with another.
	 */
	private int quantityCeiling;
	private int quantityFloor;
	private int quantityUser;
	/**
	 * The field name is capitalised, so setVersion can assign it without this, because the
	 * parameter version differs in case.
	 */
	private int Version;
	/**
	 * The prices here are doubles, so sums are inexact in binary: 0.1 + 0.2 gives
	 * 0.30000000000000004, not 0.3.
	 */
	private double unitPriceDiscount;
	private int orderBy;
	private String saleTarget;
	private String saleCate;
	/**
	 * selected, status and currentStatus are separate Strings, and no setter keeps them consistent
	 * with each other.
	 */
	private String selected;
	private String status;
	private String comment;
	private String createdBy;
	private String createdDt;
	private String currentStatus;
	private int gbiNo;
	private String itemName;
	private int packetNo;
	private String packetName;
	private String itemCate;
	/**
	 * descImage1 to descImage5 are five separate fields with no list or count, so a sixth image
	 * needs a new field and a new accessor pair.
	 */
	private String descImage1;
	private String descImage2;
	private String descImage3;
	private String descImage4;
	private String descImage5;	
	private double unitPrice;
	/**
	 * Weights and capacity are ints, so fractional amounts cannot be stored.
	 */
	private int netWeight;
	private int netCapacity;
	private int grossWeight;
	private int quantity;
	private String descHtml;
	private String supplierName;
	/**
	 * An int, so it reads 0 until set; no range is enforced on it.
	 */
	private int evaluateLevel;
	private String evaluateComment;
	/**
	 * JavaBeans introspection names the property keyword1 from getKeyword1, but the field itself
	 * is Keyword1, so anything that matches by field name must use the capital form.
	 */
	private String Keyword1;
	private String Keyword2;
	private String Keyword3;
	private String itemBrand;
	/**
	 * A further double price kept apart from unitPrice and unitPriceDiscount; nothing here chooses
	 * which one applies.
	 */
	private double activityPrice;
	        		

	public int getSaleSid() {
		return saleSid;
	}
	public void setSaleSid(int saleSid) {
		this.saleSid = saleSid;
	}	
	public int getSupplierNo() {
		return supplierNo;
	}
	public void setSupplierNo(int supplierNo) {
		this.supplierNo = supplierNo;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}	
	/**
	 * Reads the capitalised Version field, which bean introspection exposes as the property
	 * version.
	 */
	public int getVersion() {
		return Version;
	}
	public void setVersion(int version) {
		Version = version;
	}	
	public int getPacketNo() {
		return packetNo;
	}
	public void setPacketNo(int packetNo) {
		this.packetNo = packetNo;
	}	
	public String getPacketName() {
		return packetName;
	}
	public void setPacketName(String packetName) {
		this.packetName = packetName;
	}	
	public String getSupplierName() {
		return supplierName;
	}
	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}
	public String getItemBrand() {
		return itemBrand;
	}
	public void setItemBrand(String itemBrand) {
		this.itemBrand = itemBrand;
	}
	public String getEvaluateComment() {
		return evaluateComment;
	}
	public void setEvaluateComment(String evaluateComment) {
		this.evaluateComment = evaluateComment;
	}
	public String getCurrentStatus() {
		return currentStatus;
	}
	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}
	public double getActivityPrice() {
		return activityPrice;
	}
	public void setActivityPrice(double activityPrice) {
		this.activityPrice = activityPrice;
	}
	public String getKeyword1() {
		return Keyword1;
	}
	/**
	 * Assigns without this, because keyword1 and Keyword1 are different identifiers in Java.
	 */
	public void setKeyword1(String keyword1) {
		Keyword1 = keyword1;
	}
	public String getKeyword2() {
		return Keyword2;
	}
	public void setKeyword2(String keyword2) {
		Keyword2 = keyword2;
	}
	public String getKeyword3() {
		return Keyword3;
	}
	public void setKeyword3(String keyword3) {
		Keyword3 = keyword3;
	}
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public String getSaleBeginDt() {
		return saleBeginDt;
	}
	public void setSaleBeginDt(String saleBeginDt) {
		this.saleBeginDt = saleBeginDt;
	}
	public String getSaleEndDt() {
		return saleEndDt;
	}
	public void setSaleEndDt(String saleEndDt) {
		this.saleEndDt = saleEndDt;
	}
	public String getDeliveryDt() {
		return deliveryDt;
	}
	public void setDeliveryDt(String deliveryDt) {
		this.deliveryDt = deliveryDt;
	}
	public int getQuantityCeiling() {
		return quantityCeiling;
	}
	public void setQuantityCeiling(int quantityCeiling) {
		this.quantityCeiling = quantityCeiling;
	}
	public int getQuantityFloor() {
		return quantityFloor;
	}
	public void setQuantityFloor(int quantityFloor) {
		this.quantityFloor = quantityFloor;
	}
	public int getQuantityUser() {
		return quantityUser;
	}
	public void setQuantityUser(int quantityUser) {
		this.quantityUser = quantityUser;
	}
	public double getUnitPriceDiscount() {
		return unitPriceDiscount;
	}
	public void setUnitPriceDiscount(double unitPriceDiscount) {
		this.unitPriceDiscount = unitPriceDiscount;
	}
	public int getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(int orderBy) {
		this.orderBy = orderBy;
	}
	public String getSaleTarget() {
		return saleTarget;
	}
	public void setSaleTarget(String saleTarget) {
		this.saleTarget = saleTarget;
	}
	public String getSaleCate() {
		return saleCate;
	}
	public void setSaleCate(String saleCate) {
		this.saleCate = saleCate;
	}
	public String getSelected() {
		return selected;
	}
	public void setSelected(String selected) {
		this.selected = selected;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getCreatedDt() {
		return createdDt;
	}
	public void setCreatedDt(String createdDt) {
		this.createdDt = createdDt;
	}
	public int getGbiNo() {
		return gbiNo;
	}
	public void setGbiNo(int gbiNo) {
		this.gbiNo = gbiNo;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getItemCate() {
		return itemCate;
	}
	public void setItemCate(String itemCate) {
		this.itemCate = itemCate;
	}
	public String getDescImage1() {
		return descImage1;
	}
	public void setDescImage1(String descImage1) {
		this.descImage1 = descImage1;
	}
	public String getDescImage2() {
		return descImage2;
	}
	public void setDescImage2(String descImage2) {
		this.descImage2 = descImage2;
	}
	public String getDescImage3() {
		return descImage3;
	}
	public void setDescImage3(String descImage3) {
		this.descImage3 = descImage3;
	}
	public String getDescImage4() {
		return descImage4;
	}
	public void setDescImage4(String descImage4) {
		this.descImage4 = descImage4;
	}
	public String getDescImage5() {
		return descImage5;
	}
	public void setDescImage5(String descImage5) {
		this.descImage5 = descImage5;
	}
	public double getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}
	public int getNetWeight() {
		return netWeight;
	}
	public void setNetWeight(int netWeight) {
		this.netWeight = netWeight;
	}
	public int getNetCapacity() {
		return netCapacity;
	}
	public void setNetCapacity(int netCapacity) {
		this.netCapacity = netCapacity;
	}
	public int getGrossWeight() {
		return grossWeight;
	}
	public void setGrossWeight(int grossWeight) {
		this.grossWeight = grossWeight;
	}
	public String getDescHtml() {
		return descHtml;
	}
	public void setDescHtml(String descHtml) {
		this.descHtml = descHtml;
	}
	public int getEvaluateLevel() {
		return evaluateLevel;
	}
	public void setEvaluateLevel(int evaluateLevel) {
		this.evaluateLevel = evaluateLevel;
	}
	

}
