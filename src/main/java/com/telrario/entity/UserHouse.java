package com.telrario.entity;

/**
 * One house of the user in a village; type is 1 or 2.
 */
public class UserHouse {

	/**
	 * An int field defaults to 0, which is neither of the two valid types.
	 */
	private int type;
	private String houseAddr;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getHouseAddr() {
		return houseAddr;
	}

	public void setHouseAddr(String houseAddr) {
		this.houseAddr = houseAddr;
	}
}
