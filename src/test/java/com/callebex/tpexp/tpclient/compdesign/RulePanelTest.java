/*
 * Tests RulePanel on a CompDesignPanel whose CompModel has three varchar columns, code, name and
 * price, plus any rules passed to open. Each rule action runs through Swinghelp.run, and its
 * callback plays the user in the dialogs that open. In the first test that means ok on the rule
 * type dialog and cancel on the column dialog; in the second, picking a new column and pressing
 * ok. The checks read the model's rule list, the panel's table model and repaint requests for the
 * rule table.
 */
package com.callebex.tpexp.tpclient.compdesign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.tpexp.tpclient.actionsetup.Swinghelp;
import com.callebex.tpexp.tpclient.component.CompModel;
import com.callebex.tpexp.tpclient.rule.define.Rulebase;
import com.callebex.tpexp.tpclient.rule.define.RulesetupDialogbase;
import com.callebex.tpexp.tpclient.rule.setup.RuleRepository;
import com.callebex.tpexp.tpclient.rule.setup.SelectruleDialog;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Job C6, 规则设置 of a component: the rule actions through their dialogs.
 */
class RulePanelTest {
	RulePanel panel;

	/**
	 * Builds the design panel on the event thread and binds the rule panel only after the rules
	 * are added, so its table starts out showing them.
	 */
	void open(Rulebase... rules) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			CompDesignPanel dp = new CompDesignPanel();
			dp.compModel = new CompModel();
			for (String col : new String[] { "code", "name", "price" })
				dp.compModel.getInfos().add(new DBColumnDisplayInfo(col, "varchar", col));
			for (Rulebase r : rules)
				dp.compModel.getRules().add(r);
			panel = dp.rulePanel;
			panel.bind(dp.compModel);
		});
	}

	@Test
	void cancelInTheColumnDialogAddsNoRule() throws Exception {
		open();
		// The ok on the rule type dialog is posted with invokeLater because it opens the column
		// dialog modally; calling it inside the callback would block the current poll, and no
		// later poll could find and cancel the column dialog.
		Swinghelp.run(() -> panel.addRule(), d -> {
			if (d instanceof SelectruleDialog) // 确定 on the rule type opens the column dialog
				SwingUtilities.invokeLater(() -> ((SelectruleDialog) d).actionPerformed(new ActionEvent(d, 0, "ok")));
			else
				((RulesetupDialogbase) d).actionPerformed(new ActionEvent(d, 0, "cancel"));
		});
		// After the cancel neither the model's rule list nor the panel's table has gained a row.
		assertEquals(0, panel.designPanel.compModel.getRules().size());
		assertEquals(0, panel.tableModel.getRowCount());
	}

	@Test
	void aModifiedRuleIsShownAtOnce() throws Exception {
		// A rule of type 只读列 on column code, placed in row 0 and selected so editRule works on it.
		Rulebase rule = RuleRepository.createRule("只读列");
		rule.setExpr("code");
		open(rule);
		SwingUtilities.invokeAndWait(() -> panel.ruleTable.setRowSelectionInterval(0, 0));
		Vector<JComponent> repainted = new Vector<JComponent>();
		RepaintManager old = RepaintManager.currentManager((JComponent) null);
		// Records only repaint requests for the rule table, the sign that the edited value is
		// drawn at once.
		RepaintManager.setCurrentManager(new RepaintManager() {
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				if (c == panel.ruleTable)
					repainted.add(c);
				super.addDirtyRegion(c, x, y, w, h);
			}
		});
		try {
			Swinghelp.run(() -> panel.editRule(), d -> {
				// Index 2 of the column list is price, the third of the columns set up in open.
				Swinghelp.find(d, JList.class, null).setSelectedIndex(2);
				// Cleared after the selection change, so only repaints caused by the ok are
				// counted.
				repainted.clear();
				((RulesetupDialogbase) d).actionPerformed(new ActionEvent(d, 0, "ok"));
			});
		} finally {
			RepaintManager.setCurrentManager(old);
		}
		// Both the rule object and row 0 of the panel's table must show the new column.
		assertEquals("price", rule.getExpr());
		assertEquals("price", panel.tableModel.getItemValue(0, "expr"));
		assertFalse(repainted.isEmpty(), "the rule grid is not redrawn");
	}
}
