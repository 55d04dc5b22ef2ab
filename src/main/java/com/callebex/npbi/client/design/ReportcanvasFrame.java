package com.callebex.npbi.client.design;

import javax.swing.JFrame;

/**
 * The BI report designer frame. It holds the report's operation name, shown in the title, and
 * marks the report changed when its parameter definitions change.
 */
public class ReportcanvasFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	String opname = "";
	boolean modified = false;

	public ReportcanvasFrame() {
		// Closing disposes only this frame.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		updateTitle();
	}

	public String getOpname() {
		return opname;
	}

	public void setOpname(String opname) {
		this.opname = opname;
		// Any call counts as an edit, even with the same name.
		modified = true;
		updateTitle();
	}

	/**
	 * Called after ParamFrame rewrote the data source's parameter list.
	 */
	public void onParamsdefchanged() {
		modified = true;
		updateTitle();
	}

	void updateTitle() {
		// " *" marks unsaved changes; modified is never reset within this class.
		setTitle("报表设计 - " + opname + (modified ? " *" : ""));
	}
}
