package com.telrario.entity;

/**
 * Failure reply of the fee bill lists; only the message is read.
 */
public class ErroeMsg {

	/**
	 * This is the only field; it is null until set, so guard it before showing it.
	 */
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
