package com.callebex.ide.swing;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * JIDE's utilities plus drawing a text of several lines inside a rectangle.
 */
public class JideSwingUtilities extends com.jidesoft.swing.JideSwingUtilities {

	/**
	 * Draws the lines of text (split at '\n') centred vertically in a rect of rect's size at the
	 * origin of g (every caller passes a g already translated to the cell); halign is
	 * SwingConstants.LEFT, CENTER or RIGHT.
	 */
	public static void drawMultilineString(JComponent c, Graphics g, FontMetrics fm,
			Rectangle rect, String text, int halign) {
		if (text == null)
			return;
		// A trailing '\n' adds no empty line, as split drops trailing empty strings.
		String[] lines = text.split("\n");
		int lh = fm.getHeight();
		// E.g. height 60, 2 lines of 16 px, ascent 12: first baseline at (60 - 32) / 2 + 12 = 26.
		int y = (rect.height - lh * lines.length) / 2 + fm.getAscent();
		for (String line : lines) {
			int w = fm.stringWidth(line);
			// Any halign other than LEFT or RIGHT centres the line.
			int x = (rect.width - w) / 2;
			if (halign == SwingConstants.LEFT)
				x = 0;
			else if (halign == SwingConstants.RIGHT)
				x = rect.width - w;
			g.drawString(line, x, y);
			y += lh;
		}
	}
}
