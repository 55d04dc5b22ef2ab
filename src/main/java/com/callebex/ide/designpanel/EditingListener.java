package com.callebex.ide.designpanel;

/**
 * Told while text is typed in a field, before it is committed. Non-zero asks to cancel.
 */
public interface EditingListener {
	/**
	 * value is the text typed so far, not yet committed.
	 */
	int editing(String itemname, String value);
}
