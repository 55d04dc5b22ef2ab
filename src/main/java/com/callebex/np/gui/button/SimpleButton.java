package com.callebex.np.gui.button;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Button made from an Action (its name is the caption).
 */
public class SimpleButton extends JButton {
	/**
	 * JButton takes its caption, icon and enabled state from a.
	 */
	public SimpleButton(Action a) {
		super(a);
	}
}
