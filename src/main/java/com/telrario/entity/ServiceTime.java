/*
 * Keeps twenty-four numbered int limits, maxOrder0 through maxOrder23, plus a serviceNo, each with
 * its own plain getter and setter. There is no array behind the slots, so code that works with
 * them by index has to pick the accessor by name. Unset slots read as 0, and no setter checks its
 * value, so negative or very large numbers are stored as given.
 */
package com.telrario.entity;

public class ServiceTime {
	
	/**
	 * Slot suffixes run from 0 to 23 with no gaps; reaching slot 5, for example, means calling
	 * getMaxOrder5 or setMaxOrder5, since no method takes the index as an argument.
	 */
	private int maxOrder0;
	private int maxOrder1;
	private int maxOrder2;
	private int maxOrder3;
	private int maxOrder4;
	private int maxOrder5;
	private int maxOrder6;
	private int maxOrder7;
	private int maxOrder8;
	private int maxOrder9;
	private int maxOrder10;
	private int maxOrder11;
	private int maxOrder12;
	private int maxOrder13;
	private int maxOrder14;
	private int maxOrder15;
	private int maxOrder16;
	private int maxOrder17;
	private int maxOrder18;
	private int maxOrder19;
	private int maxOrder20;
	private int maxOrder21;
	private int maxOrder22;
	/**
	 * maxOrder23 is the last slot; adding a slot means adding a field plus a matching getter and
	 * setter by hand.
	 */
	private int maxOrder23;
	/**
	 * serviceNo is also a field name in TimerWorker, but nothing in either class links the two
	 * values.
	 */
	private int serviceNo;
	/**
	 * Every getter returns its field directly, so a slot that was never set reads as 0 and cannot
	 * be told apart from a slot deliberately set to 0.
	 */
	public int getMaxOrder0() {
		return maxOrder0;
	}
	public void setMaxOrder0(int maxOrder0) {
		this.maxOrder0 = maxOrder0;
	}
	public int getMaxOrder1() {
		return maxOrder1;
	}
	public void setMaxOrder1(int maxOrder1) {
		this.maxOrder1 = maxOrder1;
	}
	public int getMaxOrder2() {
		return maxOrder2;
	}
	public void setMaxOrder2(int maxOrder2) {
		this.maxOrder2 = maxOrder2;
	}
	public int getMaxOrder3() {
		return maxOrder3;
	}
	public void setMaxOrder3(int maxOrder3) {
		this.maxOrder3 = maxOrder3;
	}
	public int getMaxOrder4() {
		return maxOrder4;
	}
	public void setMaxOrder4(int maxOrder4) {
		this.maxOrder4 = maxOrder4;
	}
	public int getMaxOrder5() {
		return maxOrder5;
	}
	public void setMaxOrder5(int maxOrder5) {
		this.maxOrder5 = maxOrder5;
	}
	public int getMaxOrder6() {
		return maxOrder6;
	}
	public void setMaxOrder6(int maxOrder6) {
		this.maxOrder6 = maxOrder6;
	}
	public int getMaxOrder7() {
		return maxOrder7;
	}
	public void setMaxOrder7(int maxOrder7) {
		this.maxOrder7 = maxOrder7;
	}
	public int getMaxOrder8() {
		return maxOrder8;
	}
	public void setMaxOrder8(int maxOrder8) {
		this.maxOrder8 = maxOrder8;
	}
	public int getMaxOrder9() {
		return maxOrder9;
	}
	public void setMaxOrder9(int maxOrder9) {
		this.maxOrder9 = maxOrder9;
	}
	public int getMaxOrder10() {
		return maxOrder10;
	}
	public void setMaxOrder10(int maxOrder10) {
		this.maxOrder10 = maxOrder10;
	}
	public int getMaxOrder11() {
		return maxOrder11;
	}
	public void setMaxOrder11(int maxOrder11) {
		this.maxOrder11 = maxOrder11;
	}
	public int getMaxOrder12() {
		return maxOrder12;
	}
	public void setMaxOrder12(int maxOrder12) {
		this.maxOrder12 = maxOrder12;
	}
	public int getMaxOrder13() {
		return maxOrder13;
	}
	public void setMaxOrder13(int maxOrder13) {
		this.maxOrder13 = maxOrder13;
	}
	public int getMaxOrder14() {
		return maxOrder14;
	}
	public void setMaxOrder14(int maxOrder14) {
		this.maxOrder14 = maxOrder14;
	}
	public int getMaxOrder15() {
		return maxOrder15;
	}
	public void setMaxOrder15(int maxOrder15) {
		this.maxOrder15 = maxOrder15;
	}
	public int getMaxOrder16() {
		return maxOrder16;
	}
	public void setMaxOrder16(int maxOrder16) {
		this.maxOrder16 = maxOrder16;
	}
	public int getMaxOrder17() {
		return maxOrder17;
	}
	public void setMaxOrder17(int maxOrder17) {
		this.maxOrder17 = maxOrder17;
	}
	public int getMaxOrder18() {
		return maxOrder18;
	}
	public void setMaxOrder18(int maxOrder18) {
		this.maxOrder18 = maxOrder18;
	}
	public int getMaxOrder19() {
		return maxOrder19;
	}
	public void setMaxOrder19(int maxOrder19) {
		this.maxOrder19 = maxOrder19;
	}
	public int getMaxOrder20() {
		return maxOrder20;
	}
	public void setMaxOrder20(int maxOrder20) {
		this.maxOrder20 = maxOrder20;
	}
	public int getMaxOrder21() {
		return maxOrder21;
	}
	public void setMaxOrder21(int maxOrder21) {
		this.maxOrder21 = maxOrder21;
	}
	public int getMaxOrder22() {
		return maxOrder22;
	}
	public void setMaxOrder22(int maxOrder22) {
		this.maxOrder22 = maxOrder22;
	}
	public int getMaxOrder23() {
		return maxOrder23;
	}
	public void setMaxOrder23(int maxOrder23) {
		this.maxOrder23 = maxOrder23;
	}
	public int getServiceNo() {
		return serviceNo;
	}
	/**
	 * serviceNo is stored without any check, like the slots.
	 */
	public void setServiceNo(int serviceNo) {
		this.serviceNo = serviceNo;
	}

}
