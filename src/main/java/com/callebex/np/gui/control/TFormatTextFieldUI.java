/*
 * Metal text field UI that keeps the JTextField it is installed on in textField before normal
 * installation; painting passes through to MetalTextFieldUI unchanged.
 */
package com.callebex.np.gui.control;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalTextFieldUI;

public class TFormatTextFieldUI extends MetalTextFieldUI {
	@Override
	protected void paintSafely(Graphics g) {
		super.paintSafely(g);
	}

	@Override
	protected void paintBackground(Graphics g) {
		super.paintBackground(g);
	}

	JTextField textField = null;

	@Override
	public void installUI(JComponent c) {
		// The cast throws ClassCastException if the component is not a JTextField.
		textField = (JTextField) c;
		super.installUI(c);
	}
}
