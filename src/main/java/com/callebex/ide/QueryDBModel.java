package com.callebex.ide;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.util.Vector;

/**
 * Rows of the query table: one query condition per row. QueryPanel and QueryTable read and write
 * these columns by name; flag, coltype, edittype, must and col are hidden in the table.
 */
public class QueryDBModel extends DBTableModel {
	private static final long serialVersionUID = 1L;

	public QueryDBModel() {
		// QueryPanel and QueryTable find these columns by name, so renaming one breaks them; the
		// order here is the model's column order.
		super(createColumns());
	}

	private static Vector<DBColumnDisplayInfo> createColumns() {
		Vector<DBColumnDisplayInfo> colv = new Vector<DBColumnDisplayInfo>();
		// Check box columns hold "1" or "0".
		DBColumnDisplayInfo colinfo = new DBColumnDisplayInfo("use", "varchar", "选择");
		colinfo.setEditcomptype("checkbox");
		colinfo.setTablecolumnwidth(40);
		colv.add(colinfo);
		// QueryTable fills the choices with the titles of the columns not yet used.
		colinfo = new DBColumnDisplayInfo("title", "varchar", "查询项目");
		colinfo.setEditcomptype("combobox");
		colinfo.setTablecolumnwidth(100);
		colv.add(colinfo);
		// col, coltype, edittype and flag set no width or edit type, so they keep
		// DBColumnDisplayInfo's defaults.
		colv.add(new DBColumnDisplayInfo("col", "varchar", "列名"));
		colv.add(new DBColumnDisplayInfo("coltype", "varchar", "类型"));
		colv.add(new DBColumnDisplayInfo("edittype", "varchar", "编辑类型"));
		colinfo = new DBColumnDisplayInfo("op", "varchar", "操作符");
		colinfo.setTablecolumnwidth(60);
		colv.add(colinfo);
		colv.add(new DBColumnDisplayInfo("flag", "varchar", "主细"));
		colinfo = new DBColumnDisplayInfo("must", "varchar", "必选");
		colinfo.setEditcomptype("checkbox");
		colv.add(colinfo);
		// v1 and v2 are both varchar; a number or date condition still holds its value as text.
		colinfo = new DBColumnDisplayInfo("v1", "varchar", "值");
		colinfo.setTablecolumnwidth(120);
		colv.add(colinfo);
		colinfo = new DBColumnDisplayInfo("v2", "varchar", "至");
		colinfo.setTablecolumnwidth(120);
		colv.add(colinfo);
		return colv;
	}
}
