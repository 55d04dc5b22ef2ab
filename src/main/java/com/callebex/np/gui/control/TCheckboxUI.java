/*
 * Basic checkbox UI whose default icon is the skin's checkbox image, loaded once into static
 * fields at class initialisation; painting passes unchanged to BasicCheckBoxUI.
 */
package com.callebex.np.gui.control;

import com.callebex.np.gui.skin.SkinFactory;

import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicCheckBoxUI;

public class TCheckboxUI extends BasicCheckBoxUI {
	@Override
	public synchronized void paint(Graphics g, JComponent c) {
		super.paint(g, c);
	}

	public static Icon iconcheckbox = SkinFactory.getDefault().getIcon(
			"checkbox.png");
	public static Icon iconcheckboxselect = SkinFactory.getDefault().getIcon(
			"checkboxselect.png");

	@Override
	public Icon getDefaultIcon() {
		return iconcheckbox;
	}
}
