/*
 * Shows every method known to CompmethodFactory in a read-only table that can be filtered through
 * the local search cache. createComp builds the methodname/desc model, attaches it through a
 * DragableTable, and copies all methods into it with loadFulldata. It then indexes those rows with
 * buildCache. Searches match methodname and desc, and only methodname is treated as Chinese text.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.method.CompmethodFactory;

import java.util.Vector;

/**
 * 展示方法清单搜索组件
 *
 */
public class MethodlistSearchtableComp extends LocalcacheSearchtableComp {
	public MethodlistSearchtableComp(){
		super();
		compname="tp.方法清单列表";
		comptype="表格";
		compdesc="方法清单列表";
		title=compname;
		setDbtablename("");
		setDbviewname("");
		// This cache name is what doSearch later queries, so it must match the one buildCache
		// uses.
		setCachename("方法清单列表");
		addSearchcol("methodname");
		addSearchcol("desc");
		addChinesecol("methodname");
	}	
	/**
	 * 从方法工厂获取全部方法到表格中
	 * for localcache search 
	 */
	public void loadFulldata(){
		//将方法信息装入表格
		dbmodel.clearAll();
		// The factory model is copied row by row. Only methodname and desc are carried over, and
		// the loop bound si is read once.
		DBTableModel dm=CompmethodFactory.getallMethods();
		for(int i=0,si=dm.getRowCount();i<si;i++){
			// The row count is read before appendRow, so it indexes the row being added.
			int row=dbmodel.getRowCount();
			dbmodel.appendRow();
			dbmodel.setItemValue(row,"methodname", dm.getItemValue(i,"methodname"));
			dbmodel.setItemValue(row,"desc", dm.getItemValue(i,"desc"));
		}
	}
	public static Compbase createComp(){
		DBTableModel dm=MethodlistSearchtableComp.buildMethodTableModel();
		CEditTableRowindicate tabledata=new DragableTable(dm,"methodname","方法");
		tabledata.setReadonly(true);
		MethodlistSearchtableComp scomp=new MethodlistSearchtableComp();
		scomp.setEditcomp(tabledata);
		scomp.setSearchtitle("过滤方法");
		// The rows are loaded before buildCache so the cache covers every method.
		scomp.loadFulldata();
		scomp.buildCache();
		return scomp;
	}
	/**
	 * 创建方法表格
	 * @return
	 */
	static DBTableModel buildMethodTableModel(){
		// methodname is given width 200 and desc width 100.
		Vector<DBColumnDisplayInfo> columninfos=new Vector();
		{
			DBColumnDisplayInfo dbipk=new DBColumnDisplayInfo(
				"methodname",
				"varchar",
				"方法名"
			);
			dbipk.setTablecolumnwidth(200);
			columninfos.add(dbipk);
		}
		{
			DBColumnDisplayInfo dbipk=new DBColumnDisplayInfo(
				"desc",
				"varchar",
				"方法说明"
			);
			dbipk.setTablecolumnwidth(100);
			columninfos.add(dbipk);
		}
		return new DBTableModel(columninfos);
	}	
}
