package com.callebex.np.utils;

import javax.swing.JOptionPane;

/**
 * Modal yes/no question.
 */
public class YesnoDialog {
	/**
	 * True when the user answers yes; no or closing the box gives false.
	 */
	public static boolean yesno(String title, String question) {
		// With a null parent the box is not tied to any window.
		return JOptionPane.showConfirmDialog(null, question, title,
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
	}
}
