/*
 * Holds one village the user belongs to: its sid and guNo as strings, its groupName, and that
 * user's UserHouse entries there. UserMsg.User lists these in its groups, and userHouses stays
 * null until setUserHouses is called.
 */
package com.telrario.entity;

import java.util.ArrayList;

/**
 * A village (group) the user belongs to, with the user's houses there.
 */
public class UserGroupMsg {

	private String sid;
	private String guNo;
	private String groupName;
	private ArrayList<UserHouse> userHouses;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getGuNo() {
		return guNo;
	}

	public void setGuNo(String guNo) {
		this.guNo = guNo;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public ArrayList<UserHouse> getUserHouses() {
		return userHouses;
	}

	public void setUserHouses(ArrayList<UserHouse> userHouses) {
		this.userHouses = userHouses;
	}
}
