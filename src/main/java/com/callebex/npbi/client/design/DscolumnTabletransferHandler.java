/*
 * Supplies drag data for a CEditableTable and decides where it may drop. Drops are accepted only
 * on Tabledesign_table components, the source offers copy or move, and the payload is a
 * Tabletransferable built from the stored table in two flavors.
 */
package com.callebex.npbi.client.design;

import com.callebex.np.gui.control.CEditableTable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class DscolumnTabletransferHandler extends TransferHandler {

	CEditableTable table = null;

	public DscolumnTabletransferHandler(CEditableTable table) {
		this.table = table;
	}

	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		// Swing calls this repeatedly while the drag hovers, so it prints once per check.
		System.out.println("can import ,comp=" + comp.getClass().getName());
		if (comp instanceof Tabledesign_table)
			return true;
		return false;
	}

	protected Transferable createTransferable(final JComponent c) {
		DataFlavor[] flavors = new DataFlavor[] {
				Tabletransferable.DATAFLAVOR_BIDATACOLUMN,
				DataFlavor.stringFlavor };
		// The stored table is used, not c, so the payload always comes from the constructor's
		// table.
		return new Tabletransferable(flavors, table);
	}

	public int getSourceActions(JComponent c) {
		return TransferHandler.COPY_OR_MOVE;
	}
}
