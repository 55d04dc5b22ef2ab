/*
 * Lists the display columns of another component as a searchable, read-only table so one column
 * can be filtered and picked. createComp builds a two-column model (title, colname), wraps it in a
 * DragableTable and sets the target component. It then copies the target's column infos into the
 * table with loadFulldata and builds the local search cache from the rows loaded. The target must
 * be set before loadFulldata runs, and the cache is built only after the rows are in place.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;

import java.util.Vector;

/**
 * 列出元件的列
 * @see HelpdlgSearchtableComp
 */
public class ListcompcolumnSearchComp extends LocalcacheSearchtableComp{
	//要提取列信息的元件
	ISppaneComponent targetcomp=null;
	/**
	 * Both title and colname are searched, but only title is registered as a Chinese column. Empty
	 * table and view names keep this component off any database dictionary.
	 */
	public ListcompcolumnSearchComp(){
		super();
		compname="tp.元件列列表";
		comptype="表格";
		compdesc="列出元件的列供搜索选择";
		title=compname;
		//元件列列表搜索元件和字典沒有关系
		setDbtablename("");
		setDbviewname("");
		setCachename("元件列");
		addSearchcol("title");
		addSearchcol("colname");
		addChinesecol("title");
	}

	public ISppaneComponent getTargetcomp() {
		return targetcomp;
	}

	public void setTargetcomp(ISppaneComponent targetcomp) {
		this.targetcomp = targetcomp;
	}

	/**
	 * 从目标元件中获取数据到表格中
	 * for localcache search 
	 */
	public void loadFulldata(){
		//将列信息装入表格
		dbmodel.clearAll();
		// Each display column of the target becomes one row. targetcomp must be non-null here. The
		// row index is read before appendRow, so it is the index of the new row.
		for(DBColumnDisplayInfo dbinfo:targetcomp.getDbmodel().getDisplaycolumninfos()){
			int row=dbmodel.getRowCount();
			dbmodel.appendRow();
			dbmodel.setItemValue(row,"colname", dbinfo.getColname());
			dbmodel.setItemValue(row,"title", dbinfo.getTitle());
		}
	}
	/**
	 * The order matters here. The target is set before loadFulldata reads from it, and buildCache
	 * comes last so the cache covers the loaded rows.
	 */
	public static ListcompcolumnSearchComp createComp(ISppaneComponent target){
		DBTableModel dm=ListcompcolumnSearchComp.buildColumnTableModel();
		CEditTableRowindicate tabledata=new DragableTable(dm,"title","元件列");
		tabledata.setReadonly(true);
		ListcompcolumnSearchComp scomp=new ListcompcolumnSearchComp();
		scomp.setTargetcomp(target);		
		scomp.setEditcomp(tabledata);
		scomp.setSearchtitle("过滤元件列");
		scomp.loadFulldata();
		scomp.buildCache();
		return scomp;
	}
	/**
	 * 创建列信息表格
	 * @return
	 */
	static DBTableModel buildColumnTableModel(){
		// Column order is title then colname, with widths 200 and 100.
		Vector<DBColumnDisplayInfo> columninfos=new Vector();
		{
			DBColumnDisplayInfo dbipk=new DBColumnDisplayInfo(
				"title",
				"varchar",
				"列标题"
			);
			dbipk.setTablecolumnwidth(200);
			columninfos.add(dbipk);
		}
		{
			DBColumnDisplayInfo dbipk=new DBColumnDisplayInfo(
				"colname",
				"varchar",
				"列名"
			);
			dbipk.setTablecolumnwidth(100);
			columninfos.add(dbipk);
		}
		return new DBTableModel(columninfos);
	}

}
