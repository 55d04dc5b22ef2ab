package com.callebex.np.gui.editcomp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TGridMoneyFieldTest {

	@Test
	void formatsAnAmount() throws Throwable {
		onEdt(() -> {
			TGridMoneyField field = new TGridMoneyField(2);
			// shown as a sign place and the digits without the point, rounded to two decimals
			field.setValue(new BigDecimal("1234.567"));
			assertEquals(" 123457", field.getText());
			try {
				field.commitEdit();
			} catch (java.text.ParseException e) {
				throw new AssertionError(e);
			}
			assertEquals(new BigDecimal("1234.57"), field.getValue());
		});
	}

	@Test
	void pastedAmountWithMoreFractionDigitsKeepsItsValue() throws Throwable {
		onEdt(() -> {
			TGridMoneyField field = new TGridMoneyField(2);
			field.selectAll();
			field.replaceSelection("1.234");
			try {
				field.commitEdit();
			} catch (java.text.ParseException e) {
				throw new AssertionError(e);
			}
			assertEquals(new BigDecimal("1.23"), field.getValue());
		});
	}

	static void onEdt(Runnable r) throws Throwable {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
