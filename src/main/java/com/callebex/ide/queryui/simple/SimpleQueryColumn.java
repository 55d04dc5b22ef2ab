package com.callebex.ide.queryui.simple;

import com.callebex.ide.QueryColumn;

/**
 * One query line of a query card: a query column with its operator, such as "=", "包含" or
 * "范围" (range, which shows the second editor).
 */
public class SimpleQueryColumn extends QueryColumn {
	/**
	 * Empty until an operator is set.
	 */
	String op = "";

	public SimpleQueryColumn() {
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}
}
