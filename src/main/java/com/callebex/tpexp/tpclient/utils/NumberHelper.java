/*
 * Regex checks for unsigned positive integers and decimals, plus a switch between the two.
 */
package com.callebex.tpexp.tpclient.utils;

import java.util.regex.Pattern;

public class NumberHelper {

	/**
	 * 判断字串是否整数
	 * @param str
	 * @return
	 */
	public static boolean isNumber(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		// No sign is allowed and at least one digit must be non-zero: "10" and "007" pass, "0" and
		// "-5" fail.
		Pattern pattern = Pattern.compile("^\\d*[1-9]\\d*$");
		return pattern.matcher(str).matches();
	}

	/**
	 * 判断字串是否浮点数，浮点数可以是整数
	 * 
	 * @param str
	 * @return
	 */

	public static boolean isFloat(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		// Digits are needed on both sides of any dot and some digit must be non-zero: "0.5" and
		// "3" pass, "0.0", ".5" and "5." fail.
		Pattern pattern = Pattern
				.compile("^((\\d+\\.\\d*[1-9]\\d*)|(\\d*[1-9]\\d*\\.\\d+)|(\\d*[1-9]\\d*))$");
		return pattern.matcher(str).matches();
	}
	public static boolean isFloat(String input,boolean isnumber)
	{
		if (isnumber) {
			return isNumber(input);
		}else {
			return isFloat(input);
		}
	}
	
}
