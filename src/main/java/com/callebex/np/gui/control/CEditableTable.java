package com.callebex.np.gui.control;

import com.callebex.np.gui.skin.SkinUIManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.log4j.Category;

/**
 * Editable grid over a DBTableModel. Each column gets a PlainTablecellRender and a
 * Tablecelleditor built from its DBColumnDisplayInfo edit component. The table keeps a current
 * row (the lead of the row selection); cell edits go through DBTableModel.setItemValue, so a
 * saved row becomes modified, and are reported to the EditableTableListeners.
 */
public class CEditableTable extends CTable implements HovListener {
	protected Category logger = Category.getInstance(CEditableTable.class);

	/** current row, -1 when no row is selected */
	protected int currow = -1;
	protected int clickcounttostartedit = 1;
	protected HashMap<String, String> mergercols = new HashMap<String, String>();
	protected String mergerkeycol = "";
	/** notified by on_hov after the HOV result was taken into the current row */
	protected Vector<HovListener> hovlistenertable = new Vector<HovListener>();

	Vector<EditableTableListener> tablelisteners = new Vector<EditableTableListener>();
	Vector<CTableFocuscellListener> focuscelllisteners = new Vector<CTableFocuscellListener>();
	Vector<ICEditableSelectchange> selectchangehandles = new Vector<ICEditableSelectchange>();
	TablecontrolIF tablecontrolif = null;
	boolean highlightselectedrow = false;
	boolean hovshowing = false;
	TableSearcher searcher = null;

	/** the cell last reported to the focus cell listeners */
	int focusrow = -1;
	int focuscol = -1;
	/** set while tableChanged runs, so its passing selection changes are not reported */
	boolean quietselection = false;
	/** false while JTable's constructor runs, before the fields are set */
	boolean built = false;

