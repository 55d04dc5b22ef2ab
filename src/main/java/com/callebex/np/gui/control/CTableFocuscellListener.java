package com.callebex.np.gui.control;

/**
 * Told by CEditableTable when the focused cell moves; row is -1 when no row is selected.
 */
public interface CTableFocuscellListener {
	/**
	 * col is a view column index. Called on each move of the focused cell.
	 */
	public void onFocus(int row, int col);
}
