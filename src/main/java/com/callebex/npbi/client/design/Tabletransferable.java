/*
 * Carries the selected rows of a column table through drag and drop: the constructor snapshots
 * them once, and getTransferData hands out either that snapshot model or a text form built anew on
 * each call.
 */
package com.callebex.npbi.client.design;

import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * The rows selected in a data-source column table when the drag starts: as a DBTableModel
 * holding copies of those rows for DATAFLAVOR_BIDATACOLUMN, or as tab-separated text lines.
 */
public class Tabletransferable implements Transferable {

	public static final DataFlavor DATAFLAVOR_BIDATACOLUMN = new DataFlavor(DBTableModel.class, "BI数据源列");

	DataFlavor[] flavors;
	DBTableModel rows;

	public Tabletransferable(DataFlavor[] flavors, CEditableTable table) {
		this.flavors = flavors;
		DBTableModel src = table.getDbmodel();
		rows = src.copyStruct();
		int[] selected = table.getSelectedRows();
		for (int i = 0; i < selected.length; i++) {
			// Selected view rows are turned into model rows, so a sorted or filtered table still
			// copies the rows the user sees selected.
			int row = table.convertRowIndexToModel(selected[i]);
			rows.appendRow();
			rows.bindDbmodel(src, row, rows.getRowCount() - 1);
		}
	}

	public DataFlavor[] getTransferDataFlavors() {
		// A clone, so a caller changing the returned array cannot change the supported flavors.
		return flavors.clone();
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		for (int i = 0; i < flavors.length; i++) {
			if (flavors[i].equals(flavor))
				return true;
		}
		return false;
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		// The same model instance is returned on every request, so a receiver that changes it
		// changes what later requests get.
		if (flavor.equals(DATAFLAVOR_BIDATACOLUMN))
			return rows;
		StringBuffer sb = new StringBuffer();
		for (int r = 0; r < rows.getRowCount(); r++) {
			for (int c = 0; c < rows.getColumnCount(); c++) {
				// Tabs go only between cells and each row ends in a newline, e.g. rows a,b and c,d
				// give "a\tb\nc\td\n".
				if (c > 0)
					sb.append('\t');
				sb.append(rows.getItemValue(r, c));
			}
			sb.append('\n');
		}
		return sb.toString();
	}
}