	public CEditableTable(TableModel dm) {
		// JTable's constructor calls tableChanged and other overrides before the fields here are
		// set; built stays false until the end of this constructor.
		super(dm);
		// One listener on both the row and the column selection, so a move to another column alone
		// also reaches selectionMoved.
		ListSelectionListener l = new Selectionhandle();
		getSelectionModel().addListSelectionListener(l);
		getColumnModel().getSelectionModel().addListSelectionListener(l);
		// Bound to WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Ctrl+F and Ctrl+K also work while a cell
		// editor has focus.
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), "tablesearch");
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_DOWN_MASK), "tablesearchnext");
		getActionMap().put("tablesearch", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (getRowCount() > 0)
					search(Math.max(currow, 0));
			}
		});
		getActionMap().put("tablesearchnext", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				searchNext();
			}
		});
		// The columns made during JTable's constructor get their renderers and editors here, since
		// tableChanged skipped setEditprop while built was false.
		setEditprop();
		built = true;
	}

	public DBTableModel getDbmodel() {
		return (DBTableModel) getModel();
	}

	/**
	 * Name of the model column shown at a view column.
	 */
	String getColname(int viewcol) {
		// View and model indexes differ once columns are moved or hidden.
		return getDbmodel().getColumnDBName(convertColumnIndexToModel(viewcol));
	}

	// ******************** columns ********************

	/**
	 * Gives every view column a renderer and an editor from its column info; subclasses that
	 * override it call super first.
	 */
	protected void setEditprop() {
		for (int c = 0; c < getColumnCount(); c++) {
			setColumnprop(getColumnModel().getColumn(c));
		}
	}

	void setColumnprop(TableColumn col) {
		// Picked by model index, so the display infos must line up with the model columns.
		DBColumnDisplayInfo info = getDbmodel().getDisplaycolumninfos().elementAt(col.getModelIndex());
		col.setCellRenderer(new PlainTablecellRender(this, info));
		col.setCellEditor(createCelleditor(info));
	}

	/**
	 * Editor over the column's edit component. Components a cell cannot hold (date picker, text
	 * area) are edited as text in a plain field.
	 */
	Tablecelleditor createCelleditor(DBColumnDisplayInfo info) {
		JComponent comp = info.getEditComponent();
		Tablecelleditor editor;
		if (comp instanceof JTextField) {
			editor = new Tablecelleditor((JTextField) comp, info);
		} else if (comp instanceof JComboBox) {
			editor = new Tablecelleditor((JComboBox) comp, info);
		} else if (comp instanceof JCheckBox) {
			editor = new Tablecelleditor((JCheckBox) comp, info);
		} else {
			editor = new Tablecelleditor(new JTextField(), info);
		}
		// Set when the editor is made; changing clickcounttostartedit later affects only editors
		// made afterwards.
		editor.setClickCountToStart(clickcounttostartedit);
		return editor;
	}

	/**
	 * Hides the column with this db name; it stays in the model.
	 */
	public void removeColumn(String colname) {
		int viewcol = getColumnviewindex(colname);
		if (viewcol >= 0)
			removeColumn(getColumnModel().getColumn(viewcol));
	}

	/**
	 * Shows again, at the right end, a column hidden by removeColumn.
	 */
	public void addColumn(String colname) {
		int modelcol = getDbmodel().getColumnindex(colname);
		if (modelcol < 0 || convertColumnIndexToView(modelcol) >= 0)
			return;
		// The renderer and editor are set before the column is added to the view.
		TableColumn col = new TableColumn(modelcol);
		col.setHeaderValue(getModel().getColumnName(modelcol));
		setColumnprop(col);
		addColumn(col);
	}

	/**
	 * View index of the column with this db name, -1 when hidden or unknown.
	 */
	public int getColumnviewindex(String colname) {
		int modelcol = getDbmodel().getColumnindex(colname);
		if (modelcol < 0)
			return -1;
		return convertColumnIndexToView(modelcol);
	}

	/**
	 * A column with a width of its own (DBColumnDisplayInfo.getTablecolumnwidth() > 0) keeps it.
	 */
	public void autoSize() {
		// Runs after super.autoSize, so the column's own widths win.
		super.autoSize();
		for (int c = 0; c < getColumnCount(); c++) {
			TableColumn col = getColumnModel().getColumn(c);
			int w = getDbmodel().getDisplaycolumninfos().elementAt(col.getModelIndex()).getTablecolumnwidth();
			if (w > 0)
				col.setPreferredWidth(w);
		}
	}

	/**
	 * Height 0 hides the header.
	 */
	public void setTableheadheight(int height) {
		JTableHeader header = getTableHeader();
		if (header == null)
			return;
		// Keeps the current width and changes only the height.
		header.setPreferredSize(new Dimension(header.getPreferredSize().width, height));
		header.revalidate();
	}

	// ******************** model changes ********************

	/**
	 * Keeps the current row across a reload of all rows when it still exists (JTable alone
	 * clears the selection), and reports the focus cell only if it ends up elsewhere. A change
	 * of the columns gives the new columns their renderers and editors.
	 */
	public void tableChanged(TableModelEvent e) {
		if (!built) {
			super.tableChanged(e);
			return;
		}
		// Read before super.tableChanged, which may clear the selection.
		int row = currow;
		int col = getColumnModel().getSelectionModel().getLeadSelectionIndex();
		// While set, selection events only update currow; the single report comes at the end.
		quietselection = true;
		try {
			super.tableChanged(e);
			// null or HEADER_ROW means the columns changed, so the new columns need renderers and
			// editors.
			if (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
				setEditprop();
			} else if (e.getLastRow() == Integer.MAX_VALUE && e.getType() == TableModelEvent.UPDATE
					&& row >= 0 && row < getRowCount() && getSelectionModel().isSelectionEmpty()) {
				// super.changeSelection skips the hooks, since the row stays the same.
				super.changeSelection(row, Math.max(col, 0), false, false);
			}
		} finally {
			quietselection = false;
		}
		// Reported once, after quietselection is cleared.
		selectionMoved(false);
	}

	/**
	 * Redraws one row, e.g. after its values were set in the model. A row past the end (a row
	 * just appended, or the totals row of a Sumdbmodel) also resizes the table.
	 */
	public void tableChanged(int row) {
		if (row < 0) {
			tableChanged(new TableModelEvent(getModel()));
			return;
		}
		// An UPDATE event for this one row.
		tableChanged(new TableModelEvent(getModel(), row));
		resizeAndRepaint();
	}

	/**
	 * Appends an empty row to the model and makes it the current row; returns its index.
	 */
	public int appendRow() {
		// Ends an open edit before the row count changes, so its value goes into the old row.
		stopEdit();
		int row = getRowCount();
		getDbmodel().appendRow();
		// The INSERT event makes JTable grow its row count and selection model before the row is
		// selected.
		tableChanged(new TableModelEvent(getModel(), row, row, TableModelEvent.ALL_COLUMNS,
				TableModelEvent.INSERT));
		setRow(row);
		return row;
	}

	// ******************** current row and selection ********************

	/**
	 * The current row, -1 when none.
	 */
	public int getRow() {
		return currow;
	}

	/**
	 * Makes a row current, keeping the current column, and scrolls to it. The selection hooks
	 * are not asked: callers that set the row report the change themselves.
	 */
	public void setRow(int row) {
		if (row < 0 || row >= getRowCount()) {
			clearSelectedrow();
			return;
		}
		int col = getColumnModel().getSelectionModel().getLeadSelectionIndex();
		// Without a usable column lead the first column is taken.
		if (col < 0 || col >= getColumnCount())
			col = 0;
		select(row, col, false, false);
		scrollToCell(row, col);
	}

	public void clearSelectedrow() {
		stopEdit();
		// The selection event that follows sets currow to -1.
		clearSelection();
	}

	public void priorRow() {
		if (currow > 0)
			changeSelection(currow - 1, Math.max(focuscol, 0), false, false);
	}

	public void nextRow() {
		// With no current row this moves to row 0; at the last row it does nothing.
		if (currow < getRowCount() - 1)
			changeSelection(currow + 1, Math.max(focuscol, 0), false, false);
	}

	public void scrollToCell(int row, int col) {
		if (row < 0 || row >= getRowCount())
			return;
		scrollRectToVisible(getCellRect(row, col, true));
	}

	/**
	 * A move to another row asks the ICEditableSelectchange hooks first; any non-zero answer
	 * keeps the selection where it is.
	 */
	public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
		// A move within the same row, or one before the constructor ends, skips the hooks.
		boolean rowchange = built && rowIndex != currow;
		if (rowchange) {
			// Iterates over a copy, so a hook may add or remove hooks while it runs.
			for (ICEditableSelectchange h : new Vector<ICEditableSelectchange>(selectchangehandles)) {
				// The first refusal stops the move; later hooks are not asked.
				if (h.beforeChangeSelection(rowIndex, columnIndex, toggle, extend) != 0)
					return;
			}
		}
		select(rowIndex, columnIndex, toggle, extend);
		if (rowchange) {
			for (ICEditableSelectchange h : new Vector<ICEditableSelectchange>(selectchangehandles)) {
				h.afterChangeSelection(rowIndex, columnIndex, toggle, extend);
			}
		}
	}

	/**
	 * JTable.changeSelection without the hooks. It moves the column and then the row, and the
	 * focus cell is reported once, after both.
	 */
	void select(int row, int col, boolean toggle, boolean extend) {
		// Saved and restored, so a select inside tableChanged keeps tableChanged's quiet state.
		boolean quiet = quietselection;
		quietselection = true;
		try {
			super.changeSelection(row, col, toggle, extend);
		} finally {
			quietselection = quiet;
		}
		// Only the outermost call reports, and not while the selection is still adjusting, as
		// during a mouse drag.
		if (!quiet)
			selectionMoved(getSelectionModel().getValueIsAdjusting());
	}

	class Selectionhandle implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// merged cells are drawn selected for the whole block, beyond the changed rows
			if (mergerkeycol.length() > 0)
				repaint();
			selectionMoved(e.getValueIsAdjusting());
		}
	}

	/**
	 * Follows the lead of the row selection into currow; once the selection settles, a focus
	 * cell other than the last one reported goes to the focus cell listeners.
	 */
	void selectionMoved(boolean adjusting) {
		if (!built)
			return;
		// After rows are removed the lead may point past the end; that counts as no row.
		int row = getSelectionModel().isSelectionEmpty() ? -1 : getSelectionModel().getLeadSelectionIndex();
		if (row >= getRowCount())
			row = -1;
		int col = getColumnModel().getSelectionModel().getLeadSelectionIndex();
		// Updated even while adjusting or quiet, so getRow() follows a drag as it happens.
		currow = row;
		if (adjusting || quietselection)
			return;
		// The same cell is not reported twice.
		if (row == focusrow && col == focuscol)
			return;
		boolean rowchanged = row != focusrow;
		focusrow = row;
		focuscol = col;
		if (rowchanged)
			setComprow(row);
		// Iterates over a copy, so a listener may add or remove listeners.
		for (CTableFocuscellListener l : new Vector<CTableFocuscellListener>(focuscelllisteners)) {
			l.onFocus(row, col);
		}
	}

	/**
	 * Called when the current row changed; subclasses pass it on to their component.
	 */
	protected void setComprow(int row) {
	}

	public void setHighlightselectedrow(boolean highlight) {
		this.highlightselectedrow = highlight;
		repaint();
	}

	public boolean isHighlightselectedrow() {
		return highlightselectedrow;
	}

	// ******************** editing ********************

	public boolean isCellEditable(int row, int column) {
		// A read-only table, or a row out of range, edits nothing.
		if (readonly || row < 0 || row >= getRowCount())
			return false;
		if (!getModel().isCellEditable(row, convertColumnIndexToModel(column)))
			return false;
		return isCellEditable(row, getColname(column));
	}

	/**
	 * Read-only columns and cells the TablecontrolIF refuses cannot be edited.
	 */
	public boolean isCellEditable(int row, String colname) {
		DBColumnDisplayInfo info = getDbmodel().getColumninfo(colname);
		// A column with no display info counts as editable.
		if (info != null && info.isReadonly())
			return false;
		if (tablecontrolif != null && !tablecontrolif.isCelleditable(row, colname))
			return false;
		return true;
	}

	/**
	 * The ICEditableSelectchange hooks may refuse the edit; none starts while a HOV is showing.
	 */
	public boolean editCellAt(int row, int column, EventObject e) {
		// No edit starts while a HOV is showing.
		if (hovshowing)
			return false;
		if (column < 0 || column >= getColumnCount() || !isCellEditable(row, column))
			return false;
		String colname = getColname(column);
		for (ICEditableSelectchange h : new Vector<ICEditableSelectchange>(selectchangehandles)) {
			if (h.beforeEdititem(row, colname) != 0)
				return false;
		}
		return super.editCellAt(row, column, e);
	}

	/**
	 * A value set through the editor goes through DBTableModel.setItemValue, which marks a saved
	 * row modified; a real change is reported to the EditableTableListeners.
	 */
	public void setValueAt(Object value, int row, int column) {
		int modelcol = convertColumnIndexToModel(column);
		DBTableModel dbmodel = getDbmodel();
		// null and an empty model value both count as "", so clearing an empty cell is no change.
		String newvalue = value == null ? "" : value.toString();
		String oldvalue = dbmodel.getItemValue(row, modelcol);
		if (oldvalue == null)
			oldvalue = "";
		// No write and no event, so a saved row stays unmodified.
		if (newvalue.equals(oldvalue))
			return;
		dbmodel.setItemValue(row, modelcol, newvalue);
		dbmodel.fireTableRowsUpdated(row, row);
		// Listeners get the db column name, never the view index.
		fireItemchanged(row, dbmodel.getColumnDBName(modelcol), oldvalue, newvalue);
	}

	/**
	 * Ends the current edit keeping the value; a value the editor refuses is dropped.
	 */
	public void stopEdit() {
		TableCellEditor editor = getCellEditor();
		// If the editor refuses its value, the edit is cancelled so that editing still ends.
		if (editor != null && !editor.stopCellEditing())
			editor.cancelCellEditing();
	}

	/**
	 * First view column of the row that can be edited, -1 when none.
	 */
	public int getFirstEditableColumn(int row) {
		for (int c = 0; c < getColumnCount(); c++) {
			if (isCellEditable(row, c))
				return c;
		}
		return -1;
	}

	/**
	 * Ends the edit and starts editing the next editable cell after the current one, going on
	 * to the following rows.
	 */
	public void editnext() {
		stopEdit();
		// With no current row the search starts at row 0; focuscol -1 starts it at column 0.
		int row = Math.max(currow, 0);
		int col = focuscol;
		// Every row after the first is scanned from column 0.
		for (; row < getRowCount(); row++, col = -1) {
			for (int c = col + 1; c < getColumnCount(); c++) {
				if (!isCellEditable(row, c))
					continue;
				// A hook may refuse the move; the check of currow below tells whether it happened.
				changeSelection(row, c, false, false);
				if (currow == row && editCellAt(row, c)) {
					Component comp = getEditorComponent();
					if (comp != null)
						comp.requestFocusInWindow();
				}
				// Returns at the first editable cell even if the move or the edit was refused.
				return;
			}
		}
	}

	public void editNext() {
		editnext();
	}

	public void fireItemchanged(int row, String colname, String oldvalue, String newvalue) {
		for (EditableTableListener l : new Vector<EditableTableListener>(tablelisteners)) {
			l.onItemchanged(row, colname, oldvalue, newvalue);
		}
	}

	/**
	 * Lets the table's own Enter (next cell) act in an editor component instead of the
	 * component's Enter binding.
	 */
	public void removeEnterkey(JComponent comp) {
		if (comp == null)
			return;
		// "none" has no action in the component's map, so its own Enter binding is hidden and the
		// key goes on to the table's bindings.
		comp.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
	}

	// ******************** listeners and colours ********************

	public void addTablelistener(EditableTableListener l) {
		tablelisteners.add(l);
	}

	public void addFocuscellListener(CTableFocuscellListener l) {
		focuscelllisteners.add(l);
	}

	public void addChangeselecthandle(ICEditableSelectchange h) {
		selectchangehandles.add(h);
	}

	public void setTablecontrolif(TablecontrolIF tablecontrolif) {
		this.tablecontrolif = tablecontrolif;
		// Editability and colours come from the TablecontrolIF, so the table is drawn again.
		repaint();
	}

	/**
	 * Read-only cells of an editable table are shaded; a wholly read-only table is not.
	 */
	public Color getReadonlyBackground() {
		if (readonly)
			return getBackground();
		return SkinUIManager.getInstance().getLinecolorlight();
	}

	public Color getCellColor(int row, int column) {
		if (tablecontrolif == null)
			return null;
		return tablecontrolif.getCellcolor(row, getColname(column));
	}

	public Color getBackground(int row, int column) {
		if (tablecontrolif == null)
			return null;
		return tablecontrolif.getCellbgcolor(row, getColname(column));
	}

	// ******************** row merging ********************

	public void setRowmergerkeycol(String colname) {
		setMergerkeycol(colname);
	}

	public void addRowmergercol(String colname) {
		// Stored with the name as both key and value.
		mergercols.put(colname, colname);
		repaint();
	}

	public void clearRowmerger() {
		mergercols.clear();
		mergerkeycol = "";
		repaint();
	}

	public String getMergerkeycol() {
		return mergerkeycol;
	}

	public void setMergerkeycol(String colname) {
		// null is kept as "", so the length check in Selectionhandle holds.
		mergerkeycol = colname == null ? "" : colname;
		repaint();
	}

	public HashMap<String, String> getMergercols() {
		return mergercols;
	}

	public void setMergercols(HashMap<String, String> cols) {
		mergercols = cols == null ? new HashMap<String, String>() : cols;
		repaint();
	}

	// ******************** search ********************

	/**
	 * Asks for a text and makes the first row from the given one that contains it current.
	 */
	public void search(int row) {
		String text = JOptionPane.showInputDialog(this, "查找内容", "文本搜索", JOptionPane.QUESTION_MESSAGE);
		// null when the dialog is cancelled.
		if (text == null)
			return;
		// Made once and kept, so that searchNext can go on from the last hit.
		if (searcher == null)
			searcher = new TableSearcher(this);
		searcher.setLastrow(row);
		showFound(searcher.search(text));
	}

	/**
	 * Goes on with the last search from the row after the last one found.
	 */
	public void searchNext() {
		if (searcher == null)
			return;
		showFound(searcher.searchNext());
	}

	void showFound(int row) {
		if (row < 0) {
			// A negative row means not found.
			JOptionPane.showMessageDialog(this, "没有找到", "文本搜索", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		stopEdit();
		// A hook may refuse the move; the table still scrolls to the row found.
		changeSelection(row, searcher.getLastcol(), false, false);
		scrollToCell(row, searcher.getLastcol());
	}

	// ******************** HOV ********************

	public void setHovshowing(boolean hovshowing) {
		this.hovshowing = hovshowing;
	}

	public void setEditcompHotkey(DBColumnDisplayInfo info) {
		setEditcompHotkey(info, info.getEditComponent());
	}

	/**
	 * F12 in the component opens the HOV of the column.
	 */
	public void setEditcompHotkey(final DBColumnDisplayInfo info, JComponent comp) {
		// WHEN_FOCUSED, so F12 works only while the component itself has focus.
		comp.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "showhov");
		comp.getActionMap().put("showhov", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Set before the HOV opens, so editCellAt refuses edits while it shows.
				setHovshowing(true);
				info.showHovDialog();
				// a modal HOV is closed here already; an open one ends in on_hov
				if (info.getHov() == null || !info.getHov().isVisible())
					setHovshowing(false);
			}
		});
	}

	/**
	 * Takes the first HOV row into the current row through the Hovdefine column pairs (HOV
	 * column to table column), reports each change and passes the result on to hovlistenertable.
	 */
	public void on_hov(DBColumnDisplayInfo colinfo, DBTableModel hovmodel) {
		// Cleared first, even when nothing is taken below.
		setHovshowing(false);
		// An empty or missing result changes nothing, and the listeners are not told.
		if (colinfo == null || hovmodel == null || hovmodel.getRowCount() == 0)
			return;
		// Ends an open edit first, so its value cannot later overwrite the HOV values.
		stopEdit();
		int row = currow;
		DBTableModel dbmodel = getDbmodel();
		if (colinfo.getHovdefine() != null && row >= 0) {
			HashMap<String, String> pairs = colinfo.getHovdefine().getColpairmap();
			for (String hovcol : pairs.keySet()) {
				String tocol = pairs.get(hovcol);
				// Pairs with an empty or unknown target column are skipped.
				if (tocol == null || tocol.length() == 0 || dbmodel.getColumnindex(tocol) < 0)
					continue;
				String oldvalue = dbmodel.getItemValue(row, tocol);
				String newvalue = hovmodel.getItemValue(0, hovcol);
				// Every pair is written and reported, even when the value does not change.
				dbmodel.setItemValue(row, tocol, newvalue);
				fireItemchanged(row, tocol, oldvalue, newvalue);
			}
			// The row is drawn once, after all pairs are written.
			tableChanged(row);
		}
		// Passed on even when there is no current row.
		for (HovListener l : new Vector<HovListener>(hovlistenertable)) {
			l.on_hov(colinfo, hovmodel);
		}
	}

	/**
	 * Nothing to do for a table: its HOV fields are cell editors.
	 */
	public void gainFocus(DBColumnDisplayInfo dispinfo) {
	}

	public void lostFocus(DBColumnDisplayInfo dispinfo) {
	}

	/**
	 * HovListener for a column's HOV that hands the result to this table.
	 */
	public class Hovhandle implements HovListener {
		public void on_hov(DBColumnDisplayInfo dispinfo, DBTableModel hovmodel) {
			CEditableTable.this.on_hov(dispinfo, hovmodel);
		}

		public void gainFocus(DBColumnDisplayInfo dispinfo) {
			CEditableTable.this.gainFocus(dispinfo);
		}

		public void lostFocus(DBColumnDisplayInfo dispinfo) {
			CEditableTable.this.lostFocus(dispinfo);
		}
	}

	public void freeMemory() {
		super.freeMemory();
		tablelisteners.clear();
		focuscelllisteners.clear();
		selectchangehandles.clear();
		hovlistenertable.clear();
		tablecontrolif = null;
		searcher = null;
	}

	// ******************** cell editor ********************

	/**
	 * Cell editor of a column. The editor starts from the raw model value rather than the
	 * displayed text; combo boxes and check boxes edit the key ("1"/"0" for a check box).
	 * A formatted field refuses to stop while its text does not parse.
	 */
	public static class Tablecelleditor extends DefaultCellEditor {
		protected DBColumnDisplayInfo colinfo;

		public Tablecelleditor(JTextField textField, DBColumnDisplayInfo colinfo) {
			super(textField);
			this.colinfo = colinfo;
		}

		public Tablecelleditor(JComboBox comboBox, DBColumnDisplayInfo colinfo) {
			super(comboBox);
			this.colinfo = colinfo;
		}

		public Tablecelleditor(JCheckBox checkBox, DBColumnDisplayInfo colinfo) {
			super(checkBox);
			this.colinfo = colinfo;
		}

		public DBColumnDisplayInfo getDBColumnDisplayInfo() {
			return colinfo;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
				int row, int column) {
			if (table.getModel() instanceof DBTableModel) {
				// Starts from the raw model value rather than the displayed text.
				value = ((DBTableModel) table.getModel()).getItemValue(row,
						table.convertColumnIndexToModel(column));
			}
			Component comp = super.getTableCellEditorComponent(table, value, isSelected, row, column);
			String s = value == null ? "" : value.toString();
			if (comp instanceof CComboBox) {
				((CComboBox) comp).setValue(s);
			} else if (comp instanceof JCheckBox) {
				((JCheckBox) comp).setSelected(s.equals("1"));
			}
			return comp;
		}

		public Object getCellEditorValue() {
			Component comp = getComponent();
			if (comp instanceof CComboBox)
				return ((CComboBox) comp).getValue();
			if (comp instanceof JCheckBox)
				return ((JCheckBox) comp).isSelected() ? "1" : "0";
			if (comp instanceof JFormattedTextField) {
				JFormattedTextField field = (JFormattedTextField) comp;
				if (field.getFormatter() != null) {
					try {
						// If the value cannot be turned back into text, the text as typed is
						// returned.
						return field.getFormatter().valueToString(field.getValue());
					} catch (ParseException e) {
						return field.getText();
					}
				}
			}
			return super.getCellEditorValue();
		}

		public boolean stopCellEditing() {
			Component comp = getComponent();
			if (comp instanceof JFormattedTextField) {
				try {
					((JFormattedTextField) comp).commitEdit();
				} catch (ParseException e) {
					return false;
				}
			}
			// DefaultCellEditor then ends the edit, and the table stores getCellEditorValue()
			// through setValueAt.
			return super.stopCellEditing();
		}
	}
}
