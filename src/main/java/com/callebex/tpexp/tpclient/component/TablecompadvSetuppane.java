/*
 * Settings panel for row merging on a table component. Construction builds one tab with a
 * key-column combo box and a preview table holding one row per visible column, then loads the
 * table's current merge key and merged columns into them. Saving clears the table's merge setup,
 * stores the chosen key and each checked column by column name, saves the component's advanced
 * properties and repaints. Column titles link the panel to the table, so lookups go from title to
 * column name and back.
 */
package com.callebex.tpexp.tpclient.component;

import com.jidesoft.swing.JideButton;
import com.callebex.np.gui.control.CComboBox;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TablecompadvSetuppane extends JPanel {
	Tablecomp tablecomp = null;

	public TablecompadvSetuppane(Tablecomp tablecomp) {
		this.tablecomp = tablecomp;
		buildUi();
		// Must run after buildUi, because it writes into the combo box and row model that buildUi
		// creates.
		loadMergerState();
	}

	void buildUi() {
		setLayout(new BorderLayout());
		JTabbedPane tabs = new JTabbedPane();
		add(tabs, BorderLayout.CENTER);
		tabs.add("合并行", createMergePanel());
	}

	private CComboBox keyColumnCombo;

	private DBTableModel rowModel;
	private CEditTableRowindicate previewTable;

	JPanel createMergePanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JPanel topPane = new JPanel();
		topPane.setLayout(new BoxLayout(topPane, BoxLayout.X_AXIS));
		topPane.add(new JLabel("合并关键列"));
		ArrayList<String> items = new ArrayList<String>();
		// The empty first entry lets the user choose no key column.
		items.add("");
		for (DBColumnDisplayInfo col : tablecomp.getDbmodel().getDisplaycolumninfos()) {
			items.add(col.getTitle());
		}
		String[] itemsarr = new String[items.size()];
		items.toArray(itemsarr);
		keyColumnCombo = new CComboBox(itemsarr);
		topPane.add(keyColumnCombo);

		JideButton ok = new JideButton(new AbstractAction("保存元件") {

			public void actionPerformed(ActionEvent e) {
				saveMergerSettings();
			}
		});
		topPane.add(ok);
		panel.add(topPane, BorderLayout.NORTH);
		rowModel = createRowModel();
		previewTable = new CEditTableRowindicate(rowModel);
		CEdittableScrollpane bottomPanel = new CEdittableScrollpane(previewTable);
		previewTable.initRowhead();
		panel.add(bottomPanel, BorderLayout.CENTER);
		CEditTableRowindicate table = tablecomp.getTable();
		// Walks view columns and maps each one to its model index, so rows follow the on-screen
		// order; if model column 3 is shown first, its title becomes row 0.
		for (int i = 0; i < table.getColumnCount(); i++) {
			int mi = table.convertColumnIndexToModel(i);
			DBColumnDisplayInfo col = tablecomp.getDbmodel().getDisplaycolumninfos()
					.elementAt(mi);

			// The new row's index equals the count read just before appending it.
			int row = rowModel.getRowCount();
			rowModel.appendRow();
			rowModel.setItemValue(row, "title", col.getTitle());
		}
		return panel;
	}

	void loadMergerState() {
		CEditTableRowindicate table = tablecomp.getTable();
		String mergerkey = table.getMergerkeycol();
		DBColumnDisplayInfo keycolinf = table.getDbmodel().getDBColumnDisplayInfo(mergerkey);
		// When the key has no column info, the combo box keeps the selection it was built with.
		if (keycolinf != null) {
			String keytitle = keycolinf.getTitle();
			keyColumnCombo.setSelectedItem(keytitle);
		}
		// 标记已设置为合并的列
		for (String colname : table.getMergercols().keySet()) {
			DBColumnDisplayInfo keycol = tablecomp.getDbmodel().getDBColumnDisplayInfo(colname);
			if (keycol == null) {
				continue;
			}
			String title = keycol.getTitle();
			// Matches by title; a negative result means no preview row, and that column is
			// skipped.
			int row = rowModel.searchColumnvalue("title", title);
			if (row >= 0) {

				this.rowModel.setItemValue(row, "mergerflag", "1");
				table.tableChanged(row);
			}
		}
	}

	private DBTableModel createRowModel() {
		Vector<DBColumnDisplayInfo> infos = new Vector<DBColumnDisplayInfo>();
		DBColumnDisplayInfo col = new DBColumnDisplayInfo("title", "varchar", "列名");
		// The title column is read-only, so only the checkbox column can be edited.
		col.setReadonly(true);
		infos.add(col);

		col = new DBColumnDisplayInfo("mergerflag", "number", "行合并");
		// A checked box is held as "1", the same value that loadMergerState writes and
		// saveMergerSettings tests.
		col.setEditcomptype("checkbox");
		infos.add(col);
		return new DBTableModel(infos);
	}

	void saveMergerSettings() {
		// The cast requires the component's table to be a MergerrowTable.
		MergerrowTable table = (MergerrowTable) tablecomp.getTable();
		table.clearRowmerger();
		String keytitle = (String) keyColumnCombo.getSelectedItem();
		// An empty selection is stored as an empty key; any other title is turned into its column
		// name.
		if (keytitle.length() > 0) {
			keytitle = tablecomp.getColumnnameBytitle(keytitle);
		}
		table.setRowmergerkeycol(keytitle);
		for (int i = 0; i < rowModel.getRowCount(); i++) {
			// Only rows whose flag equals "1" are added as merge columns, each looked up from
			// title to column name.
			if (rowModel.getItemValue(i, "mergerflag").equals("1")) {
				String title = rowModel.getItemValue(i, "title");
				table.addRowmergercol(tablecomp.getColumnnameBytitle(title));
			}
		}
		tablecomp.saveAdvanceprop();
		table.repaint();
	}
}
