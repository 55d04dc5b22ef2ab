package com.callebex.np.gui.control;

import javax.swing.JToolBar;

/**
 * Tool bar fixed at the top of its pane.
 */
public class CToolbar extends JToolBar {
	public CToolbar() {
		// It cannot be dragged off into its own window.
		setFloatable(false);
	}
}
