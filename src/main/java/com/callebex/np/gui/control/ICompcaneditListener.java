package com.callebex.np.gui.control;

/**
 * Asked before an item is edited: 0 allows it, any other value refuses it.
 */
public interface ICompcaneditListener {
	public int beforeEdititem(String itemname);
}
