package com.callebex.np.gui.control;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;

/**
 * Base of the formatters a CFormatTextField is built with. Values are kept as the strings the
 * DBTableModel holds, so form2dbmodel can read them back as text.
 */
public abstract class CFormatterbase extends JFormattedTextField.AbstractFormatter {

	/**
	 * Parses the whole text with a strict format and gives it back in that format; "" and an
	 * all-zero text ("0000-00-00") mean no date and give "".
	 */
	protected static String normalizeDate(SimpleDateFormat format, String text) throws ParseException {
		String t = text == null ? "" : text.trim();
		// Text made only of '0', '-', ':' and blanks, such as "0000-00-00 00:00:00", means no
		// date.
		if (t.replace('0', ' ').replace('-', ' ').replace(':', ' ').trim().length() == 0)
			return "";
		ParsePosition pos = new ParsePosition(0);
		Date d = format.parse(t, pos);
		// Text left over after the parsed date is refused. The error offset is the error index
		// when set, else the stop position.
		if (d == null || pos.getIndex() != t.length())
			throw new ParseException("日期格式错误:" + t, pos.getErrorIndex() < 0 ? pos.getIndex() : pos.getErrorIndex());
		return format.format(d);
	}
}
