/*
 * Stores one address record: an id, an int version, contact name, mobile and phone, a category and
 * a default mark, four region levels each kept as a code and a name, and one free-text line. It
 * implements Serializable with a fixed serialVersionUID, and NewAddressMsg inherits every field
 * and accessor unchanged. Each setter stores its argument as given.
 */
package com.telrario.entity;

import java.io.Serializable;

/**
 * A receive (delivery) address of the user.
 */
public class MyAddressMsg implements Serializable {

	/**
	 * Fixed at 1L, so adding or removing fields does not by itself make an older serialized form
	 * fail the UID check when it is read.
	 */
	private static final long serialVersionUID = 1L;

	private String sid;
	private int version;
	private String name;
	private String mobile;
	private String phone;
	private String addrCate;
	/**
	 * Kept as a String rather than a boolean, so any test on it compares text.
	 */
	private String defaultMark;
	/**
	 * Each region level keeps its code and its display name in separate fields. Nothing keeps the
	 * two in step, so set both when changing a level.
	 */
	private String addr1Code;
	private String addr1Name;
	private String addr2Code;
	private String addr2Name;
	private String addr3Code;
	private String addr3Name;
	private String addr4Code;
	private String addr4Name;
	/**
	 * The only part of the address with no code.
	 */
	private String addr5Text;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddrCate() {
		return addrCate;
	}

	public void setAddrCate(String addrCate) {
		this.addrCate = addrCate;
	}

	public String getDefaultMark() {
		return defaultMark;
	}

	public void setDefaultMark(String defaultMark) {
		this.defaultMark = defaultMark;
	}

	public String getAddr1Code() {
		return addr1Code;
	}

	public void setAddr1Code(String addr1Code) {
		this.addr1Code = addr1Code;
	}

	public String getAddr1Name() {
		return addr1Name;
	}

	public void setAddr1Name(String addr1Name) {
		this.addr1Name = addr1Name;
	}

	public String getAddr2Code() {
		return addr2Code;
	}

	public void setAddr2Code(String addr2Code) {
		this.addr2Code = addr2Code;
	}

	public String getAddr2Name() {
		return addr2Name;
	}

	public void setAddr2Name(String addr2Name) {
		this.addr2Name = addr2Name;
	}

	public String getAddr3Code() {
		return addr3Code;
	}

	public void setAddr3Code(String addr3Code) {
		this.addr3Code = addr3Code;
	}

	public String getAddr3Name() {
		return addr3Name;
	}

	public void setAddr3Name(String addr3Name) {
		this.addr3Name = addr3Name;
	}

	public String getAddr4Code() {
		return addr4Code;
	}

	public void setAddr4Code(String addr4Code) {
		this.addr4Code = addr4Code;
	}

	public String getAddr4Name() {
		return addr4Name;
	}

	public void setAddr4Name(String addr4Name) {
		this.addr4Name = addr4Name;
	}

	public String getAddr5Text() {
		return addr5Text;
	}

	public void setAddr5Text(String addr5Text) {
		this.addr5Text = addr5Text;
	}
}
