package com.callebex.ide.plaf.basic;

/**
 * JIDE's popup UI plus releasing what it holds of its popup.
 */
public class BasicJidePopupUI extends com.jidesoft.plaf.basic.BasicJidePopupUI {

	public void freeMemory() {
		// Only a UI that holds a popup has anything to uninstall.
		if (_popup != null)
			uninstallUI(_popup);
	}
}
