package com.callebex.np.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic on the text values of the models.
 */
public class DecimalHelper {

	public static BigDecimal zero = BigDecimal.ZERO;

	/**
	 * Thousands separators are removed; empty, null or text that is no number gives 0.
	 */
	public static BigDecimal toDec(String s) {
		if (s == null)
			return zero;
		// "1,234.50" becomes 1234.50.
		s = s.replace(",", "").trim();
		if (s.length() == 0)
			return zero;
		try {
			return new BigDecimal(s);
		} catch (NumberFormatException e) {
			return zero;
		}
	}

	public static int comparaDecimal(String a, String b) {
		return toDec(a).compareTo(toDec(b));
	}

	/**
	 * a*b rounded half up to scale.
	 */
	public static String multi(String a, String b, int scale) {
		// multi("1.005", "2", 2): 2.010 rounds to "2.01".
		return toDec(a).multiply(toDec(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * a/b rounded half up to scale.
	 */
	public static String divide(String a, String b, int scale) {
		BigDecimal d = toDec(b);
		// A zero, empty or unparsable divisor gives zero at the scale, e.g. "0.00" for scale 2,
		// instead of an ArithmeticException.
		if (d.signum() == 0)
			return zero.setScale(scale, RoundingMode.HALF_UP).toPlainString();
		return toDec(a).divide(d, scale, RoundingMode.HALF_UP).toPlainString();
	}
}
