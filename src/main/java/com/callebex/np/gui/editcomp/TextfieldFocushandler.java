package com.callebex.np.gui.editcomp;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

/**
 * Repaints an editor when its focus changes, so a border that depends on the focus
 * (TextfieldBorder: full box with focus, bottom line without) is redrawn.
 */
public class TextfieldFocushandler implements FocusListener {
	JComponent comp;

	public TextfieldFocushandler(JComponent comp) {
		this.comp = comp;
	}

	public void focusGained(FocusEvent e) {
		// The border reads the focus state when it paints, so both focus changes only need a
		// repaint.
		comp.repaint();
	}

	public void focusLost(FocusEvent e) {
		comp.repaint();
	}
}
