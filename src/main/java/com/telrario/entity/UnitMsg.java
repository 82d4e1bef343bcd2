/*
 * Plain holder for one unit of a building: its numeric sid and the unitName shown for it.
 */
package com.telrario.entity;

/**
 * A unit of a building.
 */
public class UnitMsg {

	private int sid;
	private String unitName;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
}
