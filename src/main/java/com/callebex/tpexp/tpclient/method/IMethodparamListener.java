/*
 * Called by CompmethodParam.setValue once the new value has been stored.
 */
package com.callebex.tpexp.tpclient.method;

public interface IMethodparamListener {
	public void paramChanged(CompmethodParam param);
}
