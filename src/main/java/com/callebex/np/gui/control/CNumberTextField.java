/*
 * Turns field text into a BigDecimal and back, with a document filter that screens characters
 * before they reach the text. The filter only limits which characters can be typed or pasted, so
 * text such as "1-2" or "1..5" still gets through. stringToValue then removes commas, parses the
 * rest and applies the decimal limit, failing with a ParseException. The field and its formatter
 * each hold maxscale, taken from the same constructor argument.
 */
package com.callebex.np.gui.control;

import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Number field: takes only digits, sign, point and thousands commas, and refuses a number with
 * more than maxscale decimals. The value is a BigDecimal ("" when empty).
 */
public class CNumberTextField extends CFormatTextField {
	int maxscale;

	public CNumberTextField(int maxscale) {
		super(new NumberFormatter(maxscale));
		this.maxscale = maxscale;
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	static class NumberFormatter extends CFormatterbase {
		int maxscale;
		DocumentFilter filter = new NumberFilter();

		NumberFormatter(int maxscale) {
			this.maxscale = maxscale;
		}

		public Object stringToValue(String text) throws ParseException {
			String t = text == null ? "" : text.trim().replace(",", "");
			if (t.length() == 0)
				return "";
			BigDecimal dec;
			try {
				dec = new BigDecimal(t);
			} catch (NumberFormatException e) {
				throw new ParseException("不是数字:" + text, 0);
			}
			// Trailing zeros do not count. With maxscale 2, "1.500" becomes 1.5 (scale 1) and is
			// accepted, while "1.234" (scale 3) is refused.
			if (dec.stripTrailingZeros().scale() > maxscale)
				throw new ParseException("最多" + maxscale + "位小数:" + text, t.indexOf('.'));
			return dec;
		}

		public String valueToString(Object value) throws ParseException {
			if (value == null)
				return "";
			if (value instanceof BigDecimal)
				return ((BigDecimal) value).toPlainString();
			return value.toString();
		}

		protected DocumentFilter getDocumentFilter() {
			return filter;
		}

		/** drops every other character of typed or pasted text */
		class NumberFilter extends DocumentFilter {
			String keep(String s) {
				if (s == null)
					return null;
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < s.length(); i++) {
					char c = s.charAt(i);
					// The point is kept only when decimals are allowed, so a maxscale of 0 gives
					// an integer-only field. Letters such as 'e' are always dropped.
					if ((c >= '0' && c <= '9') || c == '-' || c == ',' || (c == '.' && maxscale > 0))
						sb.append(c);
				}
				return sb.toString();
			}

			public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
					throws BadLocationException {
				super.insertString(fb, offset, keep(string), attr);
			}

			/**
			 * Insert and replace both go through keep; a null text stays null.
			 */
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
					throws BadLocationException {
				super.replace(fb, offset, length, keep(text), attrs);
			}
		}
	}
}
