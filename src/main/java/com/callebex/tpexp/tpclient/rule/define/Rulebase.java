package com.callebex.tpexp.tpclient.rule.define;

import com.callebex.np.gui.control.DBTableModel;

/**
 * One rule of a component: its type names what it does (see RuleRepository), expr holds all its
 * settings as text. Rules are saved with the component model and rebuilt from type and expr, so a
 * subclass keeps no other state. A rule of an unknown type changes nothing.
 */
public class Rulebase {
	protected String ruletype = "";
	protected String expr = "";
	protected boolean use = true;

	public Rulebase() {
	}

	public String getRuletype() {
		return ruletype;
	}

	public void setRuletype(String ruletype) {
		this.ruletype = ruletype;
	}

	public String getExpr() {
		return expr;
	}

	public void setExpr(String expr) {
		this.expr = expr;
	}

	public boolean isUse() {
		return use;
	}

	public void setUse(boolean use) {
		this.use = use;
	}

	/**
	 * Applies the rule to the model of a component being built; a disabled rule does nothing.
	 */
	public void process(DBTableModel dm) throws Exception {
		// A disabled rule is kept but skipped.
		if (!use)
			return;
		doProcess(dm);
	}

	/**
	 * Empty here, so a rule of an unknown type changes nothing.
	 */
	protected void doProcess(DBTableModel dm) throws Exception {
	}

	/**
	 * Lets the user set the rule up over the model's columns; the result goes into expr.
	 *
	 * @return false when the user cancelled, expr is then unchanged
	 */
	public boolean setupUI(DBTableModel dm) throws Exception {
		// SelectruleDialog shows this message, and its dialog stays open.
		throw new Exception("规则类型\"" + ruletype + "\"没有设置界面");
	}
}
