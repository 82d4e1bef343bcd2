/*
 * Holds the profile of one worker entry: a number and name, an average evaluation score, a
 * description text, up to five image strings and a serviceNo, each behind a plain getter and
 * setter. It is Serializable but declares no serialVersionUID, so the JVM derives one from the
 * class shape, and adding or removing a field changes it.
 */
package com.telrario.entity;

import java.io.Serializable;

/**
 * 定时小时工信息
 */
public class TimerWorker implements Serializable{

	private int compBcNo;
	/**
	 * avgEvaluate is stored as given, with no range check.
	 */
	private double avgEvaluate;
	private String compBcName;
	private String descText;
	/**
	 * The five image slots are numbered fields, so code that walks them must call each accessor by
	 * name, and any slot may be null.
	 */
	private String descImage1;
	private String descImage2;
	private String descImage3;
	private String descImage4;
	private String descImage5;
	private int  serviceNo;
	

	public int getCompBcNo() {
		return compBcNo;
	}
	public void setCompBcNo(int compBcNo) {
		this.compBcNo = compBcNo;
	}
	public double getAvgEvaluate() {
		return avgEvaluate;
	}
	public void setAvgEvaluate(double avgEvaluate) {
		this.avgEvaluate = avgEvaluate;
	}
	public String getCompBcName() {
		return compBcName;
	}
	public void setCompBcName(String compBcName) {
		this.compBcName = compBcName;
	}
	
	public String getDescText() {
		return descText;
	}
	public void setDescText(String descText) {
		this.descText = descText;
	}
	
	public String getDescImage1() {
		return descImage1;
	}
	public void setDescImage1(String descImage1) {
		this.descImage1 = descImage1;
	}
	
	public String getDescImage2() {
		return descImage2;
	}
	public void setDescImage2(String descImage2) {
		this.descImage2 = descImage2;
	}
	
	public String getDescImage3() {
		return descImage3;
	}
	public void setDescImage3(String descImage3) {
		this.descImage3 = descImage3;
	}
	
	public String getDescImage4() {
		return descImage4;
	}
	public void setDescImage4(String descImage4) {
		this.descImage4 = descImage4;
	}
	
	public String getDescImage5() {
		return descImage5;
	}
	public void setDescImage5(String descImage5) {
		this.descImage5 = descImage5;
	}
	public int getServiceNo() {
		return serviceNo;
	}
	public void setServiceNo(int serviceNo) {
		this.serviceNo = serviceNo;
	}
	
	
	
}
