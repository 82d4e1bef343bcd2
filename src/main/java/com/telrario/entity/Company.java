/*
 * Holds a company name, a hotline and a consumer phone, all strings with plain getter and setter
 * pairs and no validation or formatting.
 */
package com.telrario.entity;

public class Company {

	 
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
