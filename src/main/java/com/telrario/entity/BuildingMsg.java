/*
 * Holds a building record: its name, sid, version, creation date, updater and the village number
 * it belongs to, each exposed through a plain getter and setter.
 */
package com.telrario.entity;

public class BuildingMsg {

	
	private String updatedBy;
	private int villageNo;
	public String getUpdatedBy() {
		return updatedBy;
	}
	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}
	public int getVillageNo() {
		return villageNo;
	}
	public void setVillageNo(int villageNo) {
		this.villageNo = villageNo;
	}
	/**
	 * Placing these fields after the first accessors has no effect in Java. Each one defaults to
	 * null or 0 until its setter is called.
	 */
	private String buildingName;
	private int sid;
	private int version;
	private String createdDt;

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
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

	public String getCreatedDt() {
		return createdDt;
	}

	public void setCreatedDt(String createdDt) {
		this.createdDt = createdDt;
	}

}
