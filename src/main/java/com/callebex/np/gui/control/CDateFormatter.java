package com.callebex.np.gui.control;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date as "yyyy-MM-dd" text. Parsing is strict, so "2023-02-29" or "2024-13-01" is refused.
 */
public class CDateFormatter extends CFormatterbase {
	/**
	 * SimpleDateFormat is not thread-safe, and this one instance is shared by every
	 * CDateFormatter.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	static {
		dateFormat.setLenient(false);
	}

	public Object stringToValue(String text) throws ParseException {
		return normalizeDate(dateFormat, text);
	}

	/**
	 * A stored datetime ("2024-01-05 00:00:00") is shown as its date part.
	 */
	public String valueToString(Object value) throws ParseException {
		if (value == null)
			return "";
		if (value instanceof Date)
			return dateFormat.format((Date) value);
		String s = value.toString();
		// Only the first 10 characters are parsed; if they do not parse, the whole text is shown
		// as it stands.
		if (s.length() > 10) {
			try {
				return normalizeDate(dateFormat, s.substring(0, 10));
			} catch (ParseException e) {
			}
		}
		return s;
	}
}
