package com.callebex.np.gui.control;

import javax.swing.JLabel;

/**
 * Label of the framework's forms and cells.
 */
public class CLabel extends JLabel {
	/**
	 * Same as JLabel's constructors; the class exists so framework labels share one type.
	 */
	public CLabel() {
		super();
	}

	/**
	 * Same as JLabel(String).
	 */
	public CLabel(String text) {
		super(text);
	}
}
