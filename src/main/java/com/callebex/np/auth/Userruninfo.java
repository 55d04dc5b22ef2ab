package com.callebex.np.auth;

/**
 * Run-time information of the current user, kept by ClientUserManagerDeprecated.
 */
public class Userruninfo {
	/**
	 * An empty object with no fields in this class.
	 */
	public Userruninfo() {
	}
}
