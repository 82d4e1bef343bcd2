/*
 * Plain holder for one room (door) of a floor: its numeric sid and the doorName shown for it.
 */
package com.telrario.entity;

/**
 * A room (door) of a floor.
 */
public class RoomMsg {

	private int sid;
	private String doorName;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getDoorName() {
		return doorName;
	}

	public void setDoorName(String doorName) {
		this.doorName = doorName;
	}
}
