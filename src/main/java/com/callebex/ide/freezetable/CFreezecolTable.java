package com.callebex.ide.freezetable;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table whose left columns stay in place while the others scroll sideways: the first
 * freezecols columns are shown by a second table in the row header, sharing the model and the
 * row selection. The row header scrolls up and down with the view.
 */
public class CFreezecolTable extends JScrollPane {
	private static final long serialVersionUID = 1L;

	JTable table;

	JTable fixedTable;

	public CFreezecolTable(TableModel model, int freezecols) {
		table = new JTable(model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		fixedTable = new JTable(model);
		fixedTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// The shared selection model keeps the frozen and scrolling parts of a row selected
		// together.
		fixedTable.setSelectionModel(table.getSelectionModel());
		fixedTable.setFocusable(false);
		// Each table shows its part of the columns.
		TableColumnModel main = table.getColumnModel();
		TableColumnModel fixed = fixedTable.getColumnModel();
		// A freezecols larger than the column count freezes every column; 0 freezes none and
		// leaves the row header with no columns.
		int n = Math.min(freezecols, main.getColumnCount());
		for (int i = 0; i < n; i++) {
			// Always removes index 0, because the indexes shift after each removal; this takes off
			// the first n columns.
			main.removeColumn(main.getColumn(0));
		}
		while (fixed.getColumnCount() > n) {
			fixed.removeColumn(fixed.getColumn(n));
		}
		// The row header is as wide as the frozen columns, so they are not cut off.
		fixedTable.setPreferredScrollableViewportSize(fixedTable.getPreferredSize());
		setViewportView(table);
		setRowHeaderView(fixedTable);
		// The frozen columns' header sits in the corner above the row header, in line with the
		// main header.
		setCorner(UPPER_LEFT_CORNER, fixedTable.getTableHeader());
	}

	/** Drops the tables and their model. */
	public void freeMemory() {
		if (table == null) {
			return;
		}
		setRowHeaderView(null);
		setViewportView(null);
		setCorner(UPPER_LEFT_CORNER, null);
		// Empty models detach both tables from the shared model. A second call returns at the null
		// check.
		fixedTable.setModel(new DefaultTableModel());
		table.setModel(new DefaultTableModel());
		fixedTable = null;
		table = null;
	}
}
