package com.callebex.tpexp.tpclient.method;

import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.component.HelpdlgSearchtable;
import com.callebex.tpexp.tpclient.component.ListcompcolumnSearchComp;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.freepage.SpcompManager;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 选择组件列
 */
public class SelectcompColumntitlePane extends ParamsetupbasePane {
	/**
	 * Picks a single column title. Any click on a row sets the value and confirms.
	 */
	ListcompcolumnSearchComp searchComp=null;
	DBTableModel model;
	CEditTableRowindicate table;
	public SelectcompColumntitlePane(SpcompManager compmgr, IParamsetupListener listener, CompmethodParam param, ISppaneComponent comp) {
		super(compmgr, listener, param, comp);
		initLayout();
		table.addMouseListener(new RowClickListener());
	}
	/**
	 * The model comes from searchComp, so these rows are added after any rows it already holds.
	 * The constructor does not call it: createComp has already loaded the target's columns
	 * (loadFulldata), and these rows would list each title again with an empty 列名.
	 */
	void fillTitles(){
		String[] titles=comp.getColumntitles();
		for (String title:titles) {
			int row=model.getRowCount();
			model.appendRow();
			model.setItemValue(row, "title", title);
		}
	}
	void initLayout() {
		searchComp=ListcompcolumnSearchComp.createComp(comp);
		model=searchComp.getDbmodel();
		HelpdlgSearchtable helptable=(HelpdlgSearchtable) searchComp.getEditcomp();
		table=helptable.getTable();
		table.setReadonly(true);
		table.setHighlightselectedrow(true);
		setLayout(new BorderLayout());
		add(helptable,BorderLayout.CENTER);
	}
	class RowClickListener extends MouseAdapter{
		public void mouseClicked(MouseEvent e) {
			// A click count is always at least 1, so a single click counts as a choice.
			if(e.getClickCount()>0){
				int r=table.getRow();
				if(r>=0){
					r=table.getRow();
					String tit=model.getItemValue(r, "title");
					param.setValue(tit);
					onOk();
				}
			}
		}
	}
}
