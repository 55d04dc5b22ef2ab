package com.callebex.np.gui.control;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Base table of the framework: a JTable that can be made read-only as a whole and sizes its
 * columns to their content.
 */
public class CTable extends JTable {
	protected boolean readonly = false;

	/**
	 * autoSize measures at most this many rows, so large models stay cheap to size.
	 */
	static final int AUTOSIZE_ROWS = 100;

	public CTable(TableModel dm) {
		super(dm);
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
		// Cancels an edit in progress, so a half-typed value is not written into a table that is
		// now read-only.
		if (readonly && isEditing()) {
			getCellEditor().cancelCellEditing();
		}
		repaint();
	}

	/**
	 * The read-only flag overrides whatever the model allows.
	 */
	public boolean isCellEditable(int row, int column) {
		if (readonly)
			return false;
		return super.isCellEditable(row, column);
	}

	/**
	 * The selected row, -1 when none.
	 */
	public int getRow() {
		return getSelectedRow();
	}

	/**
	 * Sets each column's preferred width to the wider of its header and its widest cell among
	 * the first AUTOSIZE_ROWS rows.
	 */
	public void autoSize() {
		int rows = Math.min(getRowCount(), AUTOSIZE_ROWS);
		// 6 pixels of padding beyond the cell spacing. Example: widest cell 75, spacing 1 →
		// preferred width 82.
		int spacing = getIntercellSpacing().width + 6;
		for (int c = 0; c < getColumnCount(); c++) {
			TableColumn tc = getColumnModel().getColumn(c);
			// Floor width, used for an empty column or one without a header.
			int width = 20;
			TableCellRenderer hr = tc.getHeaderRenderer();
			if (hr == null && getTableHeader() != null)
				hr = getTableHeader().getDefaultRenderer();
			if (hr != null) {
				// Header renderers take row -1.
				Component comp = hr.getTableCellRendererComponent(this, tc.getHeaderValue(),
						false, false, -1, c);
				width = Math.max(width, comp.getPreferredSize().width);
			}
			for (int r = 0; r < rows; r++) {
				// prepareRenderer sets up the renderer as in painting, so the measured width
				// matches what is drawn.
				Component comp = prepareRenderer(getCellRenderer(r, c), r, c);
				width = Math.max(width, comp.getPreferredSize().width);
			}
			tc.setPreferredWidth(width + spacing);
		}
	}

	/**
	 * Drops the editor and lets the column renderers release what they hold; the table is not
	 * usable for painting afterwards.
	 */
	public void freeMemory() {
		// Ends any edit first, so no editor component stays attached to the table.
		removeEditor();
		for (int c = 0; c < getColumnCount(); c++) {
			TableCellRenderer r = getColumnModel().getColumn(c).getCellRenderer();
			if (r instanceof PlainTablecellRender)
				((PlainTablecellRender) r).freeMemory();
		}
	}
}
