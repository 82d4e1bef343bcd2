/*
 * Describes one sale listing: item name and category, five image slots, an HTML description and
 * three keywords, a sale window and delivery date as text, quantity limits, three price fields,
 * and weight and capacity. Each accessor maps to exactly one field with no parsing or validation,
 * so every value reads back exactly as it was set, and unset fields are null, 0 or 0.0.
 */
package com.telrario.entity;

public class WelfSocietySale {

	private String comment;
	private String deliveryDt;
	private String descHtml;
	/**
	 * Images come in five fixed slots rather than a list, so at most five are held, and an unused
	 * slot stays null.
	 */
	private String descImage1;
	private String descImage2;
	private String descImage3;
	private String descImage4;
	private String descImage5;
	private int gbiNo;
	/**
	 * Weight and capacity fields are int, so fractional amounts cannot be held.
	 */
	private int grossWeight;
	private String itemCate;
	private String itemName;
	/**
	 * Three fixed keyword slots, each read and written on its own.
	 */
	private String keyword1;
	private String keyword2;
	private String keyword3;
	private int netCapacity;
	private int netWeight;
	private int orderBy;
	/**
	 * quantityFloor, quantityCeiling and quantityUser are not checked against one another; a floor
	 * of 10 with a ceiling of 5 is stored as given.
	 */
	private int quantityCeiling;
	private int quantityFloor;
	private int quantityUser;
	/**
	 * Sale dates are plain text; nothing here parses them or checks that saleBeginDt comes before
	 * saleEndDt.
	 */
	private String saleBeginDt;
	private String saleCate;
	private String saleEndDt;
	private String saleTarget;
	/**
	 * selected and status are free text; no fixed set of values is enforced here.
	 */
	private String selected;
	/**
	 * sid is an int here, while WelfSocietyMsg stores sid as a long.
	 */
	private int sid;
	private String status;
	/**
	 * unitPrice, unitPriceDiscount and activityPrice are independent: setting unitPrice to 20.0
	 * and unitPriceDiscount to 15.0 leaves activityPrice at 0.0, and nothing picks which price
	 * applies.
	 */
	private double unitPrice;
	private double unitPriceDiscount;
	/**
	 * Changes only through setVersion; no other setter here touches it.
	 */
	private int version;
	private double activityPrice;





	/**
	 * gbiNo here can differ from WelfSocietyMsg.gbiNo, since no code links the two.
	 */
	public int getGbiNo() {
		return gbiNo;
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
	public String getDescHtml() {
		return descHtml;
	}
	public void setDescHtml(String descHtml) {
		this.descHtml = descHtml;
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
	public double getActivityPrice() {
		return activityPrice;
	}
	public void setActivityPrice(double activityPrice) {
		this.activityPrice = activityPrice;
	}
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}


}
