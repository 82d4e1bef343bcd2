/*
 * Points record holding an order number, a point count, a category name and number, and a time
 * string. Each value is stored and returned unchanged.
 */
package com.telrario.entity;

//积分记录
public class MyIntegralMsg {
	/**
	 * orderno is a long and points an int; nothing here restricts the sign or range of either.
	 */
	private long orderno;
	private int points;//积分
	private String cateName;//项目名
	private String cateid;//分类编号
	private String createdDt;//时间
	
	public long getOrderno() {
		return orderno;
	}
	public void setOrderno(long orderno) {
		this.orderno = orderno;
	}
	public int getPoints() {
		return points;
	}
	public void setPoints(int points) {
		this.points = points;
	}
	public String getCateName() {
		return cateName;
	}
	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
	public String getCateid() {
		return cateid;
	}
	public void setCateid(String cateid) {
		this.cateid = cateid;
	}
	public String getCreatedDt() {
		return createdDt;
	}
	public void setCreatedDt(String createdDt) {
		this.createdDt = createdDt;
	}	

}
