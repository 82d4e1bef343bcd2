/*
 * Pairs one house order record with a HourseDetails object, each held and read through its own
 * plain accessor.
 */
package com.telrario.entity;

public class HouseDetail {
	private HourseOrderDetailOfOrder estate;
	private HourseDetails house;
	public HourseOrderDetailOfOrder getEstate() {
		return estate;
	}
	public void setEstate(HourseOrderDetailOfOrder estate) {
		this.estate = estate;
	}
	public HourseDetails getHouse() {
		return house;
	}
	public void setHouse(HourseDetails house) {
		this.house = house;
	}

}
