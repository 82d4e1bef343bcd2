/*
 * Carries only a success flag, which is false until set.
 */
package com.telrario.entity;

/**
 * Reply of changeVillage.
 */
public class ChangeVillage {

	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
