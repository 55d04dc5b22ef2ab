package com.callebex.ide.swing;

import java.awt.Color;
import java.awt.Graphics;

import com.jidesoft.swing.InfiniteProgressPanel;

/**
 * A glass pane with a turning wheel over a white veil and a text below the wheel.
 */
public class InfiniteProgressComp extends InfiniteProgressPanel {
	private String text;
	private float shield;

	/**
	 * @param text shown under the wheel
	 * @param barsCount kept for the callers; the wheel draws its own bars
	 * @param shield opacity of the white veil, 0 to 1
	 * @param fps kept for the callers; the wheel turns at its own pace
	 */
	public InfiniteProgressComp(String text, int barsCount, float shield, float fps) {
		this.text = text;
		this.shield = shield;
	}

	public void setText(String text) {
		this.text = text;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Clamped to 0..1 because Color rejects a float alpha outside that range; e.g. 0.7 gives a
		// 70 % white veil.
		g.setColor(new Color(1f, 1f, 1f, Math.max(0f, Math.min(1f, shield))));
		g.fillRect(0, 0, getWidth(), getHeight());
		// The veil goes first so the wheel is drawn over it.
		super.paintComponent(g);
		if (text != null) {
			g.setColor(Color.DARK_GRAY);
			int w = g.getFontMetrics().stringWidth(text);
			// Centred across, with the baseline 50 pixels below the middle so the text sits under
			// the wheel.
			g.drawString(text, (getWidth() - w) / 2, getHeight() / 2 + 50);
		}
	}
}
