/*
 * Turns an amount string into Chinese upper-case money text. The amount is rounded to fen and
 * split into yuan, jiao and fen. integerText spells the yuan part in groups of four digits, and
 * groupText spells each group.
 */
package com.callebex.np.anyprint.impl;

import com.callebex.np.utils.DecimalHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amount to Chinese upper-case money text, e.g. 1005.30 gives 壹仟零伍元叁角整.
 */
public class Tocnmoney {

	static final String[] DIGITS = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };
	static final String[] UNITS = { "", "拾", "佰", "仟" };
	static final String[] SECTIONS = { "", "万", "亿", "万亿" };

	/**
	 * Rounded half up to fen; an empty amount gives "".
	 */
	public static String toChinese(String amount) {
		if (amount == null || amount.trim().length() == 0)
			return "";
		BigDecimal dec = DecimalHelper.toDec(amount).setScale(2, RoundingMode.HALF_UP);
		StringBuilder sb = new StringBuilder();
		if (dec.signum() < 0) {
			sb.append("负");
			dec = dec.negate();
		}
		// An amount beyond a long's range makes longValueExact throw ArithmeticException.
		long fen = dec.movePointRight(2).longValueExact();
		long yuan = fen / 100;
		int jiao = (int) (fen / 10 % 10);
		int fen1 = (int) (fen % 10);

		if (yuan == 0 && jiao == 0 && fen1 == 0)
			return "零元整";
		if (yuan > 0)
			sb.append(integerText(yuan)).append("元");
		// A zero jiao between yuan and fen reads as 零, e.g. 10.05 gives 壹拾元零伍分; with no fen, 整
		// closes the text, so 0.50 gives 伍角整.
		if (jiao > 0)
			sb.append(DIGITS[jiao]).append("角");
		else if (yuan > 0 && fen1 > 0)
			sb.append("零");
		if (fen1 > 0)
			sb.append(DIGITS[fen1]).append("分");
		else
			sb.append("整");
		return sb.toString();
	}

	/**
	 * Groups of four digits with 万/亿; zeros inside collapse to one 零.
	 */
	static String integerText(long n) {
		int[] groups = new int[SECTIONS.length];
		for (int i = 0; i < groups.length; i++) {
			groups[i] = (int) (n % 10000);
			n /= 10000;
		}
		StringBuilder sb = new StringBuilder();
		boolean zero = false;
		for (int i = groups.length - 1; i >= 0; i--) {
			int g = groups[i];
			if (g == 0) {
				if (sb.length() > 0)
					zero = true;
				continue;
			}
			// A 零 joins two groups when a zero group lies between them or the lower group lacks
			// its thousands digit, e.g. 10005 splits into 1 and 5 and gives 壹万零伍.
			if (sb.length() > 0 && (zero || g < 1000))
				sb.append("零");
			sb.append(groupText(g)).append(SECTIONS[i]);
			zero = false;
		}
		return sb.toString();
	}

	static String groupText(int g) {
		StringBuilder sb = new StringBuilder();
		boolean zero = false;
		for (int pos = 3; pos >= 0; pos--) {
			// Trailing zeros add nothing, so 1000 gives 壹仟, while an inner zero run gives one 零,
			// so 1005 gives 壹仟零伍.
			int d = g / (int) Math.pow(10, pos) % 10;
			if (d == 0) {
				if (sb.length() > 0)
					zero = true;
				continue;
			}
			if (zero)
				sb.append("零");
			sb.append(DIGITS[d]).append(UNITS[pos]);
			zero = false;
		}
		return sb.toString();
	}
}
