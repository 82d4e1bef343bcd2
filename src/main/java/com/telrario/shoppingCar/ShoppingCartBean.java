/*
 * Holds one cart group: order and delivery details, prices and amounts, and its child goods in
 * groupbuyOrderGds, plus the UI flags editing and groupSelected. The activity gets these objects
 * from Gson through ShoppingCart, which fills fields by their names, so renaming a field stops the
 * matching JSON key from loading. Every accessor only reads or writes its field, and nothing here
 * derives one value from another.
 */
package com.telrario.shoppingCar;

import com.telrario.entity.DeliveryMsg;
import com.telrario.entity.ProduceDetailMsg;

import java.io.Serializable;
import java.util.ArrayList;

public class ShoppingCartBean implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	public int getOrderNoD() {
		return orderNoD;
	}

	public void setOrderNoD(int orderNoD) {
		this.orderNoD = orderNoD;
	}

	/**
	 * The field is a primitive long, so this boxes it and never returns null.
	 */
	public Long getOrderNo() {
		return orderNo;
	}

	/**
	 * Unboxes into a primitive field, so passing null throws a NullPointerException.
	 */
	public void setOrderNo(Long orderNo) {
		this.orderNo = orderNo;
	}

	public int getDeliveryCompanyNo() {
		return deliveryCompanyNo;
	}

	public void setDeliveryCompanyNo(int deliveryCompanyNo) {
		this.deliveryCompanyNo = deliveryCompanyNo;
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}

	public String getDeliveryOrder() {
		return deliveryOrder;
	}

	public void setDeliveryOrder(String deliveryOrder) {
		this.deliveryOrder = deliveryOrder;
	}

	public double getItemCostSum() {
		return itemCostSum;
	}

	public void setItemCostSum(double itemCostSum) {
		this.itemCostSum = itemCostSum;
	}

	public double getDeliveryCost() {
		return deliveryCost;
	}

	public void setDeliveryCost(double deliveryCost) {
		this.deliveryCost = deliveryCost;
	}

	public double getGroupCost() {
		return groupCost;
	}

	public void setGroupCost(double groupCost) {
		this.groupCost = groupCost;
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

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getItemCost() {
		return itemCost;
	}

	public void setItemCost(double itemCost) {
		this.itemCost = itemCost;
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

	public ProduceDetailMsg getGroupbuySale() {
		return groupbuySale;
	}

	public void setGroupbuySale(ProduceDetailMsg groupbuySale) {
		this.groupbuySale = groupbuySale;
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

	public String getCreatedDt() {
		return createdDt;
	}

	public void setCreatedDt(String createdDt) {
		this.createdDt = createdDt;
	}

	public String getDeliveryMon() {
		return deliveryMon;
	}

	public void setDeliveryMon(String deliveryMon) {
		this.deliveryMon = deliveryMon;
	}

	public DeliveryMsg getDeliveryMessage() {
		return deliveryMessage;
	}

	public void setDeliveryMessage(DeliveryMsg deliveryMessage) {
		this.deliveryMessage = deliveryMessage;
	}

	/**
	 * Defaults to false after Gson parsing unless the JSON has an editing key.
	 */
	public boolean isEditing() {
		return editing;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	/**
	 * Like editing, this is false after parsing unless the JSON sets it.
	 */
	public boolean isGroupSelected() {
		return groupSelected;
	}

	public void setGroupSelected(boolean groupSelected) {
		this.groupSelected = groupSelected;
	}

	public String getPacketName() {
		return packetName;
	}

	public void setPacketName(String packetName) {
		this.packetName = packetName;
	}

	public int getPacketNo() {
		return packetNo;
	}

	public void setPacketNo(int packetNo) {
		this.packetNo = packetNo;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show in this bean.
	 */
	public ArrayList<GroupbuyGoods> getGroupbuyOrderGds() {
		return groupbuyOrderGds;
	}

	public void setGroupbuyOrderGds(ArrayList<GroupbuyGoods> groupbuyOrderGds) {
		this.groupbuyOrderGds = groupbuyOrderGds;
	}

	/**
	 * An order number kept as an int, separate from the long orderNo; neither is set from the
	 * other.
	 */
	private int orderNoD;// 订单ID

	private long orderNo;// 订单ID

	private int deliveryCompanyNo;

	private String deliveryName;// 物流公司名称

	private String deliveryOrder;// 物流公司订单号

	/**
	 * These three costs are only stored; no total is computed from them here.
	 */
	private double itemCostSum;
	private double deliveryCost;
	private double groupCost;

	private int gbiNo; // 团购闪购编号
	private int gbsNo;// 团购商品编号
	private int supplierNo; // 供应商编号
	private double unitPrice;// 单价
	private int quantity;// 数量
	/**
	 * Not derived from unitPrice and quantity, e.g. unitPrice 2.5 with quantity 4 leaves itemCost
	 * as set, not 10.0, so whoever changes quantity must update it.
	 */
	private double itemCost;// 金额
	private String comment;// 评价
	private int evaluateLevel;// 评级
	private String evaluateComment;// 评价评论
	private int consumerPoints;// 来源用户消费积分
	private ProduceDetailMsg groupbuySale;// 团购、闪购、拼团信息
	private int version;// 版本
	private String createdBy;// 创建人
	private String createdDt;// 创建时间
	private String deliveryMon;// 届时情况
	private DeliveryMsg deliveryMessage;// 物流信息

	private boolean editing;// 编辑状态
	private boolean groupSelected;// 是否被选中
	private String packetName;// 包裹名称
	private int packetNo;// 包裹编号
	/**
	 * Has no initializer, so it is null when the JSON has no groupbuyOrderGds key.
	 */
	private ArrayList<GroupbuyGoods> groupbuyOrderGds;// 包裹商品

}
