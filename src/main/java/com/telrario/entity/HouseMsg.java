/*
 * Compact house listing entry with a message key, house number, order category, rent, sale price,
 * one image, construction area, creation time and room counts. Prices and area are Strings, so
 * they pass through exactly as set, with no parsing or formatting here.
 */
package com.telrario.entity;

public class HouseMsg {
	/**
	 * These fields have no access modifier, so other classes in this package can read and write
	 * them directly and bypass the accessors.
	 */
	long sid;//信息号
	int houseNo;//房源No
	String orderCate;//出租/出售
	/**
	 * rent and salePrice are Strings here but doubles in HourseOrderDetailOfOrder, so filling one
	 * from the other needs conversion: String.valueOf(1500.0) yields "1500.0", not "1500".
	 */
	String rent;//租金
	String salePrice;//出售价
	String descImage1;//房源图片1
	String houseConstractionArea;//建造面积
	String createdDt;//创建时间
	int bedroomCount;
	int livingroomCount;
	int bathroomCount;
	
	public long getSid() {
		return sid;
	}
	public void setSid(long sid) {
		this.sid = sid;
	}
	public int getHouseNo() {
		return houseNo;
	}
	public void setHouseNo(int houseNo) {
		this.houseNo = houseNo;
	}
	public String getOrderCate() {
		return orderCate;
	}
	public void setOrderCate(String orderCate) {
		this.orderCate = orderCate;
	}
	public String getRent() {
		return rent;
	}
	public void setRent(String rent) {
		this.rent = rent;
	}
	public String getSalePrice() {
		return salePrice;
	}
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}
	public String getDescImage1() {
		return descImage1;
	}
	public void setDescImage1(String descImage1) {
		this.descImage1 = descImage1;
	}
	public String getHouseConstractionArea() {
		return houseConstractionArea;
	}
	public void setHouseConstractionArea(String houseConstractionArea) {
		this.houseConstractionArea = houseConstractionArea;
	}
	public String getCreatedDt() {
		return createdDt;
	}
	public void setCreatedDt(String createdDt) {
		this.createdDt = createdDt;
	}	
	public int getBedroomCount() {
		return bedroomCount;
	}
	public void setBedroomCount(int bedroomCount) {
		this.bedroomCount = bedroomCount;
	}
	public int getLivingroomCount() {
		return livingroomCount;
	}
	public void setLivingroomCount(int livingroomCount) {
		this.livingroomCount = livingroomCount;
	}
	public int getBathroomCount() {
		return bathroomCount;
	}
	public void setBathroomCount(int bathroomCount) {
		this.bathroomCount = bathroomCount;
	}
}
