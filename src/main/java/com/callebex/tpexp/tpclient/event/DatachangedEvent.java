/*
 * Defines the data-record-changed event, which has no parameters; Checkevent appends 前 or 后 to
 * this name for its check_datachanged pair.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;

/**
 * 数据记录已修改
 *  
 */
public class DatachangedEvent extends CompEventDefine {

	public static final String eventname = "数据记录已修改";

	public DatachangedEvent() {
		super(eventname);
	}
}
