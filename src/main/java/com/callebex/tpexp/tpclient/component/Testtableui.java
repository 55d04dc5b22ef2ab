/*
 * Standalone demo that builds a five-column model with ten rows and wraps it in an editable table
 * using the custom header and body UIs. main shows the table in a 640 by 480 scroll pane inside a
 * frame.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * 测试新的排版表格的界面
 */
public class Testtableui {
	public static CEditableTable test1(){
		Vector<DBColumnDisplayInfo> infos = new Vector<DBColumnDisplayInfo>();
		DBColumnDisplayInfo linf = new DBColumnDisplayInfo("id","number","ID");
		linf.setTablecolumnwidth(60);
		infos.add(linf);
		linf = new DBColumnDisplayInfo("name","varchar","科目编码");
		linf.setTablecolumnwidth(200);
		infos.add(linf);
		linf = new DBColumnDisplayInfo("credate","date","日期");
		linf.setTablecolumnwidth(200);
		infos.add(linf);
		linf = new DBColumnDisplayInfo("isroot","number","是否根节点");
		linf.setEditcomptype("checkbox");
		infos.add(linf);
		linf = new DBColumnDisplayInfo("edit_type","varchar","编辑控件");
		linf.setEditcomptype("combobox");
		linf.addComboxBoxItem("textfield","textfield");
		linf.addComboxBoxItem("combobox","combobox");
		linf.addComboxBoxItem("textarea","textarea");
		linf.addComboxBoxItem("checkbox","checkbox");
		infos.add(linf);

		DBTableModel dbmodel = new DBTableModel(infos);
		// Each row is appended and then filled by index i, which equals the new row's index;
		// credate and edit_type are left unset.
		for(int i = 0 ; i < 10; i++){
			dbmodel.appendRow();
			dbmodel.setItemValue(i, "id",i+"");
			dbmodel.setItemValue(i, "name","字体微软雅黑,姓名"+i);
			dbmodel.setItemValue(i, "isroot","1");
		}
		CEditableTable table = new CEditableTable(dbmodel);
		table.setHighlightselectedrow(true);

		// The same header and body UI setup that TablecompBase.setEditcomp applies.
		CTableheaderUIX th= new CTableheaderUIX();
		table.getTableHeader().setUI(th);
		CEditabletableUIX tu = new CEditabletableUIX();
		table.setUI(tu);
		return table;
	}
	public static void main(String[] args) {
		JFrame frame = new JFrame("表格测试");
		// DISPOSE_ON_CLOSE closes the window without calling System.exit.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		Container pane = frame.getContentPane();
		pane.setLayout(new BorderLayout());
		CEditableTable table = test1();
		JScrollPane scrollpane = new JScrollPane(table);
		scrollpane.setPreferredSize(new Dimension(640,480));
		pane.add(scrollpane,BorderLayout.CENTER);
		frame.pack();
		frame.setVisible(true);

	}
}
