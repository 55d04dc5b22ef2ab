/*
 * Table model for report parameters with nine columns, built by a static helper because the column
 * list must exist before the super constructor runs.
 */
package com.callebex.npbi.client.design.param;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.util.Vector;

/**
 * One report parameter per row; ParamFrame and ParamDesignDlg read and write the rows by these
 * column names.
 */
public class ParamDBModel extends DBTableModel {
	private static final long serialVersionUID = 1L;

	public ParamDBModel() {
		super(createColumns());
	}

	private static Vector<DBColumnDisplayInfo> createColumns() {
		Vector<DBColumnDisplayInfo> colv = new Vector<DBColumnDisplayInfo>();
		// The first argument of each column is the name that ParamDesignDlg's bind and reverbind
		// look up, so renaming one here breaks them.
		colv.add(new DBColumnDisplayInfo("paramname", "varchar", "参数名"));
		colv.add(new DBColumnDisplayInfo("paramtype", "varchar", "类型"));
		colv.add(new DBColumnDisplayInfo("title", "varchar", "标题"));
		colv.add(new DBColumnDisplayInfo("initvalue", "varchar", "初始值"));
		// numberwidth is the only number column; every other one, mustinput included, holds text.
		colv.add(new DBColumnDisplayInfo("numberwidth", "number", "宽度"));
		// "1" or "0"
		colv.add(new DBColumnDisplayInfo("mustinput", "varchar", "必须输入"));
		colv.add(new DBColumnDisplayInfo("autocond", "varchar", "自动条件"));
		colv.add(new DBColumnDisplayInfo("hovclass", "varchar", "HOV类"));
		colv.add(new DBColumnDisplayInfo("hovcols", "varchar", "HOV列对应"));
		return colv;
	}
}
