package com.callebex.np.anyprint.impl;

/**
 * Told when the print parts were laid out again, so the page count may have changed.
 */
public interface PartschangListener {
	/**
	 * Called after the new pages are in place, so getPagecount already gives the new count.
	 */
	void dataChanged();
}
