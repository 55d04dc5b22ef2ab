/*
 * Line border that draws only the bottom edge unless the component has focus.
 */
package com.callebex.np.gui.editcomp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.border.LineBorder;

public class TextfieldBorder extends LineBorder {

	public TextfieldBorder(Color lineColor) {
		super(lineColor);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		if (!((JComponent) c).isFocusOwner()) {
			// The graphics color is saved and restored around the bottom line, which runs from x +
			// 1 to width - 1.
			Color belcolr = g.getColor();
			g.setColor(super.getLineColor());
			g.drawLine(x + 1, height - 1, width - 1, height - 1);// 只画下边
			g.setColor(belcolr);
		} else
			super.paintBorder(c, g, x, y, width, height);
	}
}
