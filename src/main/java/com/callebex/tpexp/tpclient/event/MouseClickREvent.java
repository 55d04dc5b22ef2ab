/*
 * Defines the right mouse click event; like MouseClick2Event, it carries only the row as a number.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.method.Numberparam;

/**
 * 鼠标右键  参数:哪一行
 *  
 */
public class MouseClickREvent extends CompEventDefine {

	public static final String eventname = "鼠标右击";
	// 哪一行
	public static final String param_row = "行";

	public MouseClickREvent() {
		super(eventname);
		addParam(new Numberparam(param_row));
	}

}
