package com.callebex.np.utils;

/**
 * Made by ExitcopyfileProc; nothing reads a directory from it, so it keeps none.
 */
public class CurrentdirHelper {

	/**
	 * Nothing to set up; the class has no fields.
	 */
	public CurrentdirHelper() {
	}
}
