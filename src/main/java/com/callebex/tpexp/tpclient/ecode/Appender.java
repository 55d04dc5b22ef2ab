/*
 * Callback that receives one progress message string per call.
 */
package com.callebex.tpexp.tpclient.ecode;

public interface Appender {
	public void append(String newMsg);
}
