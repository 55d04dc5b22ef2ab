package com.callebex.npbi.client.design;

import com.callebex.np.gui.control.CEditableTable;

import javax.swing.table.TableModel;

/**
 * The report's table-design grid; DscolumnTabletransferHandler accepts data-source columns
 * dropped on it.
 */
public class Tabledesign_table extends CEditableTable {
	private static final long serialVersionUID = 1L;

	public Tabledesign_table(TableModel dm) {
		// Behaves as a plain CEditableTable; drops are handled by its transfer handler.
		super(dm);
	}
}
