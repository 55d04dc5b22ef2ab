/*
 * Holds one process-wide Userruninfo: getCurrentUser creates a default instance on first use, and
 * setCurrentUser replaces it.
 */
package com.callebex.np.auth;

public class ClientUserManagerDeprecated {
	private static Userruninfo currentUser = null;
	

	public static Userruninfo getCurrentUser() {
		if (currentUser == null)
			currentUser = new Userruninfo();
		return currentUser;
	}

	/**
	 * Passing null here makes the next getCurrentUser call build a fresh default instance.
	 */
	public static void setCurrentUser(Userruninfo user) {
		currentUser = user;
	}
	
	
}
