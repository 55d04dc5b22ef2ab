package com.callebex.np.gui.control;

import java.text.ParseException;

/**
 * Plain text: the value is the text itself.
 */
public class CPlainFormatter extends CFormatterbase {

	/**
	 * A null text becomes "", so the value is never null.
	 */
	public Object stringToValue(String text) throws ParseException {
		return text == null ? "" : text;
	}

	/**
	 * The reverse: a null value shows as an empty field.
	 */
	public String valueToString(Object value) throws ParseException {
		return value == null ? "" : value.toString();
	}
}
