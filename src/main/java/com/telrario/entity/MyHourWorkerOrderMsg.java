/*
 * Serializable order header for an hourly worker service. It holds the order key, company number
 * and name, consumer, house and address, appointment time, village, comment, category, status and
 * cancel strings, creator, total cost, rating, rating comment and points. Every member is a
 * private field behind a plain getter and setter, with no validation or derivation.
 */
package com.telrario.entity;

import java.io.Serializable;

public class MyHourWorkerOrderMsg implements Serializable {
	/**
	 * This sid is a long, matching NannyMsg and HourseOrderDetailOfOrder, and wider than the int
	 * sid in MyHourWorkerOrderBillMsg.
	 */
	private long sid;//编号（主键）
	private int compNo;
	private String compName;
	private int consumer;
	private int houseNo;
	private String houseAddr;
	private String appointmentDt;
	private int villageNo;
	/**
	 * version is a String here but an int in NannyMsg and HourseOrderDetailOfOrder, so shared code
	 * must convert it; nothing in this class changes it between writes.
	 */
	private String version;
	private String comment;
	private String cateId;
	private String currentStatus;
	/**
	 * currentStatus and canceled are free text; no set of allowed values is enforced.
	 */
	private String canceled;
	/**
	 * The creation time is a String whose format is whatever the caller supplies; it is unrelated
	 * to createdBy.
	 */
	private String createDt;
	private String createdBy;
	private double totalCost;
	/**
	 * evaluateLevel is an int here but a String in NannyMsg, so copying a rating between the two
	 * needs parsing or formatting.
	 */
	private int evaluateLevel;
	private String evaluateComment;
	/**
	 * consumerPoints is stored as given and is not derived from totalCost.
	 */
	private int consumerPoints;
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public int getVillageNo() {
		return villageNo;
	}
	public void setVillageNo(int villageNo) {
		this.villageNo = villageNo;
	}
	public long getSid() {
		return sid;
	}
	public void setSid(long sid) {
		this.sid = sid;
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
	
}
