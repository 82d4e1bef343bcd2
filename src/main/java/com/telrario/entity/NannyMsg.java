/*
 * Nanny order header with the key, company, consumer, house and address, appointment, village,
 * comment, category, status and cancel strings, and creation data. It also holds total cost, order
 * category, points, term, an overnight value, a rating, a rating comment and a version. It shares
 * most fields with MyHourWorkerOrderMsg but differs in the types of version and evaluateLevel, and
 * it adds orderCate, term and overnight. No setter validates or derives a value.
 */
package com.telrario.entity;

public class NannyMsg {
	private long sid;//编号（主键）
	private int compNo;
	private String compName;
	private int consumer;
	private int houseNo;
	private String houseAddr;
	private String appointmentDt;
	private int villageNo;
	private String comment;
	private String cateId;
	private String currentStatus;
	private String canceled;
	private String createDt;
	private String createdBy;
	/**
	 * totalCost is stored exactly as given and is not summed from any bill list.
	 */
	private double totalCost;
	private String orderCate;
	private int consumerPoints;
	/**
	 * term is an int with no unit or range enforced. overnight is a String rather than a boolean,
	 * so callers compare its text.
	 */
	private int term;
	private String overnight;
	/**
	 * evaluateLevel is a String here but an int in MyHourWorkerOrderMsg. Converting with
	 * Integer.parseInt("4") gives 4, while a null or non-numeric value throws
	 * NumberFormatException.
	 */
	private String evaluateLevel;
	private String evaluateComment;
	/**
	 * version is an int here but a String in MyHourWorkerOrderMsg; String.valueOf(3) gives "3"
	 * when moving it across.
	 */
	private int version;
	
	public int getVersion() {
		return version;
	}
	/**
	 * setVersion stores the value as given; nothing in this class increments or compares it.
	 */
	public void setVersion(int version) {
		this.version = version;
	}
	public long getSid() {
		return sid;
	}
	public void setSid(long sid) {
		this.sid = sid;
	}
	public int getVillageNo() {
		return villageNo;
	}
	public void setVillageNo(int villageNo) {
		this.villageNo = villageNo;
	}
	public int getCompNo() {
		return compNo;
	}
	public void setCompNo(int compNo) {
		this.compNo = compNo;
	}
	public String getCompName() {
		return compName;
	}
	public void setCompName(String compName) {
		this.compName = compName;
	}
	public int getConsumer() {
		return consumer;
	}
	public void setConsumer(int consumer) {
		this.consumer = consumer;
	}
	public String getHouseAddr() {
		return houseAddr;
	}
	public void setHouseAddr(String houseAddr) {
		this.houseAddr = houseAddr;
	}
	public int getHouseNo() {
		return houseNo;
	}
	public void setHouseNo(int houseNo) {
		this.houseNo = houseNo;
	}
	public String getAppointmentDt() {
		return appointmentDt;
	}
	public void setAppointmentDt(String appointmentDt) {
		this.appointmentDt = appointmentDt;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getCateId() {
		return cateId;
	}
	public void setCateId(String cateId) {
		this.cateId = cateId;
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
	public double getTotalCost() {
		return totalCost;
	}
	public void setTotalCost(double totalCost) {
		this.totalCost = totalCost;
	}
	public String getOrderCate() {
		return orderCate;
	}
	public void setOrderCate(String orderCate) {
		this.orderCate = orderCate;
	}
	public int getConsumerPoints() {
		return consumerPoints;
	}
	public void setConsumerPoints(int consumerPoints) {
		this.consumerPoints = consumerPoints;
	}
	public int getTerm() {
		return term;
	}
	public void setTerm(int term) {
		this.term = term;
	}
	public String getOvernight() {
		return overnight;
	}
	public void setOvernight(String overnight) {
		this.overnight = overnight;
	}
	public String getEvaluateLevel() {
		return evaluateLevel;
	}
	public void setEvaluateLevel(String evaluateLevel) {
		this.evaluateLevel = evaluateLevel;
	}
	public String getEvaluateComment() {
		return evaluateComment;
	}
	public void setEvaluateComment(String evaluateComment) {
		this.evaluateComment = evaluateComment;
	}
	
}
