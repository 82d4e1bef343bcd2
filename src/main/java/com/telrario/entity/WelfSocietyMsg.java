/*
 * Holds one order record along with nested objects: a WelfSocietySale, a MyAddressMsg delivery
 * address, a list of ShoppingCartBean entries and a list of RepairOrderHistory entries. Scalar
 * fields cover cost, delivery, status, rating and audit data. Each accessor reads or writes one
 * field with no checks or copying, so nested objects and lists stay null until set and are shared
 * with whoever passed them in.
 */
package com.telrario.entity;

import com.telrario.shoppingCar.ShoppingCartBean;

import java.util.ArrayList;

public class WelfSocietyMsg {

	private String canceled;
	private String cateId;
	private String comment;
	/**
	 * consumer is an int here, while WaterOrderMsg keeps consumer as long.
	 */
	private int consumer;
	private int consumerPoints;
	private String createdBy;
	private String currentStatus;
	private String deliveryCompany;//物流公司
	/**
	 * Cost fields are text, unlike the double prices on WelfSocietySale, and none is summed here:
	 * setting itemCost to "10" and deliveryCost to "5" leaves totalCost null until setTotalCost is
	 * called.
	 */
	private String deliveryCost;//物流费用
	private int deliveryNo;
	private String deliveryOrder;
	private String evaluateComment;
	private int evaluateLevel;
	/**
	 * gbiNo is stored apart from groupbuySale, so it may differ from groupbuySale.getGbiNo();
	 * neither setter updates the other.
	 */
	private int gbiNo;
	private int gbsNo;
	private String itemCost;//物品费用
	private String itemName;
	private String orderCate;
	private int quantity;
	/**
	 * sid is a long here, but WelfSocietySale.sid is an int.
	 */
	private long sid;
	private int supplierNo;
	private String totalCost;
	/**
	 * unitPrice is text too; quantity times unitPrice is never computed, so itemCost must be set
	 * on its own.
	 */
	private String unitPrice;
	private String updatedBy;
	private String updatedDt;
	private int version;
	private WelfSocietySale groupbuySale;
	/**
	 * createdDt has no createDt twin here, unlike WaterOrderMsg.
	 */
	private String createdDt;
	/**
	 * userDelivery and userDeliveryNo are set independently; setUserDelivery does not change
	 * userDeliveryNo.
	 */
	private MyAddressMsg userDelivery;
	private int userDeliveryNo;
	private ArrayList<ShoppingCartBean> groupbuyOrderDs;
	/**
	 * The element type is RepairOrderHistory, so any history stored here must be that class.
	 */
	private ArrayList<RepairOrderHistory> groupbuyOrderH;
	
	public int getUserDeliveryNo() {
		return userDeliveryNo;
	}
	public void setUserDeliveryNo(int userDeliveryNo) {
		this.userDeliveryNo = userDeliveryNo;
	}
	public ArrayList<ShoppingCartBean> getGroupbuyOrderDs() {
		return groupbuyOrderDs;
	}
	/**
	 * Stores the given list itself, so adding to it afterwards also changes what
	 * getGroupbuyOrderDs returns.
	 */
	public void setGroupbuyOrderDs(ArrayList<ShoppingCartBean> groupbuyOrderDs) {
		this.groupbuyOrderDs = groupbuyOrderDs;
	}
	public String getCreatedDt() {
		return createdDt;
	}
	public void setCreatedDt(String createdDt) {
		this.createdDt = createdDt;
	}
	public WelfSocietySale getGroupbuySale() {
		return groupbuySale;
	}
	/**
	 * Replacing groupbuySale leaves itemName, unitPrice and gbiNo on this object unchanged.
	 */
	public void setGroupbuySale(WelfSocietySale groupbuySale) {
		this.groupbuySale = groupbuySale;
	}
	public MyAddressMsg getUserDelivery() {
		return userDelivery;
	}
	public void setUserDelivery(MyAddressMsg userDelivery) {
		this.userDelivery = userDelivery;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getCateId() {
		return cateId;
	}
	public void setCateId(String cateId) {
		this.cateId = cateId;
	}
	public int getConsumer() {
		return consumer;
	}
	public void setConsumer(int consumer) {
		this.consumer = consumer;
	}
	public String getOrderCate() {
		return orderCate;
	}
	public void setOrderCate(String orderCate) {
		this.orderCate = orderCate;
	}
	public int getDeliveryNo() {
		return deliveryNo;
	}
	public void setDeliveryNo(int deliveryNo) {
		this.deliveryNo = deliveryNo;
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
	public String getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public String getItemCost() {
		return itemCost;
	}
	public void setItemCost(String itemCost) {
		this.itemCost = itemCost;
	}
	public String getDeliveryCost() {
		return deliveryCost;
	}
	public void setDeliveryCost(String deliveryCost) {
		this.deliveryCost = deliveryCost;
	}
	public String getTotalCost() {
		return totalCost;
	}
	public void setTotalCost(String totalCost) {
		this.totalCost = totalCost;
	}
	public String getDeliveryCompany() {
		return deliveryCompany;
	}
	public void setDeliveryCompany(String deliveryCompany) {
		this.deliveryCompany = deliveryCompany;
	}
	public String getDeliveryOrder() {
		return deliveryOrder;
	}
	public void setDeliveryOrder(String deliveryOrder) {
		this.deliveryOrder = deliveryOrder;
	}
	public String getCurrentStatus() {
		return currentStatus;
	}
	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}
	public String getCanceled() {
		return canceled;
	}
	public void setCanceled(String canceled) {
		this.canceled = canceled;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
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
	public int getConsumerPoints() {
		return consumerPoints;
	}
	public void setConsumerPoints(int consumerPoints) {
		this.consumerPoints = consumerPoints;
	}
	public long getSid() {
		return sid;
	}
	public void setSid(long sid) {
		this.sid = sid;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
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
	public ArrayList<RepairOrderHistory> getGroupbuyOrderH() {
		return groupbuyOrderH;
	}
	/**
	 * Keeps the list reference as passed; a null argument makes getGroupbuyOrderH return null.
	 */
	public void setGroupbuyOrderH(ArrayList<RepairOrderHistory> groupbuyOrderH) {
		this.groupbuyOrderH = groupbuyOrderH;
	}
	
	
	
}
