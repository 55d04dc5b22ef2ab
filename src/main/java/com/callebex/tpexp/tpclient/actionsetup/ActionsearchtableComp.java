/*
 * A read-only, searchable list of server actions with name, description and class name. createComp
 * builds a DragableTable over the three-column model and wraps it in this component. It then fills
 * the model with every action from the server and builds the local search cache. Searches can use
 * all three columns.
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

public class ActionsearchtableComp extends LocalcacheSearchtableComp{
	public ActionsearchtableComp(){
		compname="tp.服务器动作列表";
		comptype="表格";
		compdesc="服务器动作列表";
		title=compname;

		setDbtablename("");
		setDbviewname("");
		setCachename("服务器动作列表");
		addSearchcol("actionname");
		addSearchcol("desc");
		addSearchcol("classname");
		addChinesecol("actionname");
	}
	@Override
	public void loadFulldata(){
		ClientRequest cr=new ClientRequest("tp:查询所有服务器动作");
		try{
			ServerResponse sres=SendHelper.sendRequest(cr);
			String comm=sres.getCommand();
			if(comm.startsWith("+OK")){
				DataCommand dcomm=(DataCommand)sres.commandAt(1);
				dbmodel.clearAll();
				dbmodel.bindMemds(dcomm.getDbmodel());
				table.tableChanged(new TableModelEvent(dbmodel));
			}else{
				CMessageDialog.errorMessage("错误", sres.getCommand());
				return;
			}
			
		}catch(Exception et){
			CMessageDialog.errorMessage("错误", et.getMessage());
			return;
		}
		
		
		}
	public static Compbase createComp(){
		CEditTableRowindicate tab=new DragableTable(createModel(),"actionname","服务器动作");
		tab.setReadonly(true);
		ActionsearchtableComp searchtab=new ActionsearchtableComp();
		searchtab.setEditcomp(tab);
		searchtab.setSearchtitle("过滤服务器动作");
		// Loading comes before buildCache, so the cache is built after the rows are in the model.
		searchtab.loadFulldata();
		searchtab.buildCache();
		return searchtab;
	}
	static DBTableModel createModel(){
		Vector<DBColumnDisplayInfo> disinfos=new Vector<DBColumnDisplayInfo>();
		DBColumnDisplayInfo dbi=new DBColumnDisplayInfo("actionname", "varchar", "动作名");
		dbi.setTablecolumnwidth(200);
		disinfos.add(dbi);
		dbi=new DBColumnDisplayInfo("desc", "varchar", "说明型");
		dbi.setTablecolumnwidth(100);
		disinfos.add(dbi);
		dbi=new DBColumnDisplayInfo("classname", "varchar", "类名");
		dbi.setTablecolumnwidth(400);
		disinfos.add(dbi);
		return new DBTableModel(disinfos);
	}	
}
