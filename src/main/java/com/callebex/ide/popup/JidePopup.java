package com.callebex.ide.popup;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.SwingUtilities;

/**
 * JIDE's popup plus showing it inside the right edge of its owner and releasing its content.
 */
public class JidePopup extends com.jidesoft.popup.JidePopup {

	/**
	 * Shows the popup inside owner's bottom-right corner, xgap / ygap pixels from its right and
	 * bottom edges (less the insets).
	 */
	public void showPopupRightInner(Insets insets, Component owner, int xgap, int ygap) {
		setOwner(owner);
		Point p = new Point(0, 0);
		// The owner's top-left corner converted to screen coordinates, the base for the popup
		// position.
		SwingUtilities.convertPointToScreen(p, owner);
		// E.g. owner at screen x 100, 300 wide, insets.right 2, xgap 20: x = 100 + 300 - 2 - 20 =
		// 378.
		internalShowPopup(p.x + owner.getWidth() - insets.right - xgap,
				p.y + owner.getHeight() - insets.bottom - ygap, owner);
	}

	/** Public for TableRowIndicator, which shows the popup at a point of its own. */
	@Override
	public void internalShowPopup(int x, int y) {
		super.internalShowPopup(x, y);
	}

	/**
	 * Drops the content and the owner so nothing is held after the popup is gone.
	 */
	public void freeMemory() {
		getContentPane().removeAll();
		setOwner(null);
	}
}
