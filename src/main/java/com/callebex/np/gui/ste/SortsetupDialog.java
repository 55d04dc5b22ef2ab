/*
 * Modal dialog that builds a sort expression: the model's column titles on the left, buttons that
 * add the chosen columns ascending or descending or remove an entry, and the chosen entries on the
 * right. sortcols, sortascs and sortListModel are parallel lists that addSort and the remove
 * command keep at the same length and index. The caller constructs it with the current expression,
 * shows it, and after it closes reads getOk and getExpr.
 */
package com.callebex.np.gui.ste;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * Modal dialog choosing the sort of a DBTableModel: columns are added in order, each ascending or
 * descending. The result is the expression DBTableModel.sort takes, "col:asc[:col2:desc...]".
 */
public class SortsetupDialog extends JDialog implements ActionListener {
	DBTableModel dbmodel;
	Vector<DBColumnDisplayInfo> columns;
	JList columnList;
	/**
	 * Display texts of the chosen entries, index-aligned with sortcols and sortascs.
	 */
	DefaultListModel sortListModel = new DefaultListModel();
	/** colname and asc of each entry of sortListModel */
	Vector<String> sortcols = new Vector<String>();
	Vector<Boolean> sortascs = new Vector<Boolean>();
	JList sortList = new JList(sortListModel);
	/**
	 * Stays false when the window is closed by its close box, which disposes without passing
	 * through actionPerformed.
	 */
	boolean ok = false;

	public SortsetupDialog(Frame owner, DBTableModel dbmodel, String expr) {
		super(owner, "排序设置", true);
		this.dbmodel = dbmodel;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		columns = dbmodel.getDisplaycolumninfos();
		Vector<String> titles = new Vector<String>();
		for (DBColumnDisplayInfo col : columns) {
			titles.add(col.getTitle());
		}
		// List positions match positions in columns, which actionPerformed relies on to map
		// selections back to column names.
		columnList = new JList(titles);

		JPanel center = new JPanel(new GridLayout(1, 3, 4, 4));
		center.add(new JScrollPane(columnList));
		JPanel buttons = new JPanel(new GridLayout(3, 1, 4, 4));
		buttons.add(createButton("升序 >>", "asc"));
		buttons.add(createButton("降序 >>", "desc"));
		buttons.add(createButton("<< 删除", "remove"));
		center.add(buttons);
		center.add(new JScrollPane(sortList));

		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(createButton("确定", "ok"));
		south.add(createButton("取消", "cancel"));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);

		// the entries of the expression given; names not among the columns are dropped
		if (expr != null && expr.length() > 0) {
			// Read as name/direction pairs: "name:asc:id:desc" gives name ascending then id
			// descending; any direction other than "asc" counts as descending, and an unpaired
			// last part is ignored.
			String[] parts = expr.split(":");
			for (int i = 0; i + 1 < parts.length; i += 2) {
				addSort(parts[i], parts[i + 1].equals("asc"));
			}
		}
	}

	JButton createButton(String text, String command) {
		JButton b = new JButton(text);
		b.setActionCommand(command);
		b.addActionListener(this);
		return b;
	}

	void addSort(String colname, boolean asc) {
		DBColumnDisplayInfo col = dbmodel.getColumninfo(colname);
		// Unknown names resolve to null and are skipped; a column already chosen is ignored, so
		// each column appears at most once and keeps its first direction.
		if (col == null || sortcols.contains(col.getColname()))
			return;
		// Stores the model's own spelling of the column name, not the text passed in.
		sortcols.add(col.getColname());
		sortascs.add(Boolean.valueOf(asc));
		sortListModel.addElement(col.getTitle() + (asc ? " 升序" : " 降序"));
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals("asc") || cmd.equals("desc")) {
			// Several selected columns are added in list order, each with the clicked direction.
			int[] sel = columnList.getSelectedIndices();
			for (int i = 0; i < sel.length; i++) {
				addSort(columns.elementAt(sel[i]).getColname(), cmd.equals("asc"));
			}
		} else if (cmd.equals("remove")) {
			int i = sortList.getSelectedIndex();
			// With nothing selected the index is -1 and nothing is removed.
			if (i >= 0) {
				sortcols.remove(i);
				sortascs.remove(i);
				sortListModel.remove(i);
			}
		} else if (cmd.equals("ok")) {
			ok = true;
			// dispose ends the modal loop, so the caller's setVisible returns.
			dispose();
		} else if (cmd.equals("cancel")) {
			ok = false;
			dispose();
		}
	}

	public boolean getOk() {
		return ok;
	}

	/** "" when no column is chosen */
	public String getExpr() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < sortcols.size(); i++) {
			if (i > 0)
				sb.append(':');
			// Example: entries (name, ascending) and (id, descending) give "name:asc:id:desc".
			sb.append(sortcols.elementAt(i)).append(':').append(sortascs.elementAt(i).booleanValue() ? "asc" : "desc");
		}
		return sb.toString();
	}
}
