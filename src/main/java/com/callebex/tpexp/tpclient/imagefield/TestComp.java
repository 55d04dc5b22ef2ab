/*
 * Test component with a fixed preferred size that draws only a blue outline inset by one pixel, so
 * layout cells can be seen.
 */
package com.callebex.tpexp.tpclient.imagefield;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

public class TestComp extends JComponent {
	
	int width = 10;
	int height = 10;
	
	public TestComp(int w, int h) {
		width = w;
		height = h;
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, height);
	}

	public void paint(Graphics g) {
		// The current colour is saved and restored after drawing, so whatever paints next with
		// this Graphics keeps its colour.
		Color cl = g.getColor();
		g.setColor(Color.BLUE);
		g.drawRect(1, 1, getSize().width - 2, getSize().height - 2);
		g.setColor(cl);
	}
}
