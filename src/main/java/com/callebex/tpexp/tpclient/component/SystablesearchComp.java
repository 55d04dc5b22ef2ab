/*
 * Offers a read-only, searchable four-column table of table definitions, filled from the cache
 * named in the constructor; the database table and view names are both set empty. createComp_2
 * builds the column model, makes the table read-only, loads the stored component properties, then
 * attaches the table and the search title.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.util.Vector;

/**
 * SYS_TABLE_CN的压缩表格
 * 查询sys_table_cn cache
 *
 */

public class SystablesearchComp extends DbcacheSearchtableComp  {
	public SystablesearchComp(){
		compname="tp.系统表定义列表";
		comptype="表格";
		compdesc="系统表定义sys_table_cn的带搜索列表";

		this.title=compname;

		setDbtablename("");
		setDbviewname("");

		this.setCachename("系统表定义");
	}

	/**
	 * Returns the same object createComp_2 builds, typed as the base Compbase.
	 */
	public static Compbase createComp() {
		return createComp_2();
	}
	
	public static SystablesearchComp createComp_2() {
		CEditTableRowindicate systablescomp = new CEditTableRowindicate(buildColumnModel());
		systablescomp.setReadonly(true);
		SystablesearchComp comp = new SystablesearchComp();
		comp.loadCompprops();
		
		comp.setEditcomp(systablescomp);
		comp.setSearchtitle("搜索表");
		return comp;
	}
	
	static DBTableModel buildColumnModel(){
		Vector vCols = new Vector();
		vCols.add(new DBColumnDisplayInfo("tablename", "varchar","表名"));
		vCols.add(new DBColumnDisplayInfo("cnname", "varchar","中文名"));
		vCols.add(new DBColumnDisplayInfo("kinds", "varchar","类型"));
		vCols.add(new DBColumnDisplayInfo("memo", "varchar","备注"));
		return new DBTableModel(vCols);
	}

}
