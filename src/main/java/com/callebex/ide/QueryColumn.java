package com.callebex.ide;

import com.callebex.np.gui.control.DBColumnDisplayInfo;

/**
 * One configured query column of a query card, saved with the component model through Gson.
 * The display info is set at run time and is not saved.
 */
public class QueryColumn {
	/**
	 * The column name; QueryDBModel rows hold the same name in their col column.
	 */
	String colname = "";

	/** "m" for a master model column, "d" for a detail model column. */
	String flag = "m";

	boolean must = false;

	/**
	 * Transient, so Gson neither saves nor loads it; after loading it stays null until setInfo is
	 * called.
	 */
	transient DBColumnDisplayInfo info = null;

	public QueryColumn() {
	}

	public String getColname() {
		return colname;
	}

	public void setColname(String colname) {
		this.colname = colname;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public boolean isMust() {
		return must;
	}

	public void setMust(boolean must) {
		this.must = must;
	}

	public DBColumnDisplayInfo getInfo() {
		return info;
	}

	public void setInfo(DBColumnDisplayInfo info) {
		this.info = info;
	}
}
