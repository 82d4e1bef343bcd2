package com.telrario.view;

import java.math.BigDecimal;

/**
 * Exact arithmetic on decimal strings, so money sums do not pick up double rounding errors.
 */
public class DecimalUtil {

	/**
	 * Sum of two decimal strings, e.g. "0.1" and "0.2" give "0.3". Returns null when either is
	 * null or not a number.
	 */
	public static String add(String a, String b) {
		try {
			// The sum keeps the larger scale: "0.10" plus "0.2" gives "0.30". toPlainString never
			// uses exponent form.
			return new BigDecimal(a).add(new BigDecimal(b)).toPlainString();
		} catch (NumberFormatException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * Product of two decimal strings, e.g. "12.5" and "3" give "37.5".
	 */
	public static String multiply(String a, String b) {
		// Unlike add, a null or non-numeric argument throws here.
		return new BigDecimal(a).multiply(new BigDecimal(b)).toPlainString();
	}
}
