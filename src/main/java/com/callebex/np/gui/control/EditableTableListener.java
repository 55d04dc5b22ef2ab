package com.callebex.np.gui.control;

/**
 * Told by CEditableTable after a cell value was changed through the table.
 */
public interface EditableTableListener {
	/**
	 * Values arrive as text, and the column is given by name rather than by index.
	 */
	public void onItemchanged(int row, String colname, String oldvalue, String newvalue);
}
