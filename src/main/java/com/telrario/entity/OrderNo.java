package com.telrario.entity;

import java.util.ArrayList;

/**
 * Reply of an order action: the order number comes in message or errorMsg; items holds remaining water coupons.
 */
public class OrderNo {

	/**
	 * This is false until set.
	 */
	private boolean success;
	/**
	 * The order number can arrive here or in message, so read both.
	 */
	private String errorMsg;
	private String message;
	/**
	 * This is null unless coupons come back in the reply.
	 */
	private ArrayList<WaterVouvherMsg> items;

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

	public ArrayList<WaterVouvherMsg> getItems() {
		return items;
	}

	public void setItems(ArrayList<WaterVouvherMsg> items) {
		this.items = items;
	}
}
