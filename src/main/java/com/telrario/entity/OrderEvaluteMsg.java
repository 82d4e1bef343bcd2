/*
 * Holds one evaluation: an int level, a comment, an update timestamp string and a nickname, each
 * behind a plain getter and setter.
 */
package com.telrario.entity;

public class OrderEvaluteMsg {
	/**
	 * An int, so an unset level reads as 0; no range is enforced on it.
	 */
	private int evaluateLevel;
	private String evaluateComment;
	private String updatedDt;
	private String nickName;
	
	
	public int getEvaluateLevel() {
		return evaluateLevel;
	}


	public void setEvaluateLevel(int evaluateLevel) {
		this.evaluateLevel = evaluateLevel;
	}


	public String getEvaluateComment() {
		return evaluateComment;
	}


	public void setEvaluateComment(String evaluateComment) {
		this.evaluateComment = evaluateComment;
	}


	public String getUpdatedDt() {
		return updatedDt;
	}


	public void setUpdatedDt(String updatedDt) {
		this.updatedDt = updatedDt;
	}


	public String getNickName() {
		return nickName;
	}


	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
}
