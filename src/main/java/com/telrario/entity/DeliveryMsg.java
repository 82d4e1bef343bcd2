/*
 * Pairs an int dcNo with a delivery name, each exposed through a plain getter and setter.
 */
package com.telrario.entity;

public class DeliveryMsg {

	private int dcNo;
	private String deliveryName;

	public int getDcNo() {
		return dcNo;
	}

	public void setDcNo(int dcNo) {
		this.dcNo = dcNo;
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}

}
