package com.callebex.np.utils;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.util.Vector;

/**
 * Model used by TestBeanUtils, with the columns of ItemBean: id, istrue, name and time (a date
 * with time).
 */
public class DataSet extends DBTableModel {
	public DataSet() {
		// The column list is built by a static method because nothing can run before super in a
		// constructor.
		super(createColumns());
	}

	static Vector<DBColumnDisplayInfo> createColumns() {
		Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
		// Column names must match ItemBean's property names, or no setter is found for them.
		cols.add(new DBColumnDisplayInfo("id", "number", "id"));
		cols.add(new DBColumnDisplayInfo("istrue", "varchar", "istrue"));
		cols.add(new DBColumnDisplayInfo("name", "varchar", "name"));
		DBColumnDisplayInfo time = new DBColumnDisplayInfo("time", "date", "time");
		time.setWithtime(true);
		cols.add(time);
		return cols;
	}
}
