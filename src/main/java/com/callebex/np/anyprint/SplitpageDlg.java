/*
 * Lets the user pick, in a multi-select list, the data model's columns whose value change starts a
 * new page. Columns named in a former expression are preselected, and on OK the chosen column
 * names are joined with ':'.
 */
package com.callebex.np.anyprint;

import com.callebex.np.gui.control.CDialogOkcancel;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Sets up the "分页" rule: the columns whose value change starts a new page. The expression is
 * the chosen column names joined with ':'.
 */
public class SplitpageDlg extends CDialogOkcancel {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds each list row's column name at the same index, since the list itself shows "title
	 * (colname)" texts.
	 */
	Vector<String> colnames = new Vector<String>();
	JList<String> colList;
	String expr = "";

	public SplitpageDlg(Frame owner, DBTableModel datamodel, String expr) {
		super(owner, "设置分页", true);
		this.expr = expr == null ? "" : expr;
		DefaultListModel<String> listmodel = new DefaultListModel<String>();
		for (Enumeration<DBColumnDisplayInfo> e = datamodel.getDisplaycolumninfos().elements(); e.hasMoreElements();) {
			DBColumnDisplayInfo colinfo = e.nextElement();
			colnames.add(colinfo.getColname());
			listmodel.addElement(colinfo.getTitle() + " (" + colinfo.getColname() + ")");
		}
		colList = new JList<String>(listmodel);
		colList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		if (this.expr.length() > 0) {
			// Names of the old expression not found among the model's columns are ignored, so they
			// drop out on the next OK.
			List<String> chosen = Arrays.asList(this.expr.split(":"));
			for (int i = 0; i < colnames.size(); i++) {
				if (chosen.contains(colnames.elementAt(i)))
					colList.addSelectionInterval(i, i);
			}
		}
		JScrollPane scroller = new JScrollPane(colList);
		scroller.setPreferredSize(new Dimension(260, 240));
		getContentPane().add(new JLabel("值变化时换页的列"), BorderLayout.NORTH);
		getContentPane().add(scroller, BorderLayout.CENTER);
		getContentPane().add(createOkcancelPane(), BorderLayout.SOUTH);
		localCenter();
	}

	@Override
	protected void onOk() {
		// The indices come back ascending, so the names follow the model's column order: an old
		// expression "b:a" is saved as "a:b" when column a comes first.
		int[] rows = colList.getSelectedIndices();
		// An empty choice is refused with a message, and expr keeps its former value.
		if (rows.length == 0) {
			JOptionPane.showMessageDialog(this, "请选择分页的列");
			return;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < rows.length; i++) {
			if (i > 0)
				sb.append(":");
			sb.append(colnames.elementAt(rows[i]));
		}
		expr = sb.toString();
		super.onOk();
	}

	public boolean getOk() {
		return ok;
	}

	public String getExpr() {
		return expr;
	}
}
