package com.callebex.ide.designpanel;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Titled group frame drawn over a group of fields of a form. It holds no fields itself; it is
 * placed by its own name ("titleborderN") like any other entry.
 */
public class Titleborderpane extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept apart from the border so that Compinfo.write and the design dialog can read it.
	 */
	String title;

	public Titleborderpane(String title) {
		this.title = title;
		setOpaque(false);
		// Not opaque, so whatever lies behind the frame shows through; the titled border draws the
		// title.
		setBorder(BorderFactory.createTitledBorder(title));
	}

	public String getTitle() {
		return title;
	}
}
