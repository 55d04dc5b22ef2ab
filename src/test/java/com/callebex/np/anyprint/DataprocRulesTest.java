/*
 * Each test opens a rule dialog from DataprocPane with invokeLater, finds it with
 * DataprocPaneTest.showingDialog, fills it on the event thread and confirms it. It then checks the
 * rule row and the effect on a Printplan built from PrintplanTest.model with 10 rows per page. The
 * split rule must break pages where dept changes. The print-number rule must pack its settings
 * into one colon-separated expr and leave the page count as it is without rules: 15 rows make 2
 * pages.
 */
package com.callebex.np.anyprint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.callebex.tpexp.tpclient.actionsetup.Swinghelp;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * DataprocPane's split-page and print-number rules, set through their dialogs.
 */
class DataprocRulesTest {

	@Test
	void splitRuleCutsPagesAtValueChange() throws Exception {
		Printplan plan = new Printplan(PrintplanTest.model(), 10);
		DataprocPane[] pane = new DataprocPane[1];
		SwingUtilities.invokeAndWait(() -> pane[0] = new DataprocPane(new DataprocPaneTest.Cursors(), plan));
		SwingUtilities.invokeLater(() -> pane[0].actionPerformed(new ActionEvent(pane[0], 0, "设置分页")));
		JDialog dlg = DataprocPaneTest.showingDialog();
		assertNotNull(dlg);
		SwingUtilities.invokeAndWait(() -> {
			// Selecting index 0 picks dept, which becomes the expr of the split rule.
			Swinghelp.find(dlg.getContentPane(), JList.class, null).setSelectedIndex(0);
			Swinghelp.button(dlg.getContentPane(), "确定").doClick();
		});
		// The empty task waits for the events queued by the confirm click before the rule model is
		// read.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals("分页", pane[0].ruleModel.getItemValue(0, "ruletype"));
		assertEquals("dept", pane[0].ruleModel.getItemValue(0, "expr"));
		// 12 rows of B, then 3 of A: B 10 + B 2 + A 3
		assertEquals(3, plan.getParts().getPagecount());
	}

	@Test
	void printnoRuleKeepsItsSettings() throws Exception {
		Printplan plan = new Printplan(PrintplanTest.model(), 10);
		DataprocPane[] pane = new DataprocPane[1];
		SwingUtilities.invokeAndWait(() -> pane[0] = new DataprocPane(new DataprocPaneTest.Cursors(), plan));
		SwingUtilities.invokeLater(() -> pane[0].actionPerformed(new ActionEvent(pane[0], 0, "填写打印单号")));
		JDialog dlg = DataprocPaneTest.showingDialog();
		assertNotNull(dlg);
		SwingUtilities.invokeAndWait(() -> {
			// The showing dialog is cast to FillprintnoDlg, so this test expects the print-number
			// action to open an instance of that class.
			FillprintnoDlg f = (FillprintnoDlg) dlg;
			f.serialnoidField.setText("printno_seq");
			f.tablenameField.setText("sa_order");
			f.fillcolnameField.setText("printno");
			f.pkcolnameField.setText("orderid");
			f.setDbmodelcolname("dept");
			Swinghelp.button(dlg.getContentPane(), "确定").doClick();
		});
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals("填写打印单号", pane[0].ruleModel.getItemValue(0, "ruletype"));
		// The expr joins the serial id, table, fill column, key column and model column with
		// colons, followed by empty fields and a final 0 for the settings the test does not touch.
		assertEquals("printno_seq:sa_order:printno:orderid:dept:::::::0", plan.getProcrule().elementAt(0).getExpr());
		// the rule does not change the pages
		assertEquals(2, plan.getParts().getPagecount());
	}
}
