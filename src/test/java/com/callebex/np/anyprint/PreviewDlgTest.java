/*
 * Checks PreviewDlg with a Printplan of 10 rows per page over a model that Provider refills for
 * each record. Provider reports 2 records, and updateDatda(n) adds 5 + 20n rows, so record 0 fits
 * one page and record 1 has 25 rows and 3 pages. The test steps to the next record, jumps to a
 * page by number, zooms through the spinner and prints, then checks the pane, the canvas and
 * Provider's print count.
 */
package com.callebex.np.anyprint;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.actionsetup.Swinghelp;

import java.awt.event.ActionEvent;

import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The preview steps through the provider's records, jumps to a page, zooms and prints through
 * the provider.
 */
class PreviewDlgTest {

	static class Provider implements PreviewDataPrivoderIF {
		DBTableModel dm;
		int printed = 0;

		Provider(DBTableModel dm) {
			this.dm = dm;
		}

		public int getSize() {
			return 2;
		}

		/** record n: 5 rows, then 25 */
		public void updateDatda(int n) {
			// Clearing first makes each record replace the previous rows instead of adding to
			// them.
			dm.clearAll();
			for (int i = 0; i < 5 + n * 20; i++) {
				dm.appendRow();
				dm.setItemValue(i, "dept", "D" + n);
				dm.setItemValue(i, "amount", String.valueOf(i));
			}
		}

		public void statrprint() {
			printed++;
		}
	}

	@Test
	void pagesJumpZoomAndPrint() throws Exception {
		DBTableModel dm = PrintplanTest.model();
		Printplan plan = new Printplan(dm, 10);
		Provider provider = new Provider(dm);
		PreviewDlg[] dlg = new PreviewDlg[1];
		SwingUtilities.invokeAndWait(() -> {
			dlg[0] = new PreviewDlg(plan, provider);
			dlg[0].pack();
		});
		try {
			PreviewPaneMuti pane = dlg[0].previewPane;
			SwingUtilities.invokeAndWait(() -> {
				// the first record is laid out when the preview is shown
				assertEquals(1, plan.getParts().getPagecount());
				pane.actionPerformed(new ActionEvent(pane, 0, "下一张"));
				// After 下一张, currentPage is 1 (the second record) and the plan is laid out again:
				// 25 rows at 10 per page give 3 pages.
				assertEquals(1, pane.currentPage);
				assertEquals(3, plan.getParts().getPagecount());
				JTextField field = Swinghelp.find(pane, JTextField.class, null);
				field.setText("3");
				// The page field counts from one: typing 3 gives canvas page 2.
				pane.actionPerformed(new ActionEvent(pane, 0, "go"));
				assertEquals(2, pane.canvas.page);
				Swinghelp.find(pane, JSpinner.class, null).setValue(150);
				// The spinner value is a percentage: 150 gives a scalerate of 1.5.
				assertEquals(1.5, pane.canvas.scalerate);
				Swinghelp.button(pane, "打印").doClick();
				// Printing goes to the provider: statrprint raises printed from 0 to 1.
				assertEquals(1, provider.printed);
			});
		} finally {
			// Disposing in finally closes the dialog even when an assertion above fails.
			SwingUtilities.invokeAndWait(() -> dlg[0].dispose());
		}
	}
}
