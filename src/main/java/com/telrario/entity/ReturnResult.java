/*
 * Holds an action reply: a success flag and four message strings. Nothing here chooses among the
 * strings, and each stays null until set, so a reader must pick the field that this reply filled.
 */
package com.telrario.entity;

/**
 * Generic reply of an action: success flag and message texts (errorMsg may carry a key or order no).
 */
public class ReturnResult {

	private boolean success;
	private String errorMsg;
	private String message;
	/**
	 * failMessage and successMessage are separate from message; setting one leaves the others
	 * untouched.
	 */
	private String failMessage;
	private String successMessage;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFailMessage() {
		return failMessage;
	}

	public void setFailMessage(String failMessage) {
		this.failMessage = failMessage;
	}

	public String getSuccessMessage() {
		return successMessage;
	}

	public void setSuccessMessage(String successMessage) {
		this.successMessage = successMessage;
	}
}
