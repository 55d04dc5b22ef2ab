package com.callebex.tpexp.tpclient.rule.setup;

import com.callebex.tpexp.tpclient.rule.define.ColumnsetRule;
import com.callebex.tpexp.tpclient.rule.define.Rulebase;

/**
 * The rule types the designer offers, and the rule class behind each.
 */
public class RuleRepository {
	/**
	 * The order of the type box items in SelectruleDialog.
	 */
	public static final String[] ruletypes = { ColumnsetRule.READONLY, ColumnsetRule.HIDE };

	/**
	 * Never null: an unknown type gives a plain Rulebase, which changes nothing.
	 */
	public static Rulebase createRule(String ruletype) {
		Rulebase rule;
		// Both column-set types share one class; the ruletype set below decides what it does.
		if (ColumnsetRule.READONLY.equals(ruletype) || ColumnsetRule.HIDE.equals(ruletype))
			rule = new ColumnsetRule();
		else
			rule = new Rulebase();
		rule.setRuletype(ruletype);
		return rule;
	}
}
