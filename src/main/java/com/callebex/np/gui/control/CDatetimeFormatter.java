package com.callebex.np.gui.control;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time as "yyyy-MM-dd HH:mm:ss" text, parsed strictly. A date alone is taken as
 * midnight of that day.
 */
public class CDatetimeFormatter extends CFormatterbase {
	/**
	 * SimpleDateFormat is not thread-safe, and this one instance is shared by every
	 * CDatetimeFormatter.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static {
		dateFormat.setLenient(false);
	}

	public Object stringToValue(String text) throws ParseException {
		String t = text == null ? "" : text.trim();
		// Exactly 10 characters are taken as a date alone, so "2024-01-05" becomes "2024-01-05
		// 00:00:00".
		if (t.length() == 10)
			t = t + " 00:00:00";
		return normalizeDate(dateFormat, t);
	}

	public String valueToString(Object value) throws ParseException {
		if (value == null)
			return "";
		if (value instanceof Date)
			return dateFormat.format((Date) value);
		return value.toString();
	}
}
