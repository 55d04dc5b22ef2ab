/*
 * Builds a read-only, searchable table of the components that CompFactory reports, with name, type
 * and description columns. createComp puts a DragableTable over the model from createDbmodel,
 * creates the component, fills its rows with loadFulldata and then calls buildCache. The
 * constructor registers the instance with CompFactory. When the factory calls complistChanged, the
 * search is rerun with the current filter text.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.TableModelEvent;

public class ComplistSearchtableComp extends LocalcacheSearchtableComp implements ICompfactoryChanged
{
	public ComplistSearchtableComp() {
		super();
		compname="tp.元件清单列表";
		comptype="表格";
		compdesc="元件清单列表";
		title = compname;
		setDbtablename("");
		setDbviewname("");
		setCachename("元件清单列表");
		addSearchcol("compname");
		addSearchcol("compdesc");
		addChinesecol("compname");
		// Registers this instance so CompFactory can call complistChanged on it.
		CompFactory.addListener(this);
	}
	
	public void loadFulldata(){
		dbmodel.clearAll();
		Iterator it=CompFactory.getComps().iterator();
		while(it.hasNext()){
			ISppaneComponent comp=(ISppaneComponent)it.next();
			// The index is read before appendRow, so it is the index of the new row: with 3 rows
			// present, row is 3 and the appended row is row 3.
			int row=dbmodel.getRowCount();
			dbmodel.appendRow();
			dbmodel.setItemValue(row,"compname",comp.getCompname());
			dbmodel.setItemValue(row,"comptype",comp.getComptype());
			dbmodel.setItemValue(row,"compdesc",comp.getDesc());
		}
		dbmodel.bindMemds(CompFactory.getCompinfos());
		// Tells the table that the whole model changed, so it shows the rebuilt rows.
		table.tableChanged(new TableModelEvent(dbmodel));
	}
	
	/**
	 * 创建一个列表搜索组件
	 * @return
	 */
	public static Compbase createComp(){
		CEditTableRowindicate  tableComp=new DragableTable(createDbmodel(),"compname","元件");
		tableComp.setReadonly(true); //表格组件不能编辑
		tableComp.autoSize();//自动调整表格的列宽
		ComplistSearchtableComp comp=new ComplistSearchtableComp();
		comp.setEditcomp(tableComp);
		comp.setSearchtitle("过滤元件");
		// The model is filled first, then buildCache is called on it.
		comp.loadFulldata();
		comp.buildCache();
		return comp;
	}
	
	/**
	 * 创建缺省的表格数据模型
	 * @return
	 */
	protected static DBTableModel createDbmodel(){
		Vector displayColumns=new Vector();
		displayColumns.add(new DBColumnDisplayInfo("compname","varchar","元件名"));
		DBColumnDisplayInfo tmp;
		tmp=new DBColumnDisplayInfo("comptype","varchar","元件类型");
		tmp.setTablecolumnwidth(100);
		displayColumns.add(tmp);
		displayColumns.add(new DBColumnDisplayInfo("compdesc","varchar","元件说明"));
		return new DBTableModel(displayColumns);
	}
	
	public void complistChanged() {
		// getEditcomp must return a HelpdlgSearchtable, otherwise the cast throws
		// ClassCastException. Reusing the current filter text keeps the filtered view after the
		// list changes.
		search("",((HelpdlgSearchtable)getEditcomp()).getSearchtext());
	}
	
	
}
