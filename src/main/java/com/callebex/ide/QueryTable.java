/*
 * Shows the query conditions as an editable table over a QueryDBModel, one condition per row, with
 * the flag, col, coltype, edittype and must columns hidden from view. The title column offers a
 * combo of the extra columns' titles. Picking a title removes it from the combo and copies that
 * column's name and types into the row. Putting focus on a titled last row appends a blank row
 * while titles remain. getCellEditor builds editors for v1 and v2 from each title's display info
 * and caches them by title. The op editor reloads its choices from the row's types before each
 * edit, and on_hov writes picked lookup values into the matching condition rows.
 */
package com.callebex.ide;

import com.callebex.np.gui.control.CComboBox;
import com.callebex.np.gui.control.CComboBoxModel;
import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.CTableFocuscellListener;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.EditableTableListener;
import com.callebex.np.gui.control.HovListener;
import com.callebex.np.gui.ste.Hovdefine;

import java.awt.Component;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;

/**
 * 显示查询条件的表格
 */
public class QueryTable extends CEditableTable {

	// 字符串类型要用的操作符
	final static public String STRINGOP = "匹配,模糊,=,列举in,>,>=,<,<=,<>,范围";

	// 数值类型要用的操作符
	final static public String NUMBEROP = "=,列举in,>,>=,<,<=,<>,范围";

	// 时间类型要用的操作符
	final static public String DATEOP = "范围,=";

	// 枚举的操作符
	final static public String COMBOOP = "列举";

	/**
	 * opComboBox is shared by the op and v1 OpCellEditors; refreshOpChoices swaps its model on
	 * each op edit.
	 */
	DBColumnDisplayInfo opColumnInfo = null;
	CComboBox opComboBox = new CComboBox(new CComboBoxModel(buildOpModel(), "key", "value"));

	QueryDBModel model;
	List<QueryColumn> showColumns;
	List<QueryColumn> columns;

	public QueryTable(QueryDBModel dm, List<QueryColumn> querycolumns, List<QueryColumn> showquerycolumns) {
		super(dm);
		model = dm;
		columns = querycolumns;
		showColumns = showquerycolumns;

		// The hidden columns keep their values in the model, where the listeners, refreshOpChoices
		// and on_hov still read and write them; view indexes are therefore converted before use.
		removeColumn("flag");
		removeColumn("coltype");
		removeColumn("edittype");
		removeColumn("must");
		removeColumn("col");

		// Each extra column's title is added as both key and value, so picking it stores the title
		// itself in the row.
		DBColumnDisplayInfo info = model.getDBColumnDisplayInfo("title");
		for (QueryColumn col : querycolumns) {
			info.addComboxBoxItem(col.getInfo().getTitle(), col.getInfo().getTitle());
		}

		opColumnInfo = dm.getColumninfo("op");
		int columnindex = convertColumnIndexToView(dm.getColumnindex("op"));
		this.getColumnModel().getColumn(columnindex).setCellEditor(new OpCellEditor(opComboBox, opColumnInfo));

		columnindex = convertColumnIndexToView(dm.getColumnindex("v1"));
		this.getColumnModel().getColumn(columnindex).setCellEditor(new OpCellEditor(opComboBox, opColumnInfo));

		// 当条件的值改变后，根据情况自动决定是否选择条件
		addTablelistener(new EditableTableListener() {
			@Override
			public void onItemchanged(int row, String colname, String oldvalue, String newvalue) {
				// Clearing v1, or setting it to "0000-00-00", switches use off unless the row is
				// required; any other non-empty v1 switches use on.
				if (colname.equals("v1") && (newvalue.length() == 0 || newvalue.equals("0000-00-00"))
						&& !model.getItemValue(row, "must").equals("1")) {
					model.setItemValue(row, "use", "0");
				} else if (colname.equals("v1") && newvalue.length() > 0) {
					model.setItemValue(row, "use", "1");
				} else if (colname.equals("title")) {
					if (newvalue.trim().length() > 0) {
						DBColumnDisplayInfo info = model.getDBColumnDisplayInfo("title");
						// Removing the picked title from the combo model means each extra column
						// can be chosen for only one row.
						int rowcount = info.getCbdbmodel().searchColumnvalue("key", newvalue);
						if (rowcount > -1) {
							info.getCbdbmodel().removeRow(rowcount);
						}

						if (newvalue.length() > 0) {
							DBColumnDisplayInfo findinfo = findInfoByTitle(newvalue);
							// The copied col, coltype and edittype let refreshOpChoices build the
							// right operators and let on_hov find this row by column name.
							model.setItemValue(row, "col", findinfo.getColname());
							model.setItemValue(row, "coltype", findinfo.getColtype());
							model.setItemValue(row, "edittype", findinfo.getEditcomptype());
						}
					}
				}
			}
		});

		// 焦点在已填标题的最后一行时，自动增加一条记录
		addFocuscellListener(new CTableFocuscellListener() {
			public void onFocus(int row, int col) {
				// A row is appended only when the focused row is the last row and has a title, and
				// not once the title combo is empty, so no blank row remains that has nothing left
				// to pick.
				if (row == (QueryTable.this.getRowCount() - 1) && model.getItemValue(row, "title").length() > 0) {

					// 如果所有字段都已经用用完了，则不再加新的行
					if (model.getDBColumnDisplayInfo("title").getCbdbmodel().getRowCount() == 0) {
						return;
					}

					model.appendRow();
					tableChanged(new TableModelEvent(model));
				}
			}
		});
	}

