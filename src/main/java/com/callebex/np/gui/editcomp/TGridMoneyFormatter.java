/*
 * Converts between the field's digit string and a BigDecimal by moving the implied decimal point
 * scale places.
 */
package com.callebex.np.gui.editcomp;

import com.callebex.np.gui.control.CFormatterbase;
import com.callebex.np.utils.DecimalHelper;

import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.JFormattedTextField;

public class TGridMoneyFormatter extends CFormatterbase {

	TGridMoneyField textField = null;

	public void install(JFormattedTextField tf) {
		super.install(tf);
		this.textField = (TGridMoneyField) tf;
	}

	public BigDecimal stringToValue(String text) throws ParseException {
		// Trimming drops the positive-sign space; dividing by 10 scale times turns " 12345" at
		// scale 2 into 123.45.
		text = text.trim();
		int scale = textField.getScale();
		String result = text;
		for (int i = 0; i < scale; i++) {
			result = DecimalHelper.divide(result, "10", 10);
		}
		return DecimalHelper.toDec(result).setScale(scale, BigDecimal.ROUND_HALF_UP);
	}

	public String valueToString(Object value) throws ParseException {
		// Strings and BigDecimals are rounded half-up to scale, anything else counts as zero, so
		// "1.235" gives "1.24"; before install the result is "".
		if (textField == null)
			return "";
		int scale = textField.getScale();
		BigDecimal big = null;
		if (value instanceof String) {
			big = DecimalHelper.toDec((String) value);
		} else if (value instanceof BigDecimal) {
			big = (BigDecimal) value;
		}
		if (big == null)
			big = new BigDecimal(0);
		big = big.setScale(scale, BigDecimal.ROUND_HALF_UP);
		return big.toPlainString();
	}

}
