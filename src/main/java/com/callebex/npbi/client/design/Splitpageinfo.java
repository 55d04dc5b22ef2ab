/*
 * Holds the inclusive start and end row of one split page.
 */
package com.callebex.npbi.client.design;

/**
 * 每一张分页
 *
 */
public class Splitpageinfo {

	public int startrow;
	public int endrow;
	
	
	public int getRowcount()
	{
		// Both ends count, so rows 3..7 give 5.
		return endrow-startrow+1;
	} 
	
}
