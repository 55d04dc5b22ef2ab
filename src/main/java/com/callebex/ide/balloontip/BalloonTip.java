package com.callebex.ide.balloontip;

import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;

import net.java.balloontip.styles.BalloonTipStyle;

/**
 * balloontip's BalloonTip with a text content and a listener on its close button.
 */
public class BalloonTip extends net.java.balloontip.BalloonTip {

	public BalloonTip(JComponent attachedComponent, String text, BalloonTipStyle style,
			Orientation orientation, AttachLocation attachLocation, int horizontalOffset,
			int verticalOffset, boolean useCloseButton) {
		// The text is wrapped in a plain JLabel and shown as label text.
		super(attachedComponent, new JLabel(text), style, orientation, attachLocation,
				horizontalOffset, verticalOffset, useCloseButton);
	}

	/**
	 * The close button then does what the listener says instead of closing the balloon.
	 */
	public void setCloseButtonActionListener(ActionListener listener) {
		// closeButton is null when the balloon has no close button; the listener is then dropped.
		if (closeButton == null)
			return;
		// Every existing listener is removed first, so only the given listener runs.
		for (ActionListener l : closeButton.getActionListeners())
			closeButton.removeActionListener(l);
		closeButton.addActionListener(listener);
	}
}
