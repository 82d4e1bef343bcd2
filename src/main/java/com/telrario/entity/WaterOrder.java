/*
 * Bundles one WaterOrderMsg, a list of WaterOrderHistory entries and one WaterOrderProject into a
 * single object through plain getters and setters; no check links them, and each stays null until
 * its setter runs.
 */
package com.telrario.entity;

import java.util.ArrayList;

public class WaterOrder {
	
	private WaterOrderMsg watersup;
	private ArrayList<WaterOrderHistory> watersuph;
	private WaterOrderProject watersupPrdItem;
	
	public WaterOrderMsg getWatersup() {
		return watersup;
	}
	public void setWatersup(WaterOrderMsg watersup) {
		this.watersup = watersup;
	}
	public ArrayList<WaterOrderHistory> getWatersuph() {
		return watersuph;
	}
	public void setWatersuph(ArrayList<WaterOrderHistory> watersuph) {
		this.watersuph = watersuph;
	}
	public WaterOrderProject getWatersupPrdItem() {
		return watersupPrdItem;
	}
	public void setWatersupPrdItem(WaterOrderProject watersupPrdItem) {
		this.watersupPrdItem = watersupPrdItem;
	}
	
	
	

}
