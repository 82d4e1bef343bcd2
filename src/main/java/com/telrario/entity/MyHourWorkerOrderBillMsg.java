/*
 * Serializable bill line for an hourly worker order. It holds an item number and name, a unit
 * price, a duration in hours and minutes, a service date, a quantity, a subtotal and an order
 * time. No field is derived from another; subtotalCost is stored as given and is not computed from
 * unitPrice and quantity.
 */
package com.telrario.entity;

import java.io.Serializable;

public class MyHourWorkerOrderBillMsg implements Serializable{
	/**
	 * 我的钟点工订单详情----账单信息（帐单）
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * flag, siNo and sid are plain ints with no meaning enforced here. sid is an int while the
	 * order message's sid is a long, so copying that key down needs a narrowing cast.
	 */
	private int flag;
	private int siNo;
	private int sid;
	private String orderNo;//服务项目编号
	private String itemName;//服务项目名称
	private double unitPrice;//服务项目单价
	/**
	 * Duration is split into whole hours and minutes, and nothing normalizes them, so a minute
	 * value of 90 stays 90 instead of becoming 1 hour 30.
	 */
	private int quantityHour;//服务时长-时
	private int quantityMinute;//服务时长-分
	private String appointmentDt;//服务日期
	/**
	 * quantity is a double kept apart from the hour and minute fields. A caller who wants it to
	 * match the duration, such as 1.5 for 1 hour 30 minutes, must work that out and set it.
	 */
	private double quantity;//数量
	private double subtotalCost;//小计费用
	private String createdDt;//下单时间
	
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public int getSiNo() {
		return siNo;
	}
	public void setSiNo(int siNo) {
		this.siNo = siNo;
	}
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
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
	public int getQuantityHour() {
		return quantityHour;
	}
	public void setQuantityHour(int quantityHour) {
		this.quantityHour = quantityHour;
	}
	public int getQuantityMinute() {
		return quantityMinute;
	}
	public void setQuantityMinute(int quantityMinute) {
		this.quantityMinute = quantityMinute;
	}
	public String getAppointmentDt() {
		return appointmentDt;
	}
	public void setAppointmentDt(String appointmentDt) {
		this.appointmentDt = appointmentDt;
	}
	public double getQuantity() {
		return quantity;
	}
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}
	public double getSubtotalCost() {
		return subtotalCost;
	}
	public void setSubtotalCost(double subtotalCost) {
		this.subtotalCost = subtotalCost;
	}
	public String getCreatedDt() {
		return createdDt;
	}
	public void setCreatedDt(String createdDt) {
		this.createdDt = createdDt;
	}

}
