/*
 * Defines the event that switches back to the normal cursor, the counterpart of
 * SetwaitcursorEvent; it has no parameters.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;

/**
 * 设置普通光标
 *  
 */
public class SetdefaultcursorEvent extends CompEventDefine {

	public static final String eventname = "设置普通光标";

	public SetdefaultcursorEvent() {
		super(eventname);
	}
}
