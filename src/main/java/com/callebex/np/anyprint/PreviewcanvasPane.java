package com.callebex.np.anyprint;

import com.callebex.np.anyprint.impl.Printparts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Draws one page of a print plan on a white sheet, at a scale (1.0 = 100 %).
 */
public class PreviewcanvasPane extends JPanel {
	static final int GAP = 10;

	SetCursorIF cursorHost;
	Printplan plan;
	double scalerate = 1.0;
	int page = 0;
	boolean laidout = false;

	public PreviewcanvasPane(SetCursorIF cursorHost, Printplan plan) {
		this.cursorHost = cursorHost;
		this.plan = plan;
		setBackground(Color.GRAY);
	}

	/**
	 * The first time the canvas is shown, the plan's data (the record the preview loaded first)
	 * is cut into pages; the preview pane listens by then and shows the page count.
	 */
	public void addNotify() {
		super.addNotify();
		// laidout keeps a remove and re-add of the canvas from laying the pages out again.
		if (!laidout) {
			laidout = true;
			plan.procData();
		}
	}

	/**
	 * Sets the zoom; the preferred size follows, so a scroll pane can be given the canvas again.
	 */
	public void setScalerate(double rate) {
		this.scalerate = rate;
		revalidate();
	}

	/**
	 * Shows page `pageindex` (0-based) of the plan's parts; an index outside the pages is ignored.
	 */
	public void showPage(int pageindex) {
		// getPagecount is 0 until the data is laid out, so any call before that is ignored.
		if (pageindex < 0 || pageindex >= plan.getParts().getPagecount())
			return;
		page = pageindex;
		cursorHost.setWaitcursor();
		try {
			// Painted at once rather than queued, so the wait cursor covers the drawing.
			paintImmediately(getVisibleRect());
		} finally {
			cursorHost.setDefaultcursor();
		}
	}

	public Dimension getPreferredSize() {
		// E.g. at 0.5: 297 + 20 by 421 + 20, giving 317 x 441.
		return new Dimension((int) (Printparts.PAGEWIDTH * scalerate) + 2 * GAP,
				(int) (Printparts.PAGEHEIGHT * scalerate) + 2 * GAP);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			int w = (int) (Printparts.PAGEWIDTH * scalerate);
			int h = (int) (Printparts.PAGEHEIGHT * scalerate);
			g2.setColor(Color.DARK_GRAY);
			// A shadow 3 pixels down and right, under the white sheet.
			g2.fillRect(GAP + 3, GAP + 3, w, h);
			g2.setColor(Color.WHITE);
			g2.fillRect(GAP, GAP, w, h);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			// Translate before scale, so GAP stays in screen pixels while the page is drawn in
			// sheet points.
			g2.translate(GAP, GAP);
			g2.scale(scalerate, scalerate);
			// The clip is in sheet points and keeps the drawing off the gray around the sheet.
			g2.clipRect(0, 0, Printparts.PAGEWIDTH, Printparts.PAGEHEIGHT);
			plan.getParts().drawPage(g2, page);
		} finally {
			g2.dispose();
		}
	}
}
