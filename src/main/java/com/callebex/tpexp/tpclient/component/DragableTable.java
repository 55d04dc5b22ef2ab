/*
 * Lets a row of the table be dragged out as a copy. A mouse drag with a row selected starts the
 * export; RowTransferHandler then reads the value in column dragcolname for that row, and
 * ValueTransferable offers it under the one String flavor built in the constructor. A drop target
 * asking for any other flavor gets UnsupportedFlavorException.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * 可拖出的列表表格: dragging a row exports the value of one column as a String. The flavor's
 * presentable name (e.g. "元件", "服务器动作") tells drop targets what was dragged.
 */
public class DragableTable extends CEditTableRowindicate {
	private String dragcolname;
	private DataFlavor flavor;

	public DragableTable(DBTableModel dm, String dragcolname, String flavorname) {
		super(dm);
		this.dragcolname = dragcolname;
		// The representation class is String, and flavorname becomes the flavor's
		// human-presentable name.
		this.flavor = new DataFlavor(String.class, flavorname);
		setTransferHandler(new RowTransferHandler());
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				// With no row selected there is nothing to export, so the event is returned
				// unconsumed and other listeners still see it.
				if (getSelectedRow() < 0)
					return;
				// COPY matches the only action getSourceActions allows.
				getTransferHandler().exportAsDrag(DragableTable.this, e, TransferHandler.COPY);
				e.consume();
			}
		});
	}

	class RowTransferHandler extends TransferHandler {
		public int getSourceActions(JComponent c) {
			return COPY;
		}

		protected Transferable createTransferable(JComponent c) {
			int row = getSelectedRow();
			if (row < 0)
				return null;
			// The view row is converted to a model row, so a sorted or filtered view still exports
			// the row the user sees selected. A null value is sent as an empty string.
			String value = getDbmodel().getItemValue(convertRowIndexToModel(row), dragcolname);
			return new ValueTransferable(value == null ? "" : value);
		}
	}

	class ValueTransferable implements Transferable {
		String value;

		ValueTransferable(String value) {
			this.value = value;
		}

		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] { flavor };
		}

		public boolean isDataFlavorSupported(DataFlavor f) {
			// Only the flavor created for this table is accepted.
			return flavor.equals(f);
		}

		public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
			if (!isDataFlavorSupported(f))
				throw new UnsupportedFlavorException(f);
			return value;
		}
	}
}
