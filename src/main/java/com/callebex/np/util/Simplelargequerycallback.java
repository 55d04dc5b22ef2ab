/*
 * Prints each message to standard output and does nothing when finished.
 */
package com.callebex.np.util;

public class Simplelargequerycallback implements ILargequerycallback {

	public void finished() {
		
	}

	public void message(String msg) {

		System.out.println(msg);
	}

}
