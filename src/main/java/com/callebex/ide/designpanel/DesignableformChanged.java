package com.callebex.ide.designpanel;

/**
 * Told when a committed field value of a DesignablePanel changes. Not called while the panel
 * loads its model into the widgets.
 */
public interface DesignableformChanged {
	/**
	 * newvalue is the committed text of the field whose column is colname.
	 */
	void valueChanged(String colname, String newvalue);
}
