/*
 * Defines the stop-editing event, which has no parameters; its name equals
 * Checkevent.check_stopedit.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;

/**
 * 停止编辑 
 *   
 *
 */
public class StopeditEvent extends CompEventDefine {
 
	public static final String eventname = "停止编辑";
	
	public StopeditEvent() {
		super(eventname);
	}
}
