package com.callebex.np.gui.control;

/**
 * Receives what a HOV (lookup) gives for a column.
 */
public interface HovListener {
	/** hovmodel holds the rows chosen in the HOV of column dispinfo */
	void on_hov(DBColumnDisplayInfo dispinfo, DBTableModel hovmodel);

	/**
	 * Focus changes of the column's editor; Querycondline's handler leaves both empty.
	 */
	void gainFocus(DBColumnDisplayInfo dispinfo);

	void lostFocus(DBColumnDisplayInfo dispinfo);
}
