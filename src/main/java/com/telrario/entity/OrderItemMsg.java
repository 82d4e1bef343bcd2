/*
 * Describes one order as flat state: id, category, company and village numbers, status and
 * cancellation text, consumer, version, creation date, address and order category. All of it is
 * stored without validation.
 */
package com.telrario.entity;

/**
 * Fields have package access, so classes in com.telrario.entity can read and write them without the
 * accessors.
 */
public class OrderItemMsg {
	/**
	 * A boxed Long, so an order without an id holds null, and getSid returns it without unboxing.
	 */
	Long sid;
	String cateId;
	String compName;
	int compNo;
	int villageNo;
	String currentStatus;
	/**
	 * Held as a String rather than a boolean, so its meaning depends on whatever text is stored in
	 * it.
	 */
	String canceled;
	int consumer;
	/**
	 * A plain int copied in and out; nothing here increments it or compares it on update.
	 */
	int version;
	String createdDt;
	String houseAddr;
	/**
	 * Stored per item alongside the order fields; this class does not compute it.
	 */
	int totalProperty;
	String orderCate;
	
	public Long getSid() {
        return sid;
    }

    public void setSid(Long sid) {
        this.sid = sid;
    }
    
	public String getCateId() {
		return cateId;
	}
	public void setCateId(String cateId) {
		this.cateId = cateId;
	}
	public String getCompName() {
		return compName;
	}
	public void setCompName(String compName) {
		this.compName = compName;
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
	public int getConsumer() {
		return consumer;
	}
	public void setConsumer(int consumer) {
		this.consumer = consumer;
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
	public String getHouseAddr() {
		return houseAddr;
	}
	public void setHouseAddr(String houseAddr) {
		this.houseAddr = houseAddr;
	}
	public int getTotalProperty() {
		return totalProperty;
	}
	public void setTotalProperty(int totalProperty) {
		this.totalProperty = totalProperty;
	}
    public String getOrderCate() {
        return orderCate;
    }
    public void setOrderCate(String orderCate) {
        this.orderCate = orderCate;
    }
	
}
