package com.callebex.np.gui.control;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Modal message boxes: error, information and warning, with or without an owner frame.
 */
public class CMessageDialog {

	/**
	 * Without an owner the box is centred on the screen rather than over a frame.
	 */
	public static void errorMessage(String title, String msg) {
		errorMessage((Frame) null, title, msg);
	}

	public static void errorMessage(Frame owner, String title, String msg) {
		JOptionPane.showMessageDialog(owner, msg, title, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Blocks until the user closes the box.
	 */
	public static void infoMessage(String title, String msg) {
		JOptionPane.showMessageDialog(null, msg, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Closes by itself after the given number of seconds unless the user closed it first.
	 */
	public static void infoMessage(String title, String msg, int seconds) {
		// Built by hand instead of through showMessageDialog, so the timer can reach the dialog
		// before it is shown.
		JOptionPane pane = new JOptionPane(msg, JOptionPane.INFORMATION_MESSAGE);
		final JDialog dlg = pane.createDialog(null, title);
		// The delay is in milliseconds, so 5 seconds becomes 5000.
		Timer timer = new Timer(seconds * 1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlg.setVisible(false);
			}
		});
		// Fires once. Hiding the modal dialog makes setVisible(true) below return.
		timer.setRepeats(false);
		timer.start();
		// Blocks here while the dialog is open, as the dialog is modal.
		dlg.setVisible(true);
		// Stops the timer when the user closed the box first, so it does not fire on a disposed
		// dialog.
		timer.stop();
		dlg.dispose();
	}

	public static void warnMessage(Frame owner, String title, String msg) {
		JOptionPane.showMessageDialog(owner, msg, title, JOptionPane.WARNING_MESSAGE);
	}
}
