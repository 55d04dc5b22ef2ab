/*
 * Drives DataprocPane on the Swing event thread to add a sort rule through its dialog, show it
 * again with bind, and delete it. After each step the pane's ruleModel and the Printplan's
 * procrule list must agree. The action that opens the dialog is posted with invokeLater, and
 * showingDialog then polls for the window. Cursors is a SetCursorIF whose methods do nothing.
 * DataprocRulesTest reuses both Cursors and showingDialog.
 */
package com.callebex.np.anyprint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.callebex.np.anyprint.impl.DataprocRule;
import com.callebex.tpexp.tpclient.actionsetup.Swinghelp;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DataprocPaneTest {

	static class Cursors implements SetCursorIF {
		public void setWaitcursor() {
		}

		public void setDefaultcursor() {
		}
	}

	/**
	 * Polls up to 100 times, 100 ms apart, for a showing JDialog, and returns null if none
	 * appears. Windows are read on the event thread, and the one-element array carries the result
	 * out of the lambda. If several dialogs show, the last one in Window.getWindows order is
	 * returned.
	 */
	static JDialog showingDialog() throws Exception {
		for (int i = 0; i < 100; i++) {
			final JDialog[] dlg = new JDialog[1];
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing())
						dlg[0] = (JDialog) w;
				}
			});
			if (dlg[0] != null)
				return dlg[0];
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	void addsListsAndRemovesASortRule() throws Exception {
		Printplan plan = new Printplan(PrintplanTest.model(), 10);
		final DataprocPane[] pane = new DataprocPane[1];
		SwingUtilities.invokeAndWait(() -> pane[0] = new DataprocPane(new Cursors(), plan));

		// add: the sort dialog is set to "部门" ascending and confirmed
		SwingUtilities.invokeLater(() -> pane[0].actionPerformed(
				new ActionEvent(pane[0], ActionEvent.ACTION_PERFORMED, "设置排序")));
		JDialog dlg = showingDialog();
		assertNotNull(dlg);
		SwingUtilities.invokeAndWait(() -> {
			// Index 0 of the list is dept, the first column of PrintplanTest.model, which gives
			// the expected expr "dept:asc".
			Swinghelp.find(dlg.getContentPane(), JList.class, null).setSelectedIndex(0);
			Swinghelp.button(dlg.getContentPane(), "升序 >>").doClick();
			Swinghelp.button(dlg.getContentPane(), "确定").doClick();
		});
		// The empty task returns only after the events queued by the clicks have run, so the
		// assertions below read the models after the dialog's work is done.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals(1, pane[0].ruleModel.getRowCount());
		assertEquals("排序", pane[0].ruleModel.getItemValue(0, "ruletype"));
		assertEquals("dept:asc", pane[0].ruleModel.getItemValue(0, "expr"));
		assertEquals(1, plan.getProcrule().size());
		assertEquals("dept:asc", plan.getProcrule().elementAt(0).getExpr());

		// list: the plan's rules are shown again by bind
		SwingUtilities.invokeAndWait(() -> pane[0].bind());
		assertEquals(1, pane[0].ruleModel.getRowCount());
		assertEquals("dept:asc", pane[0].ruleModel.getItemValue(0, "expr"));

		// remove the selected rule
		SwingUtilities.invokeAndWait(() -> {
			// The delete action works on the selected row, so row 0 is selected first; the rule
			// must then be gone from both the table and the plan.
			pane[0].ruleTable.setRowSelectionInterval(0, 0);
			pane[0].actionPerformed(new ActionEvent(pane[0], ActionEvent.ACTION_PERFORMED, "删除"));
		});
		assertEquals(0, pane[0].ruleModel.getRowCount());
		assertEquals(0, plan.getProcrule().size());
	}
}
