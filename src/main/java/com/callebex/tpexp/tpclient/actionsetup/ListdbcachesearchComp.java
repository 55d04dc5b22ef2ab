/*
 * Shows the server's data caches in a read-only table that can be filtered on cache name, table
 * name and parameters. createComp builds a three-column model, wraps it in a DragableTable and
 * attaches that to a new instance. It then calls loadFulldata, which asks the server for every
 * cache row and binds the reply into the table model. buildCache is called only after that load,
 * so it runs on rows that are already loaded.
 */
package com.callebex.tpexp.tpclient.actionsetup;

import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.DataCommand;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.SendHelper;
import com.callebex.tpexp.tpclient.component.Compbase;
import com.callebex.tpexp.tpclient.component.DragableTable;
import com.callebex.tpexp.tpclient.component.LocalcacheSearchtableComp;

import java.util.Vector;

import javax.swing.event.TableModelEvent;

public class ListdbcachesearchComp extends LocalcacheSearchtableComp {

	/**
	 * No database table or view name is set. The three search columns are registered here, and
	 * cachename is also passed to addChinesecol.
	 */
	public ListdbcachesearchComp() {
		compname = "tp.服务器数据缓存";
		comptype = "表格";
		compdesc = "服务器数据缓存";
		this.title = compname;
		setDbtablename("");
		setDbviewname("");
		setCachename("服务器数据缓存");
		this.addSearchcol("cachename");
		this.addSearchcol("tablename");
		this.addSearchcol("params");
		this.addChinesecol("cachename");
	}

	@Override
	public void loadFulldata() {
		// 发送服务器请求
		ClientRequest request = new ClientRequest("tp:查询所有服务器缓存");
		try {
			ServerResponse response = SendHelper.sendRequest(request);
			// 判断返回结果，有错提示并返回
			if (!response.getCommand().startsWith("+OK")) {
				CMessageDialog.errorMessage("错误", response.getCommand());
				return;
			}
			// 从返回的Command中提取查询出的数据
			DataCommand dcmd = (DataCommand) response.commandAt(1);
			// The model is cleared before binding, so the table shows only the latest server
			// result and not old rows plus new ones.
			dbmodel.clearAll();
			dbmodel.bindMemds(dcmd.getDbmodel());
			table.tableChanged(new TableModelEvent(dbmodel));// 用表格模型的更改事件通知表格刷新
		} catch (Exception ex) {
			CMessageDialog.errorMessage("错误", ex.getMessage());
		}
	}

	// 创建组件处理类实例
	public static ListdbcachesearchComp createComp_2(){
		//创建编辑组件
		CEditTableRowindicate comp = new DragableTable(ListdbcachesearchComp.buildTableModel(), "cachename","服务器缓存");
		// Read-only is set on the whole editor, so the tablename column, which is not marked
		// read-only in buildTableModel, cannot be edited either.
		comp.setReadonly(true); // 不可修改的组件

		//创建具体的组件处理类
		ListdbcachesearchComp result = new ListdbcachesearchComp();
		result.setEditcomp(comp);
		//设置过滤列提示名称
		result.setSearchtitle("过滤服务器缓存");
		// The editor must be attached before loadFulldata, because the load fills the model that
		// this component's table shows.
		result.loadFulldata();
		result.buildCache();
		return result;
	}
	
	static DBTableModel buildTableModel(){
		Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
		DBColumnDisplayInfo col = new DBColumnDisplayInfo("cachename","varchar","缓存名");
		// Column widths are 200, 100 and 400. The params column gets the most room.
		col.setTablecolumnwidth(200);
		col.setReadonly(true);
		cols.add(col);
		col = new DBColumnDisplayInfo("tablename","varchar","表名");
		col.setTablecolumnwidth(100);
		cols.add(col);
		col = new DBColumnDisplayInfo("params","varchar","参数");
		col.setReadonly(true);
		col.setTablecolumnwidth(400);
		cols.add(col);
		return new DBTableModel(cols);
	}
	
	/**
	 * Delegates to createComp_2, so every caller gets a component that has already loaded its
	 * data.
	 */
	public static Compbase createComp(){
		return ListdbcachesearchComp.createComp_2();
	}
}
