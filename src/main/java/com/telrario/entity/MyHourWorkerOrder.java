/*
 * Holds one hourly worker order as a contact, an order message, a list of bill lines and a list of
 * history records, all set and read through plain accessors.
 */
package com.telrario.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Hourly worker order bundle: company contact, order message, bill lines and history, all
 * Serializable.
 */
public class MyHourWorkerOrder implements Serializable{
	/**
	 * 钟点工
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Serializing this object also writes every nested field, so Logistic, the order message, each
	 * bill line and each history element must be Serializable, or writing throws
	 * NotSerializableException.
	 */
	private Logistic cominf;
	private MyHourWorkerOrderMsg hourly;
	/**
	 * Both lists are kept by reference: a setter stores the caller's list and its getter returns
	 * that same list, and a list never set stays null.
	 */
	private ArrayList<MyHourWorkerOrderBillMsg> hourlyBills;private ArrayList<RepairOrderHistory> hourlyHs;
	public ArrayList<RepairOrderHistory> getHourlyHs() {
		return hourlyHs;
	}
	public void setHourlyHs(ArrayList<RepairOrderHistory> hourlyHs) {
		this.hourlyHs = hourlyHs;
	}
	public Logistic getCominf() {
		return cominf;
	}
	public void setCominf(Logistic cominf) {
		this.cominf = cominf;
	}
	public MyHourWorkerOrderMsg getHourly() {
		return hourly;
	}
	public void setHourly(MyHourWorkerOrderMsg hourly) {
		this.hourly = hourly;
	}
	public ArrayList<MyHourWorkerOrderBillMsg> getHourlyBills() {
		return hourlyBills;
	}
	public void setHourlyBills(ArrayList<MyHourWorkerOrderBillMsg> hourlyBills) {
		this.hourlyBills = hourlyBills;
	}

}
