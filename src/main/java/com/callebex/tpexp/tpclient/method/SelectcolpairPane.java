/*
 * A setup pane for a ColumnpairParam. It is a two-column grid of combo boxes: the first offers
 * comp's column titles and the second offers secondComp's. Existing pairs load as rows, followed
 * by 20 blank rows. A cell edit, the confirm button and the auto-setup button all turn the
 * complete rows into "<a,b>,<c,d>" and call onOk.
 */
package com.callebex.tpexp.tpclient.method;

import com.callebex.np.communicate.NVPair;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.EditableTableListener;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.freepage.SpcompManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;

/**
 * 选择列对
 */
public class SelectcolpairPane extends ParamsetupbasePane {
	DBTableModel model;
	CEditTableRowindicate table;
	ISppaneComponent secondComp;
	ColumnpairParam pairParam;
	public SelectcolpairPane(SpcompManager compmgr, IParamsetupListener listener, CompmethodParam param,
			ISppaneComponent comp,ISppaneComponent comp2) {
		super(compmgr, listener, param, comp);
		this.secondComp=comp2;
		// The parameter passed in must be a ColumnpairParam, or this cast throws
		// ClassCastException.
		pairParam=(ColumnpairParam) param;
		initLayout();
		fillRows();
		// The listener is added only after the initial rows are in place.
		table.addTablelistener(new PairListener());
	}
	void fillRows(){
		//填充combox内容
		DBColumnDisplayInfo title1=model.getDBColumnDisplayInfo("title1");
		String[] stitle=comp.getColumntitles();
		for (String st:stitle) {
			title1.addComboxBoxItem(st, st);
		}
		DBColumnDisplayInfo title2=model.getDBColumnDisplayInfo("title2");
		stitle=secondComp.getColumntitles();
		for (String st:stitle) {
			title2.addComboxBoxItem(st, st);
		}
		for(NVPair nv:pairParam.getColumnpairs()){
			int row=model.getRowCount();
			model.appendRow();
			model.setItemValue(row, "title1", nv.getName());
			model.setItemValue(row, "title2", nv.getValue());
		}
		//增加20行
		for (int i = 0; i < 20; i++) {
			// These blank rows give room for new pairs. autoSetup reuses them by searching for an
			// empty title1.
			model.appendRow();
		}
	}
	void initLayout() {
		model=new DBTableModel(createColumns());
		table=new CEditTableRowindicate(model);
		table.setReadonly(false);
		table.setHighlightselectedrow(true);
		setLayout(new BorderLayout());
		CEdittableScrollpane scrollpane = new CEdittableScrollpane(table);
		table.initRowhead();
		add(scrollpane,BorderLayout.CENTER);
		add(createButtonPanel(),BorderLayout.EAST);
	}
JPanel createButtonPanel(){
	JPanel btnpane=new JPanel();
	btnpane.setLayout(new BoxLayout(btnpane,BoxLayout.Y_AXIS));
	JButton btn_assign=new JButton(new AbstractAction("确定") {
		public void actionPerformed(ActionEvent e) {
			commitValue();
		}
	});
	btnpane.add(btn_assign);
	btn_assign=new JButton(new AbstractAction("自动设置") {
		public void actionPerformed(ActionEvent e) {
			autoSetup();
			// Auto setup adds the matching pairs and then commits right away.
			commitValue();
		}
	});
	btnpane.add(btn_assign);
	return btnpane;
}
void commitValue(){
	// Ends any cell edit still open, so its value is in the model before the rows are read.
	table.stopEdit();
	StringBuffer sb=new StringBuffer();
	for (int i = 0; i < model.getRowCount(); i++) {
		String c=model.getItemValue(i, "title1");
		String c2=model.getItemValue(i, "title2");
		// Rows with either side blank are skipped. For example, rows (A,X), (B,"") and (C,Y) give
		// "<A,X>,<C,Y>".
		if(c.length()==0||c2.length()==0) continue;
		if(sb.length()>0) sb.append(",");
		sb.append("<").append(c).append(",");
		sb.append(c2).append(">");
	}
	param.setValue(sb.toString());
	onOk();
}
void autoSetup(){
	table.stopEdit();
	//相同命名；主件列在帮助件中也存在
	String[] titles=comp.getColumntitles();
	// Pairs each title of comp with the same title in secondComp. Titles already present in title1
	// are skipped.
	for (String title:titles) {
		//已存在的，不重复设置
		int row=model.searchColumnvalue("title1", title);
		if(row>=0) continue;
		int col2index=secondComp.getColumnindexBytitle(title);
		if(col2index>=0){
			// Fills the first blank row if there is one, and appends a row otherwise. For example,
			// if comp has A and B, secondComp has B, and a row for A already exists, then (B,B)
			// goes into the first blank row.
			row=model.searchColumnvalue("title1", "");
			if(row<0){
				row=model.getRowCount();
				model.appendRow();
			}
			model.setItemValue(row, "title1", title);
			model.setItemValue(row, "title2", title);
		}
	}
	// The model was changed directly, so a full table-changed event makes the grid show the new
	// rows.
	table.tableChanged(new TableModelEvent(model));
}
	class PairListener implements EditableTableListener{
		@Override
		public void onItemchanged(int row, String colname, String oldvalue,
				String newvalue) {
			// Builds the same "<a,b>" format as commitValue on every cell edit and confirms at
			// once, without calling stopEdit first.
			StringBuffer sb=new StringBuffer();
			for (int i = 0; i < model.getRowCount(); i++) {
				String c=model.getItemValue(i, "title1");
				String c2=model.getItemValue(i, "title2");
				if(c.length()==0||c2.length()==0) continue;
				if(sb.length()>0) sb.append(",");
				sb.append("<").append(c).append(",");
				sb.append(c2).append(">");
			}
			param.setValue(sb.toString());
			onOk();
		}
	}
	static	Vector<DBColumnDisplayInfo> createColumns(){
		Vector<DBColumnDisplayInfo> cols=new Vector<DBColumnDisplayInfo>();
		// title1 holds comp's titles and title2 holds secondComp's, as filled in by fillRows.
		DBColumnDisplayInfo cp0=new DBColumnDisplayInfo("title1","varchar","帮助元件列");
		cp0.setTablecolumnwidth(200);
		cp0.setEditcomptype("combobox");
		cols.add(cp0);
	
		DBColumnDisplayInfo cp1=new DBColumnDisplayInfo("title2","varchar","回填元件列");
		cp1.setTablecolumnwidth(200);
		cp1.setEditcomptype("combobox");
		cols.add(cp1);
	
		return cols;
	}
}
