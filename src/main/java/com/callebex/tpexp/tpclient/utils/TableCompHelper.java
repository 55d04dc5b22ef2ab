/*
 * Lets panels reach the editable table inside a page component and build an empty three-column
 * parameter model. Both methods are static and keep no state.
 */
package com.callebex.tpexp.tpclient.utils;

import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.component.Compbase;
import com.callebex.tpexp.tpclient.component.DbcacheSearchtableComp;
import com.callebex.tpexp.tpclient.component.TablecompBase;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;

import java.util.Vector;

public class TableCompHelper {

	/**
	 * 提供一个接口，获取CEditTableRowindicate组件的引用
	 */
	public static CEditTableRowindicate getCEditTableRowindicate(ISppaneComponent comp){
		// Stays null when comp is neither kind, or is a Compbase whose component type is not the
		// string 表格, so callers must check the result.
		CEditTableRowindicate rowindicate=null;
		if(comp instanceof DbcacheSearchtableComp){
			rowindicate = ((DbcacheSearchtableComp)comp).getTable();
		}else if(comp instanceof Compbase){
			if(comp.getComptype().equals("表格"))
			rowindicate = ((TablecompBase)comp).getTable();
		}
		
		return rowindicate;
	}
	
	
	/**
	 * 创建参数模型
	 * 列为参数名，参数值，参数类型
	 */
	public static DBTableModel createParamDbmodel(){
		// All three columns (parameter name, value and type) are varchar, so every value is held
		// as a string.
		Vector<DBColumnDisplayInfo> colInfos = new Vector<DBColumnDisplayInfo>();
		colInfos.add(new DBColumnDisplayInfo("colname", "varchar"));
		colInfos.add(new DBColumnDisplayInfo("value", "varchar"));
		colInfos.add(new DBColumnDisplayInfo("coltype", "varchar"));
		return new DBTableModel(colInfos);
	}

}
