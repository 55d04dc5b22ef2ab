/*
 * Defines the event raised when table columns change; it has no parameters.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;

public class TablecolumnChangedEvent extends CompEventDefine {
	public static final String eventname = "表格列发生变化";

	public TablecolumnChangedEvent() {
		super(eventname);
	}

}
