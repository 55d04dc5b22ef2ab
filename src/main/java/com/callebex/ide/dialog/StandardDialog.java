package com.callebex.ide.dialog;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

/**
 * The product's StandardDialog: JIDE's dialog plus centring on the screen and the wait / default
 * cursor that dialogs showing long work switch to.
 */
public abstract class StandardDialog extends com.jidesoft.dialog.StandardDialog {

	public StandardDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public StandardDialog(Frame owner, String title) {
		super(owner, title);
	}

	public StandardDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	/**
	 * Centres the dialog on the screen at its current size.
	 */
	public void localCenter() {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = getSize();
		// Kept at 0 or more, so a dialog larger than the screen keeps its top-left corner on
		// screen. Example: a 1920 x 1080 screen and an 800 x 600 dialog give 560, 240.
		setLocation(Math.max(0, (screen.width - size.width) / 2),
				Math.max(0, (screen.height - size.height) / 2));
	}

	/**
	 * Pair this with setDefaultcursor when the work ends; the cursor does not change back by
	 * itself.
	 */
	public void setWaitcursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void setDefaultcursor() {
		setCursor(Cursor.getDefaultCursor());
	}
}
