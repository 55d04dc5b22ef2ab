/*
 * Defines a table model with four varchar columns: component name, type, description and special
 * class name. Each column has a display title and a table width.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.util.Vector;

public class CompinfosModel extends DBTableModel {
	private static final long serialVersionUID = 1L;

	public CompinfosModel() {
		super(buildColumns());
	}

	/**
	 * This method is static because it is called in the super(...) argument, before the instance
	 * exists. The order in which columns are added is the order in which they appear.
	 */
	private static Vector<DBColumnDisplayInfo> buildColumns() {
		Vector<DBColumnDisplayInfo> infos = new Vector<DBColumnDisplayInfo>();

		DBColumnDisplayInfo colinfo_compname = new DBColumnDisplayInfo(
				"compname", "varchar", "元件名");
		colinfo_compname.setTablecolumnwidth(200);
		infos.add(colinfo_compname);

		DBColumnDisplayInfo colinfo_comptype = new DBColumnDisplayInfo(
				"comptype", "varchar", "元件类型");
		colinfo_comptype.setTablecolumnwidth(100);
		infos.add(colinfo_comptype);

		DBColumnDisplayInfo colinfo_compdesc = new DBColumnDisplayInfo(
				"compdesc", "varchar", "元件说明");
		colinfo_compdesc.setTablecolumnwidth(400);
		infos.add(colinfo_compdesc);

		DBColumnDisplayInfo colinfo_classname = new DBColumnDisplayInfo(
				"classname", "varchar", "特殊类名");
		colinfo_classname.setTablecolumnwidth(200);
		infos.add(colinfo_classname);

		return infos;
	}

}
