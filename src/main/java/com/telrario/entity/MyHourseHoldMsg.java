/*
 * Holds one household request: a numeric uhNo, an int status, a user id and name, and the house
 * address text. It has no logic.
 */
package com.telrario.entity;

/**
 * A household member request for one of the user's houses; status is 1, 2 or 3.
 */
public class MyHourseHoldMsg {

	private int uhNo;
	/**
	 * A plain int with no check, so values other than 1, 2 or 3 are stored as given; 0 is the
	 * default before set.
	 */
	private int status;
	private String userId;
	private String userName;
	private String houseAddr;

	public int getUhNo() {
		return uhNo;
	}

	public void setUhNo(int uhNo) {
		this.uhNo = uhNo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHouseAddr() {
		return houseAddr;
	}

	public void setHouseAddr(String houseAddr) {
		this.houseAddr = houseAddr;
	}
}
