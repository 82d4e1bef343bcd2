/*
 * Holds one status-history entry of an order: status, comment, author and creation time, each kept
 * as a string behind bean-style getters and setters, with no parsing, defaults or checks of its
 * own, so every field starts null.
 */
package com.telrario.entity;

import java.io.Serializable;

/**
 * One status-history row of an order; status is a numeric string.
 */
public class RepairOrderHistory implements Serializable {

	private String status;
	private String comment;
	private String createdBy;
	private String createdDt;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDt() {
		return createdDt;
	}

	public void setCreatedDt(String createdDt) {
		this.createdDt = createdDt;
	}
}
