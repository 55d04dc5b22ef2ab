package com.callebex.np.gui.control;

import com.callebex.np.communicate.RemotesqlHelper;
import com.callebex.np.gui.ste.Querycond;
import com.callebex.np.gui.ste.Querycondline;
import com.callebex.np.util.DBHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.log4j.Category;

/**
 * HOV (lookup) dialog. A subclass names the SQL, the result columns and the condition lines.
 * showHov runs the SQL (again only when the extra conditions change) and shows the rows whose
 * condition columns contain the typed text; the condition lines filter further with "查询". The
 * typed text and line values filter the fetched rows here and never enter the SQL.
 * getSelectedModel gives the chosen rows. The dialog is not modal: while typing in a field the
 * focus stays there and its Enter takes the first matching row; a row picked in the dialog is
 * handed back to that field the same way. The abstract methods are called by the constructor.
 */
public abstract class CHovBase extends CDialog {
	private Category logger = Category.getInstance(CHovBase.class);

	/** rows shown */
	DBTableModel tablemodel;
	/** all rows of the last query */
	DBTableModel resultmodel = null;
	String lastwheres = null;
	String lasttext = "";
	Querycond querycond;
	JTable table;
	/** the component the HOV was opened from */
	Component invoker = null;

	public CHovBase() {
		// Null owner and not modal, so the field that opened it keeps working.
		super((Frame) null, "", false);
		// usable while the modal dialog it was opened from (a query dialog) is up
		setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
		// Called before the subclass constructor body runs. The result must be a DBTableModel or
		// the cast fails.
		tablemodel = (DBTableModel) createTablemodel();
		querycond = getQuerycond();
		setTitle(getDesc());
		getContentPane().setLayout(new BorderLayout());

		JPanel condPane = new JPanel(new GridBagLayout());
		Insets in = new Insets(2, 4, 2, 4);
		int row = 0;
		if (querycond != null) {
			for (Querycondline line : querycond) {
				condPane.add(line.getCbUse(), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, in, 0, 0));
				condPane.add(line.getOpcombo(), new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, in, 0, 0));
				condPane.add(line.getValuecomp(), new GridBagConstraints(2, row, 1, 1, 1, 0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, in, 0, 0));
				condPane.add(line.getValuecomp1(), new GridBagConstraints(3, row, 1, 1, 1, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in, 0, 0));
				row++;
			}
		}
		JButton btnQuery = new JButton("查询");
		btnQuery.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Filters the rows already fetched with the last typed text; no new query is run.
				filter(lasttext);
			}
		});
		// Placed beside the last condition line, or at row 0 when there are none.
		condPane.add(btnQuery, new GridBagConstraints(4, Math.max(0, row - 1), 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, in, 0, 0));
		getContentPane().add(condPane, BorderLayout.NORTH);

		CTable t = new CTable(tablemodel);
		// a double click picks the row, it does not edit it
		t.setReadonly(true);
		table = t;
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() > 1)
					confirm();
			}
		});
		// Replaces the table's own Enter (next row), which is bound in the same input map.
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "confirmhov");
		table.getActionMap().put("confirmhov", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				confirm();
			}
		});
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);

		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton btnOk = new JButton("确定");
		btnOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				confirm();
			}
		});
		south.add(btnOk);
		JButton btnCancel = new JButton("取消");
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		south.add(btnCancel);
		getContentPane().add(south, BorderLayout.SOUTH);
		// Esc only hides the dialog, so the fetched rows are kept for the next showHov.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "hidehov");
		getRootPane().getActionMap().put("hidehov", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
	}

	/** the result model (a DBTableModel) with the columns to show */
	protected abstract TableModel createTablemodel();

	public abstract String getDefaultsql();

	/** title of the dialog */
	public abstract String getDesc();

	public abstract Querycond getQuerycond();

	/**
	 * Runs the HOV for txtvalue with the extra SQL conditions wheres (given by the form).
	 */
	public void showHov(String txtvalue, String wheres) {
		String w = wheres == null ? "" : wheres;
		Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		// Opening from inside the dialog keeps the earlier invoker.
		if (focus != null && SwingUtilities.getWindowAncestor(focus) != this)
			invoker = focus;
		try {
			// A null wheres counts as "". A failed query leaves the previous result and rows in
			// place.
			if (resultmodel == null || !w.equals(lastwheres)) {
				resultmodel = new RemotesqlHelper().doSelect(DBHelper.addWheres(getDefaultsql(), w), 0, 0);
				lastwheres = w;
			}
		} catch (Exception e) {
			logger.error("hov query failed", e);
			CMessageDialog.errorMessage("错误", e.getMessage());
			return;
		}
		lasttext = txtvalue == null ? "" : txtvalue;
		filter(lasttext);
		// An already visible dialog is only refiltered, not repacked or moved.
		if (!isVisible()) {
			pack();
			placeNear(invoker);
			// while typing the focus stays in the field; F12 (no text) works in the dialog
			setAutoRequestFocus(lasttext.length() == 0);
			setVisible(true);
		}
	}

	void placeNear(Component c) {
		if (c == null || !c.isShowing()) {
			localCenter();
			return;
		}
		Point p = c.getLocationOnScreen();
		// Directly below the invoker's lower edge.
		setLocation(p.x, p.y + c.getHeight());
	}

	/**
	 * Fills the shown rows: those where a condition column (every column when there are no
	 * condition lines) contains text, and that meet every condition line in use. The first row
	 * is selected.
	 */
	void filter(String text) {
		tablemodel.clearAll();
		if (resultmodel == null)
			return;
		Vector<DBColumnDisplayInfo> cols = tablemodel.getDisplaycolumninfos();
		// Case-insensitive: containsText lowers each value the same way.
		String t = text == null ? "" : text.toLowerCase();
		for (int r = 0; r < resultmodel.getRowCount(); r++) {
			// Empty text passes every row to the condition lines.
			if (t.length() > 0 && !containsText(r, t))
				continue;
			if (!meetsLines(r))
				continue;
			// Index of the row appendRow adds.
			int n = tablemodel.getRowCount();
			tablemodel.appendRow();
			for (DBColumnDisplayInfo col : cols) {
				String v = resultmodel.getItemValue(r, col.getColname());
				tablemodel.setItemValue(n, col.getColname(), v == null ? "" : v);
			}
		}
		tablemodel.fireTableDataChanged();
		if (tablemodel.getRowCount() > 0)
			table.setRowSelectionInterval(0, 0);
	}

	boolean containsText(int row, String lowertext) {
		// With condition lines, only their columns are searched.
		if (querycond != null && querycond.size() > 0) {
			for (Querycondline line : querycond) {
				String v = resultmodel.getItemValue(row, line.getColumninfo().getColname());
				if (v != null && v.toLowerCase().indexOf(lowertext) >= 0)
					return true;
			}
			return false;
		}
		for (DBColumnDisplayInfo col : resultmodel.getDisplaycolumninfos()) {
			String v = resultmodel.getItemValue(row, col.getColname());
			if (v != null && v.toLowerCase().indexOf(lowertext) >= 0)
				return true;
		}
		return false;
	}

	boolean meetsLines(int row) {
		if (querycond == null)
			return true;
		for (Querycondline line : querycond) {
			// Lines whose use box is cleared do not filter.
			if (line.getCbUse().isSelected()
					&& !line.match(resultmodel.getItemValue(row, line.getColumninfo().getColname())))
				return false;
		}
		return true;
	}

	/**
	 * The chosen rows (the only row when none is chosen) in a model with the result columns.
	 */
	public DBTableModel getSelectedModel() {
		DBTableModel selected = tablemodel.copyStruct();
		int[] rows = table.getSelectedRows();
		// With several rows and none selected, the result is empty.
		if (rows.length == 0 && tablemodel.getRowCount() == 1)
			rows = new int[] { 0 };
		for (int i = 0; i < rows.length; i++) {
			selected.appendRow();
			selected.bindDbmodel(tablemodel, rows[i], selected.getRowCount() - 1);
		}
		return selected;
	}

	/**
	 * A row picked here goes back through the field the HOV was opened from, whose form takes it
	 * (CFormatTextFieldListener.confirmHov); for other editors the dialog only closes.
	 */
	void confirm() {
		// On success focus goes back to the field and this method does not hide the dialog. If the
		// form refuses, or the invoker is another editor, the dialog closes.
		if (invoker instanceof CFormatTextField && ((CFormatTextField) invoker).hovConfirm()) {
			invoker.requestFocusInWindow();
			return;
		}
		setVisible(false);
	}
}
