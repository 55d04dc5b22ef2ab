package com.callebex.np.gui.control;

/**
 * Told after a DBTableModel was sorted.
 */
public interface DbtablemodelSortListener {
	/**
	 * No arguments: a listener that needs the new order must hold its own reference to the model.
	 */
	public void sorted();
}
