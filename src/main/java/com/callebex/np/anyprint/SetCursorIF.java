package com.callebex.np.anyprint;

/**
 * Host that shows the wait cursor during long work and the default cursor afterwards.
 */
public interface SetCursorIF {
	/**
	 * Called before the work; showPage pairs it with setDefaultcursor in a finally.
	 */
	void setWaitcursor();

	void setDefaultcursor();
}
