/*
 * Shows each displayed column of the model as "title (colname)" in a multi-select list. Columns
 * whose names are in the rule's current selection start out selected, and the chosen list indices
 * are turned back into column names when the dialog is read.
 */
package com.callebex.tpexp.tpclient.rule.define;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Picks the columns of a ColumnsetRule from the columns of the model.
 */
class ColumnsetupDialog extends RulesetupDialogbase {
	/**
	 * colnames holds each column name at the same index as its list item, which is how a selected
	 * index maps back to a name.
	 */
	private Vector<String> colnames = new Vector<String>();
	private JList<String> list;

	ColumnsetupDialog(Frame owner, String ruletype, DBTableModel dm, String[] selected) {
		super(owner, "设置规则:" + ruletype);
		Vector<String> items = new Vector<String>();
		for (DBColumnDisplayInfo info : dm.getDisplaycolumninfos()) {
			colnames.add(info.getColname());
			items.add(info.getTitle() + " (" + info.getColname() + ")");
		}
		list = new JList<String>(items);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		List<String> sel = Arrays.asList(selected);
		ArrayList<Integer> indices = new ArrayList<Integer>();
		for (int i = 0; i < colnames.size(); i++) {
			// Names in selected that the model lacks match no index, so they are dropped when the
			// selection is read back.
			if (sel.contains(colnames.get(i)))
				indices.add(i);
		}
		list.setSelectedIndices(indices.stream().mapToInt(Integer::intValue).toArray());
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		setHelp("选择" + ruletype + "规则作用的列(按Ctrl或Shift多选)");
	}

	List<String> getSelectedColnames() {
		ArrayList<String> res = new ArrayList<String>();
		for (int i : list.getSelectedIndices())
			res.add(colnames.get(i));
		return res;
	}
}
