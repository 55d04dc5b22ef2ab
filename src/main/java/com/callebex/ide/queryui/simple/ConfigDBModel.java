package com.callebex.ide.queryui.simple;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.util.Vector;

/**
 * Rows of the query configuration table: one master or detail column per row. "use" makes the
 * column a query line of the card, "querycol" a query column; col, flag, coltype and edittype are
 * hidden in the table.
 */
public class ConfigDBModel extends DBTableModel {
	private static final long serialVersionUID = 1L;

	public ConfigDBModel() {
		// The column list has to exist before the super constructor runs, so it comes from a
		// static builder.
		super(createColumns());
	}

	private static Vector<DBColumnDisplayInfo> createColumns() {
		Vector<DBColumnDisplayInfo> colv = new Vector<DBColumnDisplayInfo>();
		// Only the title is read-only; the user edits the check boxes and the operator.
		DBColumnDisplayInfo colinfo = new DBColumnDisplayInfo("title", "varchar", "列标题");
		colinfo.setReadonly(true);
		colinfo.setTablecolumnwidth(120);
		colv.add(colinfo);
		colv.add(new DBColumnDisplayInfo("col", "varchar", "列名"));
		colv.add(new DBColumnDisplayInfo("coltype", "varchar", "类型"));
		colv.add(new DBColumnDisplayInfo("edittype", "varchar", "编辑类型"));
		// Check box columns hold "1" or "0".
		colinfo = new DBColumnDisplayInfo("use", "varchar", "查询条件");
		colinfo.setEditcomptype("checkbox");
		colv.add(colinfo);
		colinfo = new DBColumnDisplayInfo("querycol", "varchar", "查询列");
		colinfo.setEditcomptype("checkbox");
		colv.add(colinfo);
		colinfo = new DBColumnDisplayInfo("must", "varchar", "必选");
		colinfo.setEditcomptype("checkbox");
		colv.add(colinfo);
		// ConfigTable sets a combo box editor whose choices follow the row's type.
		colinfo = new DBColumnDisplayInfo("op", "varchar", "操作符");
		colinfo.setTablecolumnwidth(80);
		colv.add(colinfo);
		// Tells whether the row's column belongs to the master or the detail.
		colv.add(new DBColumnDisplayInfo("flag", "varchar", "主细"));
		return colv;
	}
}
