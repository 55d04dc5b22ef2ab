/*
 * Paints TGridMoneyField as a row of ledger columns. paintSafely draws the text, in red when the
 * value is negative, then vertical lines from the right edge: gray between fraction columns, red
 * at the decimal point and blue after every third integer column, and the caret last. MoneyCaret
 * draws a short bar under the current digit. getVisibleEditorRect hides a zero value in
 * display-only mode and shifts text that is too wide to the left.
 */
package com.callebex.np.gui.editcomp;

import com.callebex.np.utils.DecimalHelper;
import javax.swing.plaf.basic.BasicTextFieldUI;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.math.BigDecimal;

import javax.swing.SwingUtilities;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;

import org.apache.log4j.Category;

public class TGridMoneyFieldUI extends BasicTextFieldUI {
	Color decimalColor = Color.red;
	Color gridColor = new Color(172, 172, 172);
	Color groupColor = new Color(89, 89, 242);

	int margin = 2;

	/**
	 * Set by paintSafely and read by getVisibleEditorRect; it is null until the first paint, so
	 * overflow handling starts only then.
	 */
	private FontMetrics fontMetrics;

	Category logger = Category.getInstance(TGridMoneyFieldUI.class);

	protected void paintSafely(Graphics g) {
		TGridMoneyField t = (TGridMoneyField) getComponent();
		if (t.positive) {
			super.paintSafely(g);
		} else {
			// The foreground is changed only for this paint and put back afterwards.
			Color belcolore = t.getForeground();
			t.setForeground(Color.RED);
			super.paintSafely(g);
			t.setForeground(belcolore);
		}

		Rectangle bounds = t.getBounds();

		Graphics currGraphics = g;

		Rectangle paintRect = getVisibleEditorRect();
		fontMetrics = currGraphics.getFontMetrics();

		// Each column is as wide as the glyph '8'.
		int filpperWidth = fontMetrics.stringWidth("8");
		int filpperCount = bounds.width / filpperWidth;

		int scale = t.getScale();

		int xOffset = bounds.width - margin;
		// decimal
		currGraphics.setColor(gridColor); /* gray */
		// Example with '8' 8 px wide, width 90 and scale 2: a gray line at x 80, the red one at
		// 72, then integer lines at 64, 56, 48 and onward, with blue at 48, 24 and 0.
		for (int i = scale - 1; i >= 0; i--) {
			if (i != scale - 1) {
				currGraphics.drawLine(xOffset, 0, xOffset, bounds.height);
			}
			xOffset -= filpperWidth;
		}
		currGraphics.setColor(decimalColor);
		currGraphics.drawLine(xOffset, 0, xOffset, bounds.height);
		xOffset -= filpperWidth;
		for (int i = 1, filped = filpperCount - scale; filped >= 0; filped--, i++) {
			if (i % 3 == 0)
				currGraphics.setColor(groupColor);
			else
				currGraphics.setColor(gridColor); /* gray */
			currGraphics.drawLine(xOffset, 0, xOffset, bounds.height);
			xOffset -= filpperWidth;
		}

		// The caret is painted after the grid so the lines do not cover it.
		Caret caret = getComponent().getCaret();
		if (caret != null) {
			caret.paint(g);
		}
	}

	/** 设置自己专门的caret */

	protected Caret createCaret() {
		return new MoneyCaret();
	}

	/** 这个caret可以在数字靠最右面输入的情况下正常显示 */
	class MoneyCaret extends DefaultCaret {
		/**
		 * Render the caret as a short bar under the character.
		 * 
		 * @param g
		 *            the graphics context
		 * @see #damage
		 */
		public void paint(Graphics g) {
			// The bar is 5 px wide and 2 px high on the baseline, starting at r.x + 1, so a caret
			// at x 40 covers 41 to 45.
			if (isVisible()) {
				try {
					TGridMoneyField c = (TGridMoneyField) getComponent();
					FontMetrics fm = g.getFontMetrics(c.getFont());
					Rectangle r = c.getUI().modelToView(c, getDot(), getDotBias());
					if ((r == null) || (r.width == 0 && r.height == 0)) {
						return;
					}
					if ((width > 0) && (height > 0) && !this.overlapsClip(r.x, r.y, r.width, r.height)) {
						// There exists a shape for doing mark highlighting, and
						// the location had
						// been previously calculated.
						Rectangle clip = g.getClipBounds();
						if (clip != null && !clip.contains(this)) {
							// Clip doesn't contain the old location, force it
							// to be repainted lest
							// the old caret be left behind.
							repaint();
						}
						damage(r);
					}

					g.setColor(c.getCaretColor());
					r.x -= (5 >> 1);

					int x = r.x + 3;
					int h = 5;
					g.fillRect(x, r.y + fm.getAscent(), h, 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Returns true only when the rectangle (x, y, w, h) lies inside the caret's stored bounds;
		 * when w or h is not positive, it only checks that x or y is within the right or bottom
		 * edge.
		 */
		private boolean overlapsClip(int x, int y, int w, int h) {
			int x1 = this.width;
			int y1 = this.height;

			// Any negative size means the rectangle is not contained.
			if ((x1 | y1 | w | h) < 0) {
				return false;
			}

			int x0 = this.x;
			int y0 = this.y;

			if (x < x0 || y < y0) {
				return false;
			}

			if (w > 0) {
				x1 += x0;
				int right = x + w;
				if (right <= x) {
					if (x1 >= x0 || right > x1)
						return false;
				} else {
					if (x1 >= x0 && right > x1)
						return false;
				}
			} else if ((x0 + x1) < x) {
				return false;
			}
			if (h > 0) {
				y1 += y0;
				int bottom = y + h;
				if (bottom <= y) {
					if (y1 >= y0 || bottom > y1)
						return false;
				} else {
					if (y1 >= y0 && bottom > y1)
						return false;
				}
			} else if ((y0 + y1) < y) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Returns null for a zero value in display-only mode, which leaves only the grid painted;
	 * otherwise the component area placed at the origin, less insets.
	 */
	protected Rectangle getVisibleEditorRect() {
		boolean empty = false;
		TGridMoneyField t = (TGridMoneyField) getComponent();
		if (t.isDisplayonly()) {
			{
				Object value = t.getValue();
				if (value == null) {
					// With no value set, the text on screen is parsed instead.
					value = DecimalHelper.toDec(t.getText().trim());
				}
				if (value instanceof BigDecimal) {
					empty = ((BigDecimal) value).compareTo(DecimalHelper.zero) == 0;
				} else if (value instanceof String) {
					empty = DecimalHelper.comparaDecimal((String) value, "0") == 0;
				}
				if (empty)
					return null;
			}

		}
		Rectangle visRect = t.getBounds();
		if ((visRect.width <= 0) || (visRect.height <= 0)) {
			return super.getVisibleEditorRect();
		}
		visRect.y = 0;
		visRect.x = 0;

		if (fontMetrics != null) {
			// Take care of the case where the text is too big to fit within
			// the allocated region.
			int wid = javax.swing.SwingUtilities.computeStringWidth(fontMetrics, ((TGridMoneyField) getComponent())
					.getText());

			// Text wider than the field is shifted left by the excess plus one so the
			// right-aligned digits stay visible: 100 px of text in a 90 px field gives x -11 and
			// width 101.
			if (wid > visRect.width) {
				int diff = wid - visRect.width + 1;
				visRect.x -= diff;
				visRect.width += diff;
			}
		}

		Insets in = t.getInsets();
		visRect.x += in.left;
		visRect.y += in.top;
		visRect.width -= in.left + in.right;
		visRect.height -= in.top + in.bottom;
		return visRect;
	}

}
