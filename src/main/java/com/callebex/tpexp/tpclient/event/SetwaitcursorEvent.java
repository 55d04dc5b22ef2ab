/*
 * Defines the event that sets the wait cursor; it has no parameters.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;

/**
 * 设置等待光标
 *  
 */
public class SetwaitcursorEvent extends CompEventDefine {

	public static final String eventname = "设置等待光标";

	public SetwaitcursorEvent() {
		super(eventname);
	}
}
