package com.callebex.ide.designpanel;

/**
 * Hooks around loading and saving the .form layout of a DesignablePanel. A non-zero result from
 * beforeLoad or beforeSave stops the load or the save.
 */
public interface IDesignablepaneSave {
	/**
	 * Return 0 to let the load go on; the same holds for the save in beforeSave.
	 */
	int beforeLoad(DesignablePanel dpanel, String prefix);

	int afterLoad(DesignablePanel dpanel, String prefix);

	int beforeSave(DesignablePanel dpanel, String prefix);

	int afterSave(DesignablePanel dpanel, String prefix);
}
