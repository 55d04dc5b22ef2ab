package com.callebex.np.anyprint.impl;

/**
 * A data-processing rule of a print plan. The type is "排序" (expr "col:asc[:col:desc...]"),
 * "分页" (expr: the columns whose value change starts a new page, joined with ':') or
 * "填写打印单号" (expr: the colon-joined print-number settings of FillprintnoDlg).
 */
public class DataprocRule {
	private String ruletype;
	/**
	 * Printparts skips a rule whose expr is null or empty, so a new rule has no effect until its
	 * expr is set.
	 */
	private String expr = "";

	public DataprocRule(String ruletype) {
		this.ruletype = ruletype;
	}

	public String getRuletype() {
		return ruletype;
	}

	public String getExpr() {
		return expr;
	}

	public void setExpr(String expr) {
		this.expr = expr;
	}
}
