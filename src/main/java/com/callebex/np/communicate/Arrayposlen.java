/*
 * Holds a start index and a length that describe a range within an array.
 */
package com.callebex.np.communicate;

public class Arrayposlen {

	public int startindex;
	public int len;
}
