package com.callebex.tpexp.tpclient.freepage;

import com.jidesoft.swing.JideButton;

import javax.swing.Action;
import javax.swing.SwingConstants;

/**
 * Flat button of DesignableToolbar, caption under the icon, drawn over the toolbar's background.
 */
public class ToolbarButton extends JideButton {

	public ToolbarButton(Action a) {
		super(a);
		// Not opaque, so the toolbar's background shows through.
		setOpaque(false);
		// The caption is centred under the icon.
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
	}
}
