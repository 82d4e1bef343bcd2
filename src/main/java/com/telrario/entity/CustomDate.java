package com.telrario.entity;

/**
 * A calendar day as handed out by CalendarCard (month is 1-12).
 */
public class CustomDate {

	public int year;
	public int month;
	public int day;
	/**
	 * The constructor never sets week, so it stays 0 until assigned.
	 */
	public int week;

	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}
}
