/*
 * Holds one quantity together with userNo and three number-and-name pairs: compNo with compName,
 * villageNo with villageName, and wpiNo with wpiName.
 */
package com.telrario.entity;

public class WaterVouvherMsg {

	/**
	 * Each name is set apart from its number, so nothing here keeps compName matching compNo; the
	 * same holds for the village and wpi pairs.
	 */
	private String compName;
	private int compNo;
	/**
	 * Any int is accepted, including zero or negative values.
	 */
	private int quantity;
	private int userNo;
	private String villageName;
	private int villageNo;
	private String wpiName;
	private int wpiNo;
	
	
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public int getWpiNo() {
		return wpiNo;
	}
	public void setWpiNo(int wpiNo) {
		this.wpiNo = wpiNo;
	}
	public int getVillageNo() {
		return villageNo;
	}
	public void setVillageNo(int villageNo) {
		this.villageNo = villageNo;
	}
	public int getUserNo() {
		return userNo;
	}
	public void setUserNo(int userNo) {
		this.userNo = userNo;
	}
	public int getCompNo() {
		return compNo;
	}
	public void setCompNo(int compNo) {
		this.compNo = compNo;
	}
	public String getCompName() {
		return compName;
	}
	public void setCompName(String compName) {
		this.compName = compName;
	}
	public String getVillageName() {
		return villageName;
	}
	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}
	public String getWpiName() {
		return wpiName;
	}
	public void setWpiName(String wpiName) {
		this.wpiName = wpiName;
	}
	
	
	
	
}
