/*
 * Border that draws a rounded, antialiased grey outline and fills the four corner squares with a
 * settable background colour, so the square corners outside the curve match the surroundings;
 * insets reserve borderWidth pixels on each side.
 */
package com.callebex.np.gui.control;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

public class TFormattextfieldBorder extends AbstractBorder {
	int borderWidth = 2;
	int arcSize = 8;
	Color borderColor = new Color(168, 168, 168);
	Color background = new Color(236, 239, 244);

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
		int i = 1;
		Color color = g.getColor();
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(background);

		// fill the corners outside the rounded outline with the background
		g2.fillRect(0, 0, borderWidth, borderWidth);
		g2.fillRect(0, height - borderWidth, borderWidth, borderWidth);
		g2.fillRect(width - borderWidth, 0, borderWidth, borderWidth);
		g2.fillRect(width - borderWidth, height - borderWidth, borderWidth,
				borderWidth);

		g2.setColor(borderColor);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// Width and height are reduced by one so the right and bottom strokes fall inside the
		// component; for example, width 100 draws from x to x+99.
		g2.drawRoundRect(x, y, width - 1, height - 1, arcSize, arcSize);
		// Restores the caller's colour so later painting with this Graphics is not left grey.
		g.setColor(color);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(borderWidth, borderWidth, borderWidth, borderWidth);
	}

	public Color getBackground() {
		return background;
	}

	/**
	 * Takes effect only on the next paint; nothing here triggers a repaint.
	 */
	public void setBackground(Color background) {
		this.background = background;
	}
}
