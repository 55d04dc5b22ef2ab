/*
 * A setup pane that lists each column title of the target component with a checkbox. It keeps the
 * parameter value as a comma-joined list of the checked titles. The constructor builds the table,
 * adds one row per title, then checks the titles found in the current value. Each cell edit
 * rebuilds the whole value and confirms it.
 */
package com.callebex.tpexp.tpclient.method;

import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.EditableTableListener;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.freepage.SpcompManager;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JScrollPane;

/**
 * 选择列
 */
public class MSelectcolumnPane extends ParamsetupbasePane {
	private DBTableModel model;
	private CEditableTable table;
	public MSelectcolumnPane(SpcompManager compmgr, IParamsetupListener listener, CompmethodParam param, ISppaneComponent comp) {
		super(compmgr, listener, param, comp);
		initLayout();
		fillColumns();
	}
	void fillColumns(){
		String[] titles=comp.getColumntitles();
		for (String title:titles) {
			int row=model.getRowCount();
			model.appendRow();
			model.setItemValue(row, "title", title);
		}
		//读取已选内容
		String[] value=param.getValue().split(",");
		// For example, the value "A,B" checks rows A and B. An empty value splits into a single
		// "", which matches no row unless some title is empty.
		for (int i = 0; i < value.length; i++) {
			String col=value[i];
			int row=model.searchColumnvalue("title", col);
			// "1" is the checked marker that the listener tests for.
			if(row>=0) model.setItemValue(row, "notempty", "1");
		}
	}
	void initLayout() {
		model=new DBTableModel(createColumns());
		table=new CEditableTable(model);
		table.addTablelistener(new CheckedColumnsListener());
		setLayout(new BorderLayout());
		add(new JScrollPane(table),BorderLayout.CENTER);
	}
	class CheckedColumnsListener implements EditableTableListener {
		public void onItemchanged(int row, String colname, String oldvalue, String newvalue) {
			// The order follows the table rows, not the order of clicks. With A and C checked and
			// B unchecked, the value becomes "A,C".
			StringBuffer sb=new StringBuffer();
			for (int i = 0; i < model.getRowCount(); i++) {
				String iname=model.getItemValue(i, "title");
				String notempty=model.getItemValue(i, "notempty");
				if(!"1".equals(notempty)) continue;
				if(sb.length()>0) sb.append(",");
				sb.append(iname);
			}
			param.setValue(sb.toString());
			// Confirms on every change, so the outcome listener may get onOk many times while the
			// pane is open.
			onOk();
		}
	}
static	Vector<DBColumnDisplayInfo> createColumns(){
	Vector<DBColumnDisplayInfo> cols=new Vector<DBColumnDisplayInfo>();
	DBColumnDisplayInfo cp0=new DBColumnDisplayInfo("title","varchar","列名");
	cp0.setTablecolumnwidth(200);
	cp0.setReadonly(true);
	cols.add(cp0);

	DBColumnDisplayInfo cp2=new DBColumnDisplayInfo("notempty","varchar","选中列");
	cp2.setTablecolumnwidth(60);
	cp2.setEditcomptype("checkbox");
	cols.add(cp2);
	return cols;
}
}
