/*
 * Holds a house address string and a long uhNo, each with a plain getter and setter.
 */
package com.telrario.entity;

public class AuthenticationAddressMsg {
	private long uhNo;
	private String houseAddr;

	public String getHouseAddr() {
		return houseAddr;
	}
	public void setHouseAddr(String houseAddr) {
		this.houseAddr = houseAddr;
	}
	public long getUhNo() {
		return uhNo;
	}

	public void setUhNo(long uhNo) {
		this.uhNo = uhNo;
	}
}
