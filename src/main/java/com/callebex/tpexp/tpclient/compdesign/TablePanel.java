/*
 * Edits a component model's table-column list through a three-column grid. bind fills the grid
 * from the model, the up and down buttons reorder its rows, and reverbind turns the rows back into
 * TableCol entries in grid order. The colname and title columns are marked read-only, leaving
 * width to be edited. bind and reverbind share boundModel, so reverbind does nothing until bind
 * has been called with that same model.
 */
package com.callebex.tpexp.tpclient.compdesign;

import com.callebex.np.gui.control.CButton;
import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.CToolbar;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.component.CompModel;
import com.callebex.tpexp.tpclient.component.TableCol;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;

/**
 * "表格属性" tab: the order of a table component's columns and whether each keeps its own width
 * (宽度 > 0) or the default one, as Tablecomp applies CompModel.tablecols.
 */
public class TablePanel extends JPanel implements ActionListener {
	CompDesignPanel designPanel;
	DBTableModel tableModel;
	CEditableTable colTable;
	/**
	 * The model last bound; reverbind leaves any other model's list alone.
	 */
	CompModel boundModel = null;

	public TablePanel(CompDesignPanel dp) {
		this.designPanel = dp;
		setLayout(new BorderLayout());
		Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
		DBColumnDisplayInfo c = new DBColumnDisplayInfo("colname", "varchar", "列名");
		c.setReadonly(true);
		cols.add(c);
		c = new DBColumnDisplayInfo("title", "varchar", "标题");
		c.setReadonly(true);
		cols.add(c);
		cols.add(new DBColumnDisplayInfo("width", "number", "宽度"));
		tableModel = new DBTableModel(cols);
		colTable = new CEditableTable(tableModel);
		CToolbar tbar = new CToolbar();
		CButton btup = new CButton("上移");
		btup.setActionCommand("up");
		btup.addActionListener(this);
		tbar.add(btup);
		CButton btdown = new CButton("下移");
		btdown.setActionCommand("down");
		btdown.addActionListener(this);
		tbar.add(btdown);
		add(tbar, BorderLayout.NORTH);
		add(new JScrollPane(colTable), BorderLayout.CENTER);
	}

	/**
	 * Lists the saved columns first, then the shown columns not saved yet, in model order.
	 */
	public void bind(CompModel m) {
		if (m == null)
			return;
		tableModel.clearAll();
		// Holds each listed name as written, so a repeated saved entry, or an info whose name is
		// already listed, is skipped.
		HashSet<String> listed = new HashSet<String>();
		if (m.getTablecols() != null) {
			for (TableCol tc : m.getTablecols()) {
				DBColumnDisplayInfo info = findInfo(m, tc.colname);
				// Saved entries with no matching info (compared ignoring case) or whose column is
				// now hidden get no row.
				if (info == null || info.isHide() || !listed.add(tc.colname))
					continue;
				// Saved columns keep their saved width, while the ones added in the loop below
				// start with the info's table column width.
				addRow(info, tc.width);
			}
		}
		for (DBColumnDisplayInfo info : m.getInfos()) {
			if (!info.isHide() && listed.add(info.getColname()))
				addRow(info, info.getTablecolumnwidth());
		}
		colTable.tableChanged(new TableModelEvent(tableModel));
		boundModel = m;
	}

	/**
	 * Writes the rows back in their order; only columns the model still shows are kept, as
	 * Tablecomp needs each of them in the table.
	 */
	public void reverbind(CompModel m) {
		if (m == null || m != boundModel)
			return;
		colTable.stopEdit();
		List<TableCol> tablecols = new ArrayList<TableCol>();
		for (int row = 0; row < tableModel.getRowCount(); row++) {
			String colname = tableModel.getItemValue(row, "colname");
			DBColumnDisplayInfo info = findInfo(m, colname);
			if (info == null || info.isHide())
				continue;
			TableCol tc = new TableCol();
			tc.colname = colname;
			try {
				// A blank or non-integer width, e.g. "" or "12.5", becomes 0, which per the class
				// note means the default width.
				tc.width = Integer.parseInt(tableModel.getItemValue(row, "width").trim());
			} catch (NumberFormatException e) {
				tc.width = 0;
			}
			tablecols.add(tc);
		}
		// The list is replaced whole, so entries skipped in the loop above are gone from the model
		// afterwards.
		m.setTablecols(tablecols);
	}

	private void addRow(DBColumnDisplayInfo info, int width) {
		tableModel.appendRow();
		int row = tableModel.getRowCount() - 1;
		tableModel.setItemValue(row, "colname", info.getColname());
		tableModel.setItemValue(row, "title", info.getTitle());
		tableModel.setItemValue(row, "width", String.valueOf(width));
	}

	/**
	 * Linear search that ignores case; the first match wins, and null comes back when none
	 * matches.
	 */
	private DBColumnDisplayInfo findInfo(CompModel m, String colname) {
		for (DBColumnDisplayInfo info : m.getInfos()) {
			if (info.getColname().equalsIgnoreCase(colname))
				return info;
		}
		return null;
	}

	public void actionPerformed(ActionEvent e) {
		int row = colTable.getSelectedRow();
		// Up aims at the row above, down at the row below; with no selection row is -1, and with 5
		// rows, down on row 4 gives 5, so both cases return without moving anything.
		int to = e.getActionCommand().equals("up") ? row - 1 : row + 1;
		if (row < 0 || to < 0 || to >= tableModel.getRowCount())
			return;
		colTable.stopEdit();
		// Moves the single row to index to; the table is then told to redraw and row to is passed
		// to setRow.
		tableModel.moveRow(row, row, to);
		colTable.tableChanged(new TableModelEvent(tableModel));
		colTable.setRow(to);
	}
}
