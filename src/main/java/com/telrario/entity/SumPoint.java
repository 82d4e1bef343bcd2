package com.telrario.entity;

/**
 * Totals of the user's points and water coupons.
 */
public class SumPoint {

	/**
	 * Both totals are whole counts, and a value that is never set stays 0.
	 */
	private int points;
	private int coupons;

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getCoupons() {
		return coupons;
	}

	public void setCoupons(int coupons) {
		this.coupons = coupons;
	}
}
