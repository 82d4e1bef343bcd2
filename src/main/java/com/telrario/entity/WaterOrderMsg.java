/*
 * Holds the flat fields of one order record: ids as long; text for dates, status and cancel state;
 * and numbers for price, quantity, cost, points and rating. Each accessor reads or writes a single
 * field with no conversion or validation, so unset strings are null and unset numbers are zero.
 */
package com.telrario.entity;

public class WaterOrderMsg {

	private String appointmentDt;
	/**
	 * Stored as text rather than boolean; this class gives its values no meaning and accepts any
	 * string or null.
	 */
	private String canceled;
	private String comment;
	/**
	 * The compNo, consumer, houseNo, orderNo, villageNo and sid fields are long here, while
	 * WaterOrderProject keeps compNo, villageNo and sid as int, so copying between them needs a
	 * cast.
	 */
	private long compNo;
	private long consumer;
	private int consumerPoints;
	/**
	 * createDt and createdDt are two separate fields with their own accessors; setting one leaves
	 * the other unchanged.
	 */
	private String createDt;
	private String createdBy;
	private String createdDt;
	private String currentStatus;
	private String evaluateComment;
	private int evaluateLevel;
	private String houseAddr;
	private long houseNo;
	private String orderCate;
	private long orderNo;
	private double price;
	private int quantity;
	/**
	 * Not computed from price and quantity: with price 2.5 and quantity 4 set, getTotalCost still
	 * returns 0.0 until setTotalCost is called.
	 */
	private double totalCost;
	private String updatedBy;
	private String updatedDt;
	/**
	 * Changes only through setVersion; nothing here increments it when other fields are updated.
	 */
	private int version;
	private long villageNo;
	private long sid;
	private String cateId;
	/**
	 * siNo and sid are independent fields; neither setter touches the other.
	 */
	private int siNo;
	
	public String getCateId() {
		return cateId;
	}
	public void setCateId(String cateId) {
		this.cateId = cateId;
	}
	public long getSid() {
		return sid;
	}
	public void setSid(long sid) {
		this.sid = sid;
	}
	public String getAppointmentDt() {
		return appointmentDt;
	}
	public void setAppointmentDt(String appointmentDt) {
		this.appointmentDt = appointmentDt;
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
	public long getCompNo() {
		return compNo;
	}
	public void setCompNo(long compNo) {
		this.compNo = compNo;
	}
	public long getConsumer() {
		return consumer;
	}
	public void setConsumer(long consumer) {
		this.consumer = consumer;
	}
	public int getConsumerPoints() {
		return consumerPoints;
	}
	public void setConsumerPoints(int consumerPoints) {
		this.consumerPoints = consumerPoints;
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
	public String getCreatedDt() {
		return createdDt;
	}
	public void setCreatedDt(String createdDt) {
		this.createdDt = createdDt;
	}
	public String getCurrentStatus() {
		return currentStatus;
	}
	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}
	public String getEvaluateComment() {
		return evaluateComment;
	}
	public void setEvaluateComment(String evaluateComment) {
		this.evaluateComment = evaluateComment;
	}
	public int getEvaluateLevel() {
		return evaluateLevel;
	}
	public void setEvaluateLevel(int evaluateLevel) {
		this.evaluateLevel = evaluateLevel;
	}
	public String getHouseAddr() {
		return houseAddr;
	}
	public void setHouseAddr(String houseAddr) {
		this.houseAddr = houseAddr;
	}
	public long getHouseNo() {
		return houseNo;
	}
	public void setHouseNo(long houseNo) {
		this.houseNo = houseNo;
	}
	public String getOrderCate() {
		return orderCate;
	}
	public void setOrderCate(String orderCate) {
		this.orderCate = orderCate;
	}
	public long getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(long orderNo) {
		this.orderNo = orderNo;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public double getTotalCost() {
		return totalCost;
	}
	public void setTotalCost(double totalCost) {
		this.totalCost = totalCost;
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
	public long getVillageNo() {
		return villageNo;
	}
	public void setVillageNo(long villageNo) {
		this.villageNo = villageNo;
	}
	public int getSiNo() {
		return siNo;
	}
	public void setSiNo(int siNo) {
		this.siNo = siNo;
	}
	
	
}
