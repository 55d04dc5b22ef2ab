package com.callebex.ide.designpanel;

import javax.swing.JLabel;

/**
 * A field component that carries its own caption label. The layout hides or aligns the caption.
 */
public interface LableIF {
	/**
	 * DPanedesignDlg shows this label's text as the entry's caption.
	 */
	JLabel getLabel();
}
