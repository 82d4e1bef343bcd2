/*
 * Carries one cart or catalogue entry: identifiers, sale and delivery times, quantity bounds,
 * prices, descriptive text, up to five images and three keywords, and three weight or capacity
 * numbers. Every member is a plain getter or setter; nothing is parsed, validated or computed from
 * other fields.
 */
package com.telrario.entity;

public class ShoppingCarMsg {
	
	/**
	 * sid is a String here, unlike the long sid in ServiceItemMsg, so the two cannot be compared
	 * directly without conversion.
	 */
	private String sid;    
	private int    gbiNo; 
	/**
	 * The three time fields are plain Strings in whatever format the caller supplies; comparing
	 * them compares text, so "2" sorts after "10" unless the format pads its digits.
	 */
	private String saleBeginDt;
	private String saleEndDt;
	                       
	private String deliveryDt;
	/**
	 * quantityCeiling, quantityFloor and quantityUser are stored independently; nothing keeps
	 * floor at or below quantityUser or quantityUser at or below ceiling.
	 */
	private int quantityCeiling;
	private int quantityFloor;
	private int quantityUser ;
	/**
	 * unitPrice and unitPriceDiscount are kept side by side; no total or effective price is
	 * derived from them here, so any such value is the caller's to compute.
	 */
	private double unitPriceDiscount;
	private String orderBy ;
	private String saleTarget;
	/**
	 * status, orderBy and saleTarget accept any String, including null; no fixed set of values is
	 * enforced.
	 */
	private String status;
	private String comment;
	private String itemName;
	private String itemCate;
	/**
	 * Images and keywords live in fixed numbered slots rather than a list, so a sixth image or
	 * fourth keyword needs a new field and accessor pair.
	 */
	private String descImage1;
	private String descImage2;
	private String descImage3;
	private String descImage4;
	private String descImage5;
	private String keyword1;
	private String keyword2;
	private String keyword3;
	private double unitPrice;
	/**
	 * The weight and capacity fields are ints with no stated unit, and unset values read as 0.
	 */
	private int netWeight;
	private int netCapacity;
	private int grossWeight;
	public int getGbiNo() {
		return gbiNo;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setGbiNo(int gbiNo) {
		this.gbiNo = gbiNo;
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
	public String getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
	public String getSaleTarget() {
		return saleTarget;
	}
	public void setSaleTarget(String saleTarget) {
		this.saleTarget = saleTarget;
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
	public String getKeyword1() {
		return keyword1;
	}
	public void setKeyword1(String keyword1) {
		this.keyword1 = keyword1;
	}
	public String getKeyword2() {
		return keyword2;
	}
	public void setKeyword2(String keyword2) {
		this.keyword2 = keyword2;
	}
	public String getKeyword3() {
		return keyword3;
	}
	public void setKeyword3(String keyword3) {
		this.keyword3 = keyword3;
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

}
