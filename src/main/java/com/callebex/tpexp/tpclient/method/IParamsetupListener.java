/*
 * Receives the result of a parameter setup pane: confirmed or cancelled.
 */
package com.callebex.tpexp.tpclient.method;

public interface IParamsetupListener {
	void onOk();
	void onCancel();
}
