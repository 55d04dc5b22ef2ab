/*
 * A panel that shows an editable table of action parameters. bindParams loads a list of
 * ActionParam into the table and records the row number mrow that the list belongs to. getParamgon
 * reads the rows back into ActionParam objects and returns them as JSON with a params array. Only
 * the value column can be edited, because name, type and description are read-only. Edits are
 * reported to the listener that was passed to the constructor.
 */
package com.callebex.tpexp.tpclient.actionsetup;

import com.google.gson.Gson;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.EditableTableListener;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;

public class ActionparamPane extends JPanel{
	DBTableModel model;
	CEditTableRowindicate table;
	int mrow;
	public ActionparamPane(EditableTableListener tablehandle){
		super();
		this.setLayout(new BorderLayout());
		model=createModel();
		table=new CEditTableRowindicate(model);
		CEdittableScrollpane sp=new CEdittableScrollpane(table);
		
		
		table.initRowhead();
		
		this.add(sp,BorderLayout.CENTER);
		
		
		table.addTablelistener(tablehandle);
	}
	//得到参数定义gon
	public String getParamgon(){
		ParamList pl=new ParamList();
		pl.params=new Vector<ActionParam>();
		// Rows are written in table order. An empty table gives an empty params list.
		for(int i=0;i<model.getRowCount();i++){
			String paramname=model.getItemValue(i, "paramname");
			String paramtype=model.getItemValue(i, "paramtype");
			String desc=model.getItemValue(i, "desc");
			String value=model.getItemValue(i, "paramvalue");
			ActionParam ap=new ActionParam(paramname,paramtype);
			ap.setDesc(desc);
			ap.setValue(value);
			pl.params.add(ap);
		}
		Gson gs=new Gson();
		return gs.toJson(pl);
	}
	class ParamList{
		Vector<ActionParam> params;
	}
	public void bindParams(Vector<ActionParam> params,int mrow){
		this.mrow=mrow;
		// Ends any cell edit that is in progress before clearAll removes the rows.
		table.stopEdit();
		
		model.clearAll();
		if(params==null){
			// With a null list the table stays empty, but a change event is still fired so the
			// view refreshes.
			table.tableChanged(new TableModelEvent(model));
			return;
		}else{
			
			for(ActionParam ap:params){
				// The row count taken before appendRow is the index of the new row. For example,
				// with 2 rows the appended row is at index 2.
				int newrow=model.getRowCount();
				model.appendRow();
				model.setItemValue(newrow, "paramname", ap.getParamname());
				model.setItemValue(newrow, "paramtype", ap.getParamtype());
				model.setItemValue(newrow, "desc", ap.getDesc());
				model.setItemValue(newrow, "paramvalue", ap.getValue());
			}
			table.tableChanged(new TableModelEvent(model));
			// Selects the first row only when at least one row exists.
			if(table.getRowCount()>0){
				table.setRow(0);
			}
		}
	}
	public int getMrow() {
		return mrow;
	}
	/**
	 * Columns are shown in the order name, value, type, description. getParamgon reads cells by
	 * column name, so this order does not affect the JSON.
	 */
	static DBTableModel createModel(){
		Vector<DBColumnDisplayInfo> disinfos=new Vector<DBColumnDisplayInfo>();
		DBColumnDisplayInfo dbi=new DBColumnDisplayInfo("paramname", "varchar", "参数名称");
		dbi.setReadonly(true);
		disinfos.add(dbi);
		dbi=new DBColumnDisplayInfo("paramvalue", "varchar", "参数值");
		dbi.setTablecolumnwidth(150);
		disinfos.add(dbi);
		dbi=new DBColumnDisplayInfo("paramtype", "varchar", "参数类型");
		dbi.setReadonly(true);
		disinfos.add(dbi);
		
		dbi=new DBColumnDisplayInfo("desc", "varchar", "参数说明");
		dbi.setReadonly(true);
		disinfos.add(dbi);
		return new DBTableModel(disinfos);
	}
	public void stopEdit(){
		table.stopEdit();
	}
	
}
