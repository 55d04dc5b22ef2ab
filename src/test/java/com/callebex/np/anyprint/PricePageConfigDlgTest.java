/*
 * Checks on the event thread that PricePageConfigDlg, after setxy(3, 8) and confirm, reports ok
 * and returns 3 columns from getx and 8 rows from gety.
 */
package com.callebex.np.anyprint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PricePageConfigDlgTest {

	@Test
	void confirmGivesColumnsAndRows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PricePageConfigDlg dlg = new PricePageConfigDlg(null);
			dlg.setxy(3, 8);
			dlg.confirm();
			assertTrue(dlg.isOk());
			assertEquals(3, dlg.getx());
			assertEquals(8, dlg.gety());
		});
	}
}
