/*
 * A searchable table of action triggers backed by ActiontriggerDbmodel. createComp_2 builds a
 * DragableTable, marks it read-only and passes it to setEditcomp. The overridden setEditcomp then
 * turns read-only off again. Finally createComp_2 loads every trigger from the server and builds
 * the search cache.
 */
package com.callebex.tpexp.tpclient.actionsetup;

import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.DataCommand;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.SendHelper;
import com.callebex.tpexp.tpclient.component.Compbase;
import com.callebex.tpexp.tpclient.component.DragableTable;
import com.callebex.tpexp.tpclient.component.LocalcacheSearchtableComp;

import javax.swing.JComponent;
import javax.swing.event.TableModelEvent;

import org.apache.log4j.Category;

public class ActiontriggertableComp extends LocalcacheSearchtableComp{
Category logger=Category.getInstance(ActiontriggertableComp.class);
	public ActiontriggertableComp(){
		compname="tp.服务器动作触发列表";
		comptype="表格";
		compdesc="服务器动作触发列表";
		title=compname;

		setDbtablename("");
		setDbviewname("");
		setCachename("服务器动作触发列表");
		addSearchcol("servercommand");
		addSearchcol("tablename");
		addSearchcol("eventname");
		addSearchcol("actionname");
		addSearchcol("classname");
		addSearchcol("seqid");
		addChinesecol("actionname");
	}
	@Override
	public void setEditcomp(JComponent editcomp) {
		super.setEditcomp(editcomp);
		// Runs after the superclass method, so read-only is switched off on the table from
		// getTable() whatever the caller set before.
		this.getTable().setReadonly(false);
	}
	@Override
	public void loadFulldata(){
		ClientRequest cr=new ClientRequest("tp:查询所有服务器动作触发表");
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
				
			}
			
		}catch(Exception et){
			logger.error("error",et);
			CMessageDialog.errorMessage("错误", et.getMessage());
			
		}
		
		
		}
	public static ActiontriggertableComp createComp_2(){
		CEditTableRowindicate tab=new DragableTable(createDbmodel(),"actionname","动作触发表");
		tab.setReadonly(true);
		ActiontriggertableComp searchtab=new ActiontriggertableComp();
		searchtab.setEditcomp(tab);
		searchtab.setSearchtitle("过滤动作触发表");
		searchtab.loadFulldata();
		searchtab.buildCache();
		return searchtab;
	}
	public static DBTableModel createDbmodel(){
		return new ActiontriggerDbmodel();
	}
	/**
	 * Delegates to createComp_2, which returns the concrete type for callers that need it.
	 */
	public static Compbase createComp(){
		return createComp_2();
	}
	
}
