/*
 * Lists all pages from Pagefactory in a read-only, filterable table backed by the local search
 * cache. createComp builds the pagename/pagetitle model and attaches it through a DragableTable.
 * It fills the rows from Pagefactory.getPageinfos and then builds the cache over them. Both
 * columns are searched, and only pagename is registered as Chinese text.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.page.Pagefactory;
import com.callebex.tpexp.tpclient.page.Pageinfo;

import java.util.Vector;

/**
 * 展示页面词典搜索组件
 *
 */
public class PagelistSearchtableComp extends LocalcacheSearchtableComp {
	public PagelistSearchtableComp(){
		super();
		compname="tp.页面清单列表";
		comptype="表格";
		compdesc="页面清单列表";
		title=compname;
		setDbtablename("");
		setDbviewname("");
		setCachename("页面清单列表");
		addSearchcol("pagename");
		addSearchcol("pagetitle");
		addChinesecol("pagename");
	}	
	/**
	 * 从页面工厂获取全部页面信息到表格中
	 * for localcache search 
	 */
	public void loadFulldata(){
		//将页面信息装入表格
		dbmodel.clearAll();
		// Each Pageinfo becomes one row, in the order the factory returns them.
		for(Pageinfo pinfo:Pagefactory.getPageinfos()){
			int row=dbmodel.getRowCount();
			dbmodel.appendRow();
			dbmodel.setItemValue(row,"pagename", pinfo.getPagename());
			dbmodel.setItemValue(row,"pagetitle", pinfo.getPagetitle());
		}
	}
	public static Compbase createComp(){
		DBTableModel dm=PagelistSearchtableComp.buildPageTableModel();
		// The third argument is empty here, unlike the method and column lists, which pass a
		// label.
		CEditTableRowindicate tabledata=new DragableTable(dm,"pagename","");
		tabledata.setReadonly(true);
		PagelistSearchtableComp scomp=new PagelistSearchtableComp();
		scomp.setEditcomp(tabledata);
		scomp.setSearchtitle("过滤页面");
		// The rows are loaded before buildCache so every page is indexed.
		scomp.loadFulldata();
		scomp.buildCache();
		return scomp;
	}
	/**
	 * 创建页面表格
	 * @return
	 */
	static DBTableModel buildPageTableModel(){
		Vector<DBColumnDisplayInfo> columninfos=new Vector();
		{
			DBColumnDisplayInfo dbipk=new DBColumnDisplayInfo(
				"pagename",
				"varchar",
				"页面名称"
			);
			// pagename is marked read-only at the column level. pagetitle gets no such flag and no
			// explicit width.
			dbipk.setReadonly(true);
			columninfos.add(dbipk);
		}
		{
			DBColumnDisplayInfo dbipk=new DBColumnDisplayInfo(
				"pagetitle",
				"varchar",
				"页面标题"
			);
			columninfos.add(dbipk);
		}
		return new DBTableModel(columninfos);
	}	
}
