/*
 * Groups a nanny order's company contact, order message, bill list, history list and a BpmItem.
 * Unlike MyHourWorkerOrder it does not implement Serializable, and its contact is a NannyCominf
 * rather than a Logistic, although both carry the same three fields.
 */
package com.telrario.entity;

import java.util.ArrayList;

public class Nanny {
	private NannyCominf cominf;
	private NannyMsg servant;
	/**
	 * Both lists are held by reference: the setter keeps the caller's ArrayList and the getter
	 * returns it, so later edits show through, and an unset list is null.
	 */
	private ArrayList<NannyBillMsg> servantBills;
	private ArrayList<RepairOrderHistory> servantHs;
    private BpmItem bpmitem;
	public BpmItem getBpmitem() {
		return bpmitem;
	}
	public void setBpmitem(BpmItem bpmitem) {
		this.bpmitem = bpmitem;
	}
	public NannyMsg getServant() {
		return servant;
	}
	public void setServant(NannyMsg servant) {
		this.servant = servant;
	}
	public ArrayList<NannyBillMsg> getServantBills() {
		return servantBills;
	}
	public void setServantBills(ArrayList<NannyBillMsg> servantBills) {
		this.servantBills = servantBills;
	}
	public ArrayList<RepairOrderHistory> getServantHs() {
		return servantHs;
	}
	public void setServantHs(ArrayList<RepairOrderHistory> servantHs) {
		this.servantHs = servantHs;
	}
	public NannyCominf getCominf() {
		return cominf;
	}
	public void setCominf(NannyCominf cominf) {
		this.cominf = cominf;
	}

}
