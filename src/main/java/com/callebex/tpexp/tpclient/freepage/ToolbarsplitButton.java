package com.callebex.tpexp.tpclient.freepage;

import com.jidesoft.swing.JideSplitButton;

import javax.swing.Action;
import javax.swing.SwingConstants;

/**
 * Toolbar button that runs its own action and drops down the sub-items added to it.
 */
public class ToolbarsplitButton extends JideSplitButton {

	public ToolbarsplitButton(Action a) {
		super(a);
		// Not opaque, so the toolbar's background shows through.
		setOpaque(false);
		// The caption is centred under the icon.
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
	}
}
