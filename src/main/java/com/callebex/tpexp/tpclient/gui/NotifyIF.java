package com.callebex.tpexp.tpclient.gui;

/**
 * Callback of a Searchworker to the component that owns the searched table.
 */
public interface NotifyIF {
	/**
	 * The model now holds the rows found.
	 */
	void dataRetrieved();

	/**
	 * Shows progress text such as "找到3行". Searchworker calls it on the event thread.
	 */
	void setStatus(String s);

	/**
	 * 返回用户选择的行
	 */
	int[] getSelectedrows();
}
