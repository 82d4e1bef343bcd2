/*
 * A serializable, mutable holder for one group-buy cart line. It carries platform order numbers,
 * price, quantity, points, evaluation and complaint data, flags for editing and checkout
 * selection, a per-item total, and the attached ProduceDetailMsg. Every setter stores its argument
 * as given: no setter validates input or updates another field.
 */
package com.telrario.shoppingCar;

import com.telrario.entity.ProduceDetailMsg;

import java.io.Serializable;

/**
 * Java serialization of an instance succeeds only if groupbuySale is null or of a serializable
 * type, since that field is neither transient nor primitive.
 */
public class GroupbuyGoods implements Serializable {
	
	/**
	 * The serial version is fixed at 1L, so data written by Java serialization still reads back
	 * after field changes unless this value is changed too.
	 */
	private static final long serialVersionUID = 1L;
	
	
	/** 平台团购单号（平台） */
	private long orderNo;
	/** 团购单细号（平台） */
	private int gbiNo;
	/** 团购货号（平台） */
	private int gbsNo;
	/** 供应商号（平台） */
	private int supplierNo;
	/** 单价（平台） */
	private double unitPrice;
	/** 数量（平台） */
	private int quantity;
	/** 消费者积分（平台） */
	private int consumerPoints;
	/** 版本号（平台） */
	private int version;
	/** 订单明细号 */
	private int orderNoD;
	/** 团购订单评价号 */
	private int orderNoGd;
	/** 订单评价等级 */
	private int evaluateLevel;
	/** 订单评价信息 */
	private String evaluateComment;
	/** 向平台投诉'处理状态' */
	private String complaintStatus;
	
	/** 创建时间 */
	private String createdDt;
	
	/** 操作时 指定的产品是否在编辑状态 */ 
	private boolean editing;
	
	/** 是否被选择结算 */
	private boolean ChildSelected;
	
	/** 每件商品的合计 */
	private double itemCost;
	
	/** 产品信息 */
	private  ProduceDetailMsg groupbuySale;
	

	public int getEvaluateLevel() {
		return evaluateLevel;
	}

	public void setEvaluateLevel(int evaluateLevel) {
		this.evaluateLevel = evaluateLevel;
	}

	public String getEvaluateComment() {
		return evaluateComment;
	}

	public void setEvaluateComment(String evaluateComment) {
		this.evaluateComment = evaluateComment;
	}

	public String getComplaintStatus() {
		return complaintStatus;
	}

	public void setComplaintStatus(String complaintStatus) {
		this.complaintStatus = complaintStatus;
	}

	public int getOrderNoGd() {
		return orderNoGd;
	}

	public void setOrderNoGd(int orderNoGd) {
		this.orderNoGd = orderNoGd;
	}

	public int getOrderNoD() {
		return orderNoD;
	}

	public void setOrderNoD(int orderNoD) {
		this.orderNoD = orderNoD;
	}

	public long getOrderNo() {
		return orderNo;
	}

	/**
	 * orderNo is the one long identifier; the other numbers are int.
	 */
	public void setOrderNo(long orderNo) {
		this.orderNo = orderNo;
	}

	public int getGbiNo() {
		return gbiNo;
	}

	public void setGbiNo(int gbiNo) {
		this.gbiNo = gbiNo;
	}

	public int getGbsNo() {
		return gbsNo;
	}

	public void setGbsNo(int gbsNo) {
		this.gbsNo = gbsNo;
	}

	public int getSupplierNo() {
		return supplierNo;
	}

	public void setSupplierNo(int supplierNo) {
		this.supplierNo = supplierNo;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	/**
	 * The price is a binary double, so totals built from it can carry rounding error.
	 */
	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getConsumerPoints() {
		return consumerPoints;
	}

	public void setConsumerPoints(int consumerPoints) {
		this.consumerPoints = consumerPoints;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getCreatedDt() {
		return createdDt;
	}

	public void setCreatedDt(String createdDt) {
		this.createdDt = createdDt;
	}

	public boolean isEditing() {
		return editing;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	public boolean isChildSelected() {
		return ChildSelected;
	}

	/**
	 * The field is named ChildSelected, so the lowercase parameter does not shadow it and no this.
	 * is needed.
	 */
	public void setChildSelected(boolean childSelected) {
		ChildSelected = childSelected;
	}

	public double getItemCost() {
		return itemCost;
	}

	/**
	 * itemCost is not recomputed when unitPrice or quantity change, so a caller that changes
	 * either must set it again.
	 */
	public void setItemCost(double itemCost) {
		this.itemCost = itemCost;
	}

	public ProduceDetailMsg getGroupbuySale() {
		return groupbuySale;
	}

	/**
	 * The reference is stored, not copied, so changes made through it later show here.
	 */
	public void setGroupbuySale(ProduceDetailMsg groupbuySale) {
		this.groupbuySale = groupbuySale;
	}
 

}
