package com.callebex.np.gui.button;

import javax.swing.JButton;

/**
 * Button with a caption.
 */
public class ImageButton extends JButton {
	/**
	 * Only the caption is set; no icon is given here.
	 */
	public ImageButton(String text) {
		super(text);
	}
}
