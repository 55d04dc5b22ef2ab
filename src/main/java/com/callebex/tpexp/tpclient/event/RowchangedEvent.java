/*
 * Defines the current-row-changed event, passing the new row and the previous row as two numeric
 * parameters, with the new row first.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.method.Numberparam;

/**
 * 当前行变化 参数 当前行、原来行
 *  
 */
public class RowchangedEvent extends CompEventDefine {

	public static final String eventname = "当前行变化";
	// 哪一行
	public static final String param_row = "行";
	public static final String param_oldrow = "原来行";

	public RowchangedEvent() {
		super(eventname);
		addParam(new Numberparam(param_row));
		addParam(new Numberparam(param_oldrow));
	}
}
