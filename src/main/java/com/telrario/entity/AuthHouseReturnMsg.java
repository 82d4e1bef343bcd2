package com.telrario.entity;

/**
 * Reply of authHouse; success is a numeric string here.
 */
public class AuthHouseReturnMsg {

	/**
	 * This is a string, unlike the boolean success of other replies, so compare its text.
	 */
	private String success;
	private String message;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
