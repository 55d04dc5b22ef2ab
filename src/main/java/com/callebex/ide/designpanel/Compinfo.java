package com.callebex.ide.designpanel;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.PrintWriter;

/**
 * Layout entry of one named component of a DesignablePanel: its stored bounds, hidden flags and
 * the row/column used by the non-fix layout. One entry is one <comp> line of a .form file.
 */
public class Compinfo {
	public String compname;

	/** The live component; null until the panel adds a component of this name. */
	public Component realcomp;

	/**
	 * Kept as given, not copied; DPanedesignDlg copies it before editing.
	 */
	public Rectangle rect;

	public boolean hidden = false;

	/** Hides the caption of a LableIF component. */
	public boolean hiddenTitle = false;

	public int row = 0;

	public int col = 0;

	/** Computed by the non-fix layout. */
	public int colspan = 0;

	/** Column override for colspan computing; -1 means use col. */
	public int realcol = -1;

	public Compinfo(String compname, Component realcomp, Rectangle rect) {
		this.compname = compname;
		this.realcomp = realcomp;
		this.rect = rect;
	}

	/**
	 * Writes "<comp>name:x:y:w:h[:title]:hidden:row:col:hiddenTitle</comp>", the line that
	 * DesignablePanel.readCreateFromline parses. The title is written only for "titleborder"
	 * entries.
	 */
	public void write(PrintWriter pw) {
		StringBuffer sb = new StringBuffer();
		sb.append("<comp>");
		sb.append(compname).append(":");
		sb.append(rect.x).append(":").append(rect.y).append(":");
		sb.append(rect.width).append(":").append(rect.height);
		// Only titleborder entries carry the title, so the reader decides the field count from the
		// name: 9 fields normally, 10 with the title.
		if (compname.startsWith("titleborder")) {
			String title = "";
			// Without a live Titleborderpane an empty title is written, so the field count stays
			// 10.
			if (realcomp instanceof Titleborderpane) {
				title = ((Titleborderpane) realcomp).getTitle();
			}
			sb.append(":").append(title);
		}
		sb.append(":").append(hidden ? "T" : "F");
		sb.append(":").append(row);
		sb.append(":").append(col);
		sb.append(":").append(hiddenTitle ? "T" : "F");
		sb.append("</comp>");
		pw.println(sb.toString());
	}

	public void freeMemory() {
		// Only the live component is dropped; the layout values stay and can still be written.
		realcomp = null;
	}
}
