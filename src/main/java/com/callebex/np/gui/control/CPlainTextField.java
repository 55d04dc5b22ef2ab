package com.callebex.np.gui.control;

/**
 * Text field for plain text.
 */
public class CPlainTextField extends CFormatTextField {
	public CPlainTextField() {
		super(new CPlainFormatter());
	}

	/**
	 * Takes a subclass, e.g. one that adds a document filter.
	 */
	public CPlainTextField(CPlainFormatter formatter) {
		super(formatter);
	}
}
