/*
 * Holds one fee bill: a long id, a title, the total fee, a bill period as two strings, a settled
 * mark as text, created, updated and settled times as strings, the house address, the owner, payer
 * and payee, the payment channel, and the amounts paid and given back. It does no validation; each
 * setter stores its value as given.
 */
package com.telrario.entity;

/**
 * A property fee bill.
 */
public class PropertyPayMsg {

	private long sid;
	private String billTitle;
	/**
	 * Money is held as a binary double, where 0.1 + 0.2 yields 0.30000000000000004, so sums over
	 * several bills may need rounding before display.
	 */
	private double totalFee;
	private String billPeriodB;
	private String billPeriodE;
	/**
	 * A String rather than a boolean, so its states are whatever text is stored.
	 */
	private String billSettled;
	/**
	 * All timestamps here are plain strings; any ordering or date arithmetic needs parsing outside
	 * this class.
	 */
	private String createdDt;
	private String updatedDt;
	private String settledDt;
	private String houseAddr;
	private String ownerName;
	private String ownerMobile;
	private String payerName;
	private String payeeName;
	private String paymentChannel;
	/**
	 * No method derives actualPayment, givingChange or totalFee from the others; each one is set
	 * on its own.
	 */
	private double actualPayment;
	private double givingChange;

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public String getBillTitle() {
		return billTitle;
	}

	public void setBillTitle(String billTitle) {
		this.billTitle = billTitle;
	}

	public double getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(double totalFee) {
		this.totalFee = totalFee;
	}

	public String getBillPeriodB() {
		return billPeriodB;
	}

	public void setBillPeriodB(String billPeriodB) {
		this.billPeriodB = billPeriodB;
	}

	public String getBillPeriodE() {
		return billPeriodE;
	}

	public void setBillPeriodE(String billPeriodE) {
		this.billPeriodE = billPeriodE;
	}

	public String getBillSettled() {
		return billSettled;
	}

	public void setBillSettled(String billSettled) {
		this.billSettled = billSettled;
	}

	public String getCreatedDt() {
		return createdDt;
	}

	public void setCreatedDt(String createdDt) {
		this.createdDt = createdDt;
	}

	public String getUpdatedDt() {
		return updatedDt;
	}

	public void setUpdatedDt(String updatedDt) {
		this.updatedDt = updatedDt;
	}

	public String getSettledDt() {
		return settledDt;
	}

	public void setSettledDt(String settledDt) {
		this.settledDt = settledDt;
	}

	public String getHouseAddr() {
		return houseAddr;
	}

	public void setHouseAddr(String houseAddr) {
		this.houseAddr = houseAddr;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwnerMobile() {
		return ownerMobile;
	}

	public void setOwnerMobile(String ownerMobile) {
		this.ownerMobile = ownerMobile;
	}

	public String getPayerName() {
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public String getPaymentChannel() {
		return paymentChannel;
	}

	public void setPaymentChannel(String paymentChannel) {
		this.paymentChannel = paymentChannel;
	}

	public double getActualPayment() {
		return actualPayment;
	}

	public void setActualPayment(double actualPayment) {
		this.actualPayment = actualPayment;
	}

	public double getGivingChange() {
		return givingChange;
	}

	public void setGivingChange(double givingChange) {
		this.givingChange = givingChange;
	}
}
