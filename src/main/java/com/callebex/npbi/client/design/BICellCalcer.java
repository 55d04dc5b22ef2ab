package com.callebex.npbi.client.design;

import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.expr.Exprcalcer;

/**
 * Calculates the cell expressions of report placeables over the report's data.
 */
public class BICellCalcer extends Exprcalcer {
	public BICellCalcer(DBTableModel basedbmodel) {
		// The report's data model is passed on; all calculation is inherited.
		super(basedbmodel);
	}
}
