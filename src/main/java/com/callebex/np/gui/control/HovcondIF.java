package com.callebex.np.gui.control;

/**
 * Supplies the conditions under which the HOV of an item runs.
 */
public interface HovcondIF {
	/** further SQL conditions for the HOV of the item, "" for none */
	String getHovOtherWheres(String itemname);

	/** open a HOV that takes several rows for the item */
	void invokeMultimdehov(String itemname);

	/** whether the HOV of the item may run now */
	boolean canInvokehov(String itemname);
}
