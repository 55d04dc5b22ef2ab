package com.callebex.np.anyprint.impl;

import java.awt.Point;

/**
 * A line element of a print layout, from p1 to p2.
 */
public class DrawableLine {
	/**
	 * Both points start at (0, 0), so a new line has zero length.
	 */
	public Point p1 = new Point();
	public Point p2 = new Point();
}
