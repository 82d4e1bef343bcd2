/*
 * Holds a floor record: floor name, sid, version, creator, updater and the unitSid it belongs to,
 * each with a plain getter and setter.
 */
package com.telrario.entity;

public class FloorMsg {

	private String createdBy;
	private String floorName;
	private int sid;
	private int version;

	/**
	 * unitSid is a bare int, so an unset value reads as 0 and cannot be told apart from an id of
	 * 0.
	 */
	private int unitSid;
	private String updatedBy;
	
	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getUnitSid() {
		return unitSid;
	}

	public void setUnitSid(int unitSid) {
		this.unitSid = unitSid;
	}

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

}
