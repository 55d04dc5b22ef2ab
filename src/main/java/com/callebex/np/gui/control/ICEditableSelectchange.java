package com.callebex.np.gui.control;

/**
 * Hooks of CEditableTable around moving to another row and before editing a cell. A non-zero
 * result of a before... method refuses the move or the edit.
 */
public interface ICEditableSelectchange {
	public int beforeChangeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend);

	/**
	 * Only the before... results refuse; this one is called once the selection has moved.
	 */
	public int afterChangeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend);

	public int beforeEdititem(int row, String colname);
}
