package com.callebex.np.gui.tbar;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Tool bar panel: TButtons in a row from the left.
 */
public class TBar extends JPanel {
	public TBar() {
		// Gaps of 2 pixels; FlowLayout wraps buttons onto another row when the bar is too narrow
		// for them.
		super(new FlowLayout(FlowLayout.LEFT, 2, 2));
	}
}
