/*
 * Carries a login or registration check result as four booleans behind plain accessors, all false
 * until set.
 */
package com.telrario.entity;

import java.io.Serializable;

public class UserMsgCheck implements Serializable {

	private static final long serialVersionUID = 1L;	
	
	private boolean success ;
	
	/**
	 * The field is named IsPassword with a capital I, so the setter can assign it without "this";
	 * by bean naming, the accessors isIsPassword, isRegist and isRelogin expose the properties
	 * isPassword, regist and relogin.
	 */
	private boolean IsPassword;
	private boolean isRegist;
	private boolean isRelogin;
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public boolean isIsPassword() {
		return IsPassword;
	}
	public void setIsPassword(boolean isPassword) {
		IsPassword = isPassword;
	}
	public boolean isRegist() {
		return isRegist;
	}
	public void setRegist(boolean isRegist) {
		this.isRegist = isRegist;
	}
	public boolean isRelogin() {
		return isRelogin;
	}
	public void setRelogin(boolean isRelogin) {
		this.isRelogin = isRelogin;
	}
	
	
}
