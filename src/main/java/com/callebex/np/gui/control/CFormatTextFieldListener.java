package com.callebex.np.gui.control;

/**
 * Callbacks of a CFormatTextField to its form: value changes and the HOV (lookup) of the item.
 */
public interface CFormatTextFieldListener {
	/** the item has a HOV */
	boolean isHov(String itemname);

	/** text typed into a HOV item: run the HOV with it */
	void invokeHov(String itemname, String txtvalue, String orgvalue);

	/** Enter in a HOV item: take the HOV's choice; true if one was taken */
	boolean confirmHov(String itemname, String txtvalue, String orgvalue);

	/** the HOV was left (Esc or text cleared) */
	void cancelHov(String itemname, String txtvalue, String orgvalue);

	/** the committed value changed */
	void onchanged(CFormatTextField newcontrol, String newvalue, String oldvalue);
}
