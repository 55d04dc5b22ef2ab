/*
 * Edits a component model's hov list in a three-column table. bind copies the model's HovCol
 * entries into tableModel, the add and delete buttons change its rows, and reverbind writes the
 * rows back as a new list with each value trimmed. createHovPane must run before the buttons are
 * used, because actionPerformed uses hovTable, which that method creates; reverbind checks for a
 * missing table.
 */
package com.callebex.tpexp.tpclient.hov;

import com.callebex.np.gui.control.CButton;
import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.CToolbar;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.compdesign.CompDesignPanel;
import com.callebex.tpexp.tpclient.component.CompModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;

/**
 * "HOV设置" tab: one row per column with a hov: 列名, hov类名 and the column pairs
 * "(hovcol,dbcol)(…)" copied back from the hov.
 */
public class HovSetup extends JPanel implements ActionListener {
	CompDesignPanel designPanel;
	DBTableModel tableModel;
	CEditableTable hovTable;

	public HovSetup(CompDesignPanel dp) {
		this.designPanel = dp;
		// The column names colname, classname and hovcolmap match the HovCol fields that bind and
		// reverbind copy by name.
		Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
		cols.add(new DBColumnDisplayInfo("colname", "varchar", "列名"));
		cols.add(new DBColumnDisplayInfo("classname", "varchar", "hov类名"));
		DBColumnDisplayInfo map = new DBColumnDisplayInfo("hovcolmap", "varchar", "列对应(hov列,列)");
		map.setTablecolumnwidth(300);
		cols.add(map);
		tableModel = new DBTableModel(cols);
	}

	/**
	 * Builds the toolbar and the table into target.
	 */
	public void createHovPane(HovSetup target) {
		target.setLayout(new BorderLayout());
		CToolbar tbar = new CToolbar();
		CButton btadd = new CButton("增加HOV");
		btadd.setActionCommand("add");
		btadd.addActionListener(this);
		tbar.add(btadd);
		CButton btdel = new CButton("删除HOV");
		btdel.setActionCommand("del");
		btdel.addActionListener(this);
		tbar.add(btdel);
		target.add(tbar, BorderLayout.NORTH);
		// The table is built on the model created in the constructor, so rows bound before or
		// after this call appear in it.
		hovTable = new CEditableTable(tableModel);
		target.add(new JScrollPane(hovTable), BorderLayout.CENTER);
	}

	public void bind(CompModel m) {
		if (m == null)
			return;
		// Rows are cleared first, so binding another model replaces the old list instead of adding
		// to it. Each HovCol is appended and then filled at the last row index.
		tableModel.clearAll();
		if (m.getHovcols() != null) {
			for (HovCol h : m.getHovcols()) {
				tableModel.appendRow();
				int row = tableModel.getRowCount() - 1;
				tableModel.setItemValue(row, "colname", h.colname);
				tableModel.setItemValue(row, "classname", h.classname);
				tableModel.setItemValue(row, "hovcolmap", h.hovcolmap);
			}
		}
		tableModel.fireTableDataChanged();
	}

	/**
	 * Rows without a column name are dropped.
	 */
	public void reverbind(CompModel m) {
		if (m == null)
			return;
		if (hovTable != null)
			hovTable.stopEdit();
		ArrayList<HovCol> hovcols = new ArrayList<HovCol>();
		for (int row = 0; row < tableModel.getRowCount(); row++) {
			HovCol h = new HovCol();
			// Values are stored trimmed, so a name of only spaces counts as empty and its row is
			// dropped below.
			h.colname = tableModel.getItemValue(row, "colname").trim();
			h.classname = tableModel.getItemValue(row, "classname").trim();
			h.hovcolmap = tableModel.getItemValue(row, "hovcolmap").trim();
			if (h.colname.length() > 0)
				hovcols.add(h);
		}
		// An empty table gives the model an empty list, not null.
		m.setHovcols(hovcols);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("add")) {
			tableModel.appendRow();
			// The table is told the whole model changed, so the appended row appears.
			hovTable.tableChanged(new TableModelEvent(tableModel));
		} else if (e.getActionCommand().equals("del")) {
			hovTable.stopEdit();
			int[] rows = hovTable.getSelectedRows();
			// Rows are removed from the highest selected index down, so each removal leaves the
			// indices still to be removed unchanged. For selected rows 1 and 3, row 3 goes first,
			// then row 1.
			for (int i = rows.length - 1; i >= 0; i--) {
				tableModel.removeRow(rows[i]);
			}
			hovTable.tableChanged(new TableModelEvent(tableModel));
		}
	}
}
