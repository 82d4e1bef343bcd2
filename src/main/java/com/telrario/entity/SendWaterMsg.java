/*
 * Describes one provider entry: compBcNo and compBcName, an average evaluation, a text
 * description, up to five image references and a service number, each behind plain accessors.
 */
package com.telrario.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape.
 * Adding or changing a member changes that value, and older serialized forms then fail to load
 * with InvalidClassException.
 */
public class SendWaterMsg implements Serializable{
	private int compBcNo;
	/**
	 * A double, unlike the int evaluateLevel used elsewhere in this package, so fractional
	 * averages such as 4.5 are kept.
	 */
	private double avgEvaluate;
	private String compBcName;
	private String	descText;	
	private String	descImage1;	
	private String	descImage2;	
	private String	descImage3;	
	private String	descImage4;	
	private String descImage5;
	private int serviceNo;
	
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
