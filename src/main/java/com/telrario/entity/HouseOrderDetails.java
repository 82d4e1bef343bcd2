/*
 * Groups one house order record with a list of bill entries and a list of history entries. Setters
 * store the caller's ArrayList itself and getters return that same list, so later changes to it
 * show through. A list that was never set reads as null, not empty.
 */
package com.telrario.entity;

import java.util.ArrayList;

public class HouseOrderDetails {
	HourseOrderDetailOfOrder estate;
	ArrayList<HourseOrderDetailOfBill> estateBills;
	ArrayList<HourseOrderDetailOfHistory> estateHs;
	public HourseOrderDetailOfOrder getEstate() {
		return estate;
	}
	public void setEstate(HourseOrderDetailOfOrder estate) {
		this.estate = estate;
	}
	public ArrayList<HourseOrderDetailOfBill> getEstateBills() {
		return estateBills;
	}
	public void setEstateBills(ArrayList<HourseOrderDetailOfBill> estateBills) {
		this.estateBills = estateBills;
	}
	public ArrayList<HourseOrderDetailOfHistory> getEstateHs() {
		return estateHs;
	}
	public void setEstateHs(ArrayList<HourseOrderDetailOfHistory> estateHs) {
		this.estateHs = estateHs;
	}
	
}
