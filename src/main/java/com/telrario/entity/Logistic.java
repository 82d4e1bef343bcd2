/*
 * Serializable holder of three Strings: a company name, a hotline and a consumer phone. Each is
 * stored and returned unchanged with no format check, and each starts as null.
 */
package com.telrario.entity;

import java.io.Serializable;

public class Logistic implements Serializable {
	private String compName;
	private String hotLine;
	private String consumerPhone;
	
	public String getCompName() {
		return compName;
	}
	public void setCompName(String compName) {
		this.compName = compName;
	}
	public String getHotLine() {
		return hotLine;
	}
	public void setHotLine(String hotLine) {
		this.hotLine = hotLine;
	}
	public String getConsumerPhone() {
		return consumerPhone;
	}
	public void setConsumerPhone(String consumerPhone) {
		this.consumerPhone = consumerPhone;
	}

}
