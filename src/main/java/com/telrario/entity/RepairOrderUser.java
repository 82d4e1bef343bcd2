package com.telrario.entity;

/**
 * The user of a repair order.
 */
public class RepairOrderUser {

	/**
	 * Holds only the user name of the order; no id or other field is kept.
	 */
	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
