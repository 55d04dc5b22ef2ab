package com.callebex.np.gui.tbar;

import javax.swing.JButton;

/**
 * Button of a TBar; it does not take the focus from the editor being worked in.
 */
public class TButton extends JButton {
	public TButton(String text) {
		super(text);
		// This also keeps the button out of the Tab order.
		setFocusable(false);
	}
}
