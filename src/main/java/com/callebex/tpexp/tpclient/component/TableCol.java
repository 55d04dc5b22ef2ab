/*
 * Pairs a column name with a width used when Tablecomp orders table columns.
 */
package com.callebex.tpexp.tpclient.component;

	public class TableCol{
		public String colname;
		public int width;
	}
