/*
 * Checks CDateTextField's input verifier and commit on the event thread. 2024-02-29, a leap day,
 * passes verification and becomes the value. 2023-02-29 fails verification, commitEdit throws
 * ParseException, and getValue still returns 2024-02-29.
 */
package com.callebex.np.gui.control;

import static com.callebex.tpexp.tpclient.actionsetup.Swinghelp.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

class CDateTextFieldTest {

	@Test
	void acceptsValidDateAndRejectsInvalidOne() throws Throwable {
		onEdt(() -> {
			CDateTextField field = new CDateTextField();

			field.setText("2024-02-29");
			assertTrue(field.getInputVerifier().verify(field));
			assertEquals("2024-02-29", field.getValue());

			// no 29 February in 2023: the field keeps the focus and its last date
			field.setText("2023-02-29");
			assertFalse(field.getInputVerifier().verify(field));
			assertThrows(ParseException.class, field::commitEdit);
			assertEquals("2024-02-29", field.getValue());
		});
	}
}
