package com.callebex.ide.designpanel;

import com.callebex.np.gui.control.DBColumnDisplayInfo;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the hov dialog of a column on a double click in its edit component, the mouse
 * counterpart of the F12 key bound by HovHelper.
 */
public class HovMouseHander extends MouseAdapter {
	DBColumnDisplayInfo info;

	public HovMouseHander(DBColumnDisplayInfo info) {
		this.info = info;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Single clicks are ignored. Every later click of a multi-click also counts, so a triple
		// click opens the dialog again.
		if (e.getClickCount() < 2) {
			return;
		}
		Component c = e.getComponent();
		// A disabled component never opens the dialog; a null source is let through.
		if (c != null && !c.isEnabled()) {
			return;
		}
		if (info.isUsehov()) {
			info.showHovDialog();
		}
	}
}
