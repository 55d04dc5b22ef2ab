/*
 * Builds a three-column model and runs rules made by name from RuleRepository over it. 只读列 marks
 * each listed column read-only and 隐藏列 hides each listed column. A rule switched off with
 * setUse(false), or one whose name the repository does not know, leaves every flag unset.
 */
package com.callebex.tpexp.tpclient.rule.setup;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.rule.define.Rulebase;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class RuleRepositoryTest {

	/**
	 * A fresh model for each test, so flags set by one rule never reach another test.
	 */
	private DBTableModel model() {
		Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
		cols.add(new DBColumnDisplayInfo("code", "varchar", "编码"));
		cols.add(new DBColumnDisplayInfo("name", "varchar", "名称"));
		cols.add(new DBColumnDisplayInfo("memo", "varchar", "备注"));
		return new DBTableModel(cols);
	}

	@Test
	void readonlyRuleMakesItsColumnsReadonly() throws Exception {
		DBTableModel dm = model();
		Rulebase rule = RuleRepository.createRule("只读列");
		// The expression is a comma-separated column list; the space after the comma is accepted,
		// since memo still becomes read-only.
		rule.setExpr("code, memo");
		rule.process(dm);
		assertTrue(dm.getColumninfo("code").isReadonly());
		assertFalse(dm.getColumninfo("name").isReadonly());
		assertTrue(dm.getColumninfo("memo").isReadonly());
	}

	@Test
	void hideRuleHidesItsColumns() throws Exception {
		DBTableModel dm = model();
		Rulebase rule = RuleRepository.createRule("隐藏列");
		rule.setExpr("name");
		rule.process(dm);
		assertTrue(dm.getColumninfo("name").isHide());
		assertFalse(dm.getColumninfo("code").isHide());
		// Hiding a column does not also make it read-only.
		assertFalse(dm.getColumninfo("name").isReadonly());
	}

	@Test
	void disabledOrUnknownRuleChangesNothing() throws Exception {
		DBTableModel dm = model();
		Rulebase rule = RuleRepository.createRule("只读列");
		rule.setExpr("code");
		rule.setUse(false);
		rule.process(dm);
		// An unknown name still yields a rule that takes an expression and can be processed,
		// changing nothing.
		Rulebase unknown = RuleRepository.createRule("没有的规则");
		unknown.setExpr("code");
		unknown.process(dm);
		assertFalse(dm.getColumninfo("code").isReadonly());
		assertFalse(dm.getColumninfo("code").isHide());
	}
}
