/*
 * Tests a TGridMoneyField built with two decimals. setValue shows an amount as a sign place
 * followed by its digits without the point, and commitEdit parses the shown text back into a
 * BigDecimal with two decimal places.
 */
package com.callebex.np.gui.editcomp;

import static com.callebex.tpexp.tpclient.actionsetup.Swinghelp.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class TGridMoneyFieldTest {

	@Test
	void formatsAnAmount() throws Throwable {
		onEdt(() -> {
			TGridMoneyField field = new TGridMoneyField(2);
			// shown as a sign place and the digits without the point, rounded to two decimals
			field.setValue(new BigDecimal("1234.567"));
			// 1234.567 rounds to 1234.57, whose digits are 123457, and the leading space is the
			// sign place.
			assertEquals(" 123457", field.getText());
			try {
				field.commitEdit();
			} catch (java.text.ParseException e) {
				throw new AssertionError(e);
			}
			// BigDecimal.equals also compares scale, so this check needs exactly 1234.57 with
			// scale 2.
			assertEquals(new BigDecimal("1234.57"), field.getValue());
		});
	}

	@Test
	void pastedAmountWithMoreFractionDigitsKeepsItsValue() throws Throwable {
		onEdt(() -> {
			TGridMoneyField field = new TGridMoneyField(2);
			field.selectAll();
			// Replacing the whole selection puts in pasted text that has a point and three
			// fraction digits.
			field.replaceSelection("1.234");
			try {
				field.commitEdit();
			} catch (java.text.ParseException e) {
				throw new AssertionError(e);
			}
			// "1.234" ends as 1.23, so the pasted point is read as the decimal separator and the
			// value is cut to two places, not read as the digits 1234.
			assertEquals(new BigDecimal("1.23"), field.getValue());
		});
	}
}
