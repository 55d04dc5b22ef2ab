/*
 * Builds DecimalFormat instances that round HALF_UP instead of the default HALF_EVEN, so the
 * pattern "0.0" formats 0.25 as 0.3 rather than 0.2.
 */
package com.callebex.np.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DecimalFormatHelper {
	public static DecimalFormat create(String pattern) {
		DecimalFormat formatter = new DecimalFormat(pattern);
		formatter.setRoundingMode(RoundingMode.HALF_UP);
		return formatter;
	}
	
	public static DecimalFormat create() {
		DecimalFormat formatter = new DecimalFormat();
		formatter.setRoundingMode(RoundingMode.HALF_UP);
		return formatter;
	}
}
