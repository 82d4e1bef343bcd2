/*
 * Aggregates a repair order: the RepairOrderDetail record, the RepairOrderUser, a list of
 * RepairOrderHistory entries and a list of RepairOrderBillMsg entries, each set and read as a
 * whole through accessors.
 */
package com.telrario.entity;

import java.util.ArrayList;

public class RepairOrder {
	/**
	 * Lists are held by reference: the getters return the same ArrayList that was set, and each
	 * list is null until its setter runs.
	 */
	private ArrayList<RepairOrderHistory> bpmMaintenanceHs;
	private RepairOrderUser user;
	private RepairOrderDetail bpmMaintenance;
	private ArrayList<RepairOrderBillMsg> bpmMaintenanceBills;
	
	public RepairOrderDetail getBpmMaintenance() {
		return bpmMaintenance;
	}

	public void setBpmMaintenance(RepairOrderDetail bpmMaintenance) {
		this.bpmMaintenance = bpmMaintenance;
	}

	public ArrayList<RepairOrderBillMsg> getBpmMaintenanceBills() {
		return bpmMaintenanceBills;
	}

	public void setBpmMaintenanceBills(ArrayList<RepairOrderBillMsg> bpmMaintenanceBills) {
		this.bpmMaintenanceBills = bpmMaintenanceBills;
	}

	public ArrayList<RepairOrderHistory> getBpmMaintenanceHs() {
		return bpmMaintenanceHs;
	}

	public void setBpmMaintenanceHs(ArrayList<RepairOrderHistory> bpmMaintenanceHs) {
		this.bpmMaintenanceHs = bpmMaintenanceHs;
	}

	public RepairOrderUser getUser() {
		return user;
	}

	public void setUser(RepairOrderUser user) {
		this.user = user;
	}
}
