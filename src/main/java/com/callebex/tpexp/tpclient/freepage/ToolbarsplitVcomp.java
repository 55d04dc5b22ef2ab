/*
 * Draws a grooved vertical line between toolbar buttons, with a preferred size of 8 by 40 pixels.
 */
package com.callebex.tpexp.tpclient.freepage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Fixed vertical separator ("分割条") between toolbar buttons.
 */
public class ToolbarsplitVcomp extends JComponent {

	public ToolbarsplitVcomp() {
	}

	public Dimension getPreferredSize() {
		return new Dimension(8, 40);
	}

	protected void paintComponent(Graphics g) {
		// A gray line is drawn at the centre and a white line one pixel to its right, 2 pixels in
		// from top and bottom; a width of 8 puts them at x 3 and 4.
		int x = getWidth() / 2 - 1;
		g.setColor(Color.gray);
		g.drawLine(x, 2, x, getHeight() - 3);
		g.setColor(Color.white);
		g.drawLine(x + 1, 2, x + 1, getHeight() - 3);
	}
}