	/**
	 * Editors are cached per title, so each title's editor is built once and shared by every row
	 * with that title; v1 uses getEditComponent and v2 uses getEditComponent1.
	 */
	HashMap<String, TableCellEditor> v1Editors = new HashMap<String, TableCellEditor>();
	HashMap<String, TableCellEditor> v2Editors = new HashMap<String, TableCellEditor>();

	/**
	 * 重定义此函数，为每种数据设置不同的显示组件
	 */
	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		String title = model.getItemValue(row, "title");

		// column is a view index, so it is compared with the view position of v1.
		if (column == convertColumnIndexToView(model.getColumnindex("v1"))) {
			if (v1Editors.containsKey(title)) {
				return v1Editors.get(title);
			}

			DBColumnDisplayInfo info = findInfoByTitle(title);

			if (info != null) {
				JComponent comp = info.getEditComponent();
				removeEnterkey(comp);
				// For columns with a lookup, the hotkey and a Hovhandle listener are attached to
				// the component before the editor wraps it.
				if (info.isUsehov()) {
					setEditcompHotkey(info);
					info.setHovlistener(new Hovhandle());
				}
				Tablecelleditor cellEditor = createCellEditor(info, comp);
				v1Editors.put(title, cellEditor);

				return cellEditor;
			}
		} else if (column == convertColumnIndexToView(model.getColumnindex("v2"))) {
			if (v2Editors.containsKey(title)) {
				return v2Editors.get(title);
			}
			DBColumnDisplayInfo info = findInfoByTitle(title);

			if (info != null) {
				JComponent comp = info.getEditComponent1();
				removeEnterkey(comp);
				if (info.isUsehov()) {
					setEditcompHotkey(info, info.getEditComponent1());
					info.setHovlistener(new Hovhandle());
				}

				Tablecelleditor cellEditor = createCellEditor(info, comp);
				v2Editors.put(title, cellEditor);
				return cellEditor;
			}
		}

