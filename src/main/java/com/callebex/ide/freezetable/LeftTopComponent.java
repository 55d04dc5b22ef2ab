package com.callebex.ide.freezetable;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Corner piece over the row header, beside the column header of an editable table's scroll pane.
 * Painted like the header; its owner listens to its mouse events.
 */
public class LeftTopComponent extends JComponent {
	private static final long serialVersionUID = 1L;

	static final Color BORDER = new Color(206, 206, 206);

	static final Color HIGHLIGHT = new Color(242, 242, 242);

	static final Color BACKGROUND = new Color(233, 233, 233);

	public LeftTopComponent() {
		// Opaque, because paintComponent fills the whole area.
		setOpaque(true);
		setToolTipText("双击设置列的显示");
	}

	@Override
	protected void paintComponent(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, w, h);
		g.setColor(HIGHLIGHT);
		// Light top and left edges with darker right and bottom edges give a raised look; the -1
		// keeps the lines inside the bounds.
		g.drawLine(0, 0, w - 1, 0);
		g.drawLine(0, 0, 0, h - 1);
		g.setColor(BORDER);
		g.drawLine(w - 1, 0, w - 1, h - 1);
		g.drawLine(0, h - 1, w - 1, h - 1);
	}
}