		// Other columns, and titles with no info found, fall back to the inherited editor.
		return super.getCellEditor(row, column);
	}

	private Tablecelleditor createCellEditor(DBColumnDisplayInfo info, JComponent comp) {
		Tablecelleditor cellEditor = null;
		if (comp instanceof JTextField) {
			cellEditor = new ComponentCellEditor((JTextField) comp, info);
		} else if (comp instanceof JComboBox) {
			cellEditor = new ComponentCellEditor((JComboBox) comp, info);
		} else if (comp instanceof JCheckBox) {
			cellEditor = new ComponentCellEditor((JCheckBox) comp, info);
		} else {
			cellEditor = new ComponentCellEditor(new JTextField(), info);
		}

		// Text field, combo box and check box components are edited in place; any other (a date
		// picker) is edited as text in a plain field.
		cellEditor.setClickCountToStart(clickcounttostartedit);

		return cellEditor;
	}

	class ComponentCellEditor extends Tablecelleditor {

		public ComponentCellEditor(JCheckBox componentx, DBColumnDisplayInfo info) {
			super(componentx, info);
		}

		public ComponentCellEditor(JComboBox componentx, DBColumnDisplayInfo info) {
			super(componentx, info);
		}

		public ComponentCellEditor(JTextField componentx, DBColumnDisplayInfo info) {
			super(componentx, info);
		}
	}

	/**
	 * 根据列标题在所有的查询列中找到查询条件
	 */
	DBColumnDisplayInfo findInfoByTitle(String title) {
		// Configured columns are searched before the extra ones, so a configured column wins when
		// both share a title; null when neither list has the title.
		for (QueryColumn col : showColumns) {
			if (col.getInfo() != null && col.getInfo().getTitle().equals(title)) {
				return col.getInfo();
			}
		}

		for (QueryColumn col : columns) {
			if (col.getInfo() != null && col.getInfo().getTitle().equals(title)) {
				return col.getInfo();
			}
		}
		return null;
	}

	@Override
	public boolean isCellEditable(int row, String colname) {
		// title不可改动
		if (row > -1 && colname.equals("title")) {
			// A row's title is locked once set; only blank rows can pick a title.
			if (model.getItemValue(row, "title").length() > 0) {
				return false;
			}
		} else if (colname.equals("use")) {
			// 必选察看不可选择
			if (row > -1 && model.getItemValue(row, "must").equals("1")) {
				return false;
			}
		} else if (row > -1 && colname.equals("v2")) {
			// 只有范围的v2才能编辑
			String op = model.getItemValue(row, "op");
			if (!op.equals("范围")) {
				return false;
			}
		}

		// Every case not refused above defers to the inherited rule.
		return super.isCellEditable(row, colname);
	}

	/**
	 * 表格的编辑操作。 此类增加了制定装载时刷新操作符下拉列表。
	 */
	class OpCellEditor extends Tablecelleditor {
		private static final long serialVersionUID = 1L;

		public OpCellEditor(JComboBox componentx, DBColumnDisplayInfo info) {
			super(componentx, info);
		};

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			System.out.println(QueryTable.this.getUI());

			// The editor receives a view column index, converted here to a model index to get the
			// column name.
			int col = convertColumnIndexToModel(column);
			if (model.getDBColumnName(col).equals("op")) {
				refreshOpChoices(row);
			}

			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
	}

	/**
	 * 刷新操作符下拉列表
	 */
	private void refreshOpChoices(int row) {
		((CComboBoxModel) opComboBox.getModel()).getDbmodel().freeMemory();
		// A fresh choice model is built for each edit; the old model's data is freed on the line
		// above.
		CComboBoxModel cbm = new CComboBoxModel(buildOpModel(), "key", "value");
		DBTableModel cbdbmodel = cbm.getDbmodel();
		cbdbmodel.clearAll();

		String coltype = model.getItemValue(row, "coltype");
		String edittype = model.getItemValue(row, "edittype");

		String title = model.getItemValue(row, "title");
		// If the row lacks its types, they are looked up by title in the extra columns.
		if (coltype.length() == 0 || edittype.length() == 0) {
			for (QueryColumn col : columns) {
				if (title.equals(col.getInfo().getTitle())) {
					coltype = col.getInfo().getColtype();
					edittype = col.getInfo().getEditcomptype();
					break;
				}
			}
		}

		// edittype is tested before coltype, so a combo-edited column gets only the single
		// enumeration choice whatever its type; date gets only range, number gets the 8 NUMBEROP
		// choices, varchar gets the 10 STRINGOP choices, and other types get an empty list.
		if (edittype.equals("combobox")) {
			int newrow = cbdbmodel.getRowCount();
			cbdbmodel.appendRow();
			cbdbmodel.setItemValue(newrow, 0, "枚举");
			cbdbmodel.setItemValue(newrow, 1, "枚举");
		} else if (coltype.equals("number")) {
			// Each choice is stored as both key and value, e.g. NUMBEROP split on commas gives
			// rows "=", "列举in", ">" and so on.
			for (String choice : NUMBEROP.split(",")) {
				int newrow = cbdbmodel.getRowCount();
				cbdbmodel.appendRow();
				cbdbmodel.setItemValue(newrow, 0, choice);
				cbdbmodel.setItemValue(newrow, 1, choice);
			}
		} else if (coltype.equals("date")) {
			int newrow = cbdbmodel.getRowCount();
			cbdbmodel.appendRow();
			cbdbmodel.setItemValue(newrow, 0, "范围");
			cbdbmodel.setItemValue(newrow, 1, "范围");
		} else if (coltype.equals("varchar")) {
			for (String choice : STRINGOP.split(",")) {
				int newrow = cbdbmodel.getRowCount();
				cbdbmodel.appendRow();
				cbdbmodel.setItemValue(newrow, 0, choice);
				cbdbmodel.setItemValue(newrow, 1, choice);
			}
		}

		opComboBox.setModel(cbm);
	}

	/**
	 * The two varchar columns are named to match the "key" and "value" columns passed to
	 * CComboBoxModel.
	 */
	DBTableModel buildOpModel() {
		Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
		cols.add(new DBColumnDisplayInfo("key", "varchar", "key"));
		cols.add(new DBColumnDisplayInfo("value", "varchar", "value"));
		return new DBTableModel(cols);
	}

	@Override
	public void on_hov(DBColumnDisplayInfo colinfo, DBTableModel hovmodel) {
		// An empty or null lookup result leaves the table unchanged.
		if (hovmodel == null || hovmodel.getRowCount() == 0) {
			return;
		}

		TableCellEditor cellEditor = getCellEditor();
		DBTableModel dbmodel = (DBTableModel) getModel();
		if (colinfo == null) {
			return;
		}

		Hovdefine hovdefine = colinfo.getHovdefine();
		if (hovdefine == null) {
			return;
		}

		// The current row is kept here and restored by setRow after all values are written.
		int row = currow;

		boolean isv2 = false;
		if (cellEditor != null && cellEditor instanceof Tablecelleditor) {
			Tablecelleditor cellEditor1 = (Tablecelleditor) cellEditor;
			if (cellEditor1.getDBColumnDisplayInfo().getColname().equalsIgnoreCase(colinfo.getColname())) {
				cellEditor.stopCellEditing();
			}

			// The editor came from the v2 branch of getCellEditor when its component is the info's
			// second edit component, so the picked values go into v2 instead of v1.
			if (cellEditor1.getComponent() == cellEditor1.getDBColumnDisplayInfo().getEditComponent1()) {
				isv2 = true;
			}
		}

		// Each pair maps a lookup result column to a condition column name; pairs with an empty
		// target are skipped, and only the lookup's first row is read.
		for (String itemcol : hovdefine.getColpairmap().keySet()) {
			String tocol = hovdefine.getColpairmap().get(itemcol);

			if (tocol.length() == 0) {
				continue;
			}

			String coltitlevalue = hovmodel.getItemValue(0, itemcol);

			String vcol = "v1";
			if (isv2) {
				vcol = "v2";
			}

			for (int i = 0; i < dbmodel.getRowCount(); i++) {
				if (dbmodel.getItemValue(i, "col").equals(tocol)) {
					String ov = dbmodel.getItemValue(i, vcol);
					String nv = coltitlevalue;

					String op = dbmodel.getItemValue(i, "op");
					// By operator precedence this writes v1 always and v2 only when the row's op
					// is range.
					if (vcol.equals("v2") && op.equals("范围") || vcol.equals("v1")) {
						// For the list-in operator values are appended comma-separated: old "A"
						// plus "B" gives "A,B"; a value already found inside the old text skips
						// the row entirely, including the change event.
						if (op.equals("列举in")) {
							if (ov.indexOf(coltitlevalue) > -1) {
								continue;
							}
							if (ov.length() > 0) {
								nv = ov + "," + coltitlevalue;
							}
							dbmodel.setItemValue(i, vcol, nv);
						} else {
							dbmodel.setItemValue(i, vcol, nv);
						}
					}

					// fireItemchanged runs the onItemchanged listener, so a non-empty written
					// value also switches use on.
					fireItemchanged(i, vcol, ov, nv);
					tableChanged(new TableModelEvent(getModel(), i));
				}
			}

		}

		setRow(row);

		// Other registered lookup listeners are told after the table's own rows are updated.
		Enumeration<HovListener> elements = hovlistenertable.elements();
		while (elements.hasMoreElements()) {
			elements.nextElement().on_hov(colinfo, hovmodel);
		}

		setHovshowing(false);

		if (cellEditor != null && cellEditor instanceof Tablecelleditor) {
			editNext();
		}

		JComponent comp = (JComponent) getEditorComponent();
		if (comp != null) {
			final int editRow = getEditingRow();
			final int editCol = getEditingColumn();

			// The stop and restart are queued on the event thread so they run after the current
			// event, reopening the editor on the cell so it shows the written value.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					stopEdit();
					editCellAt(editRow, editCol);
				}
			});
		}
	}
}
