/*
 * Defines the event that asks whether a card item may be edited, passing the row as a number and
 * then the column name as a string.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.method.Numberparam;
import com.callebex.tpexp.tpclient.method.Stringparam;

/**
 * 检查卡片项能否编辑 参数:行、列名
 * 
 *
 */
public class BeforecardeditEvent extends CompEventDefine {
 
	public static final String eventname = "检查卡片项能否编辑";
	
	public static final String param_row = "行";
	public static final String param_colname = "列名";
	
	public BeforecardeditEvent() {
		super(eventname);
		addParam(new Numberparam(param_row));
		addParam(new Stringparam(param_colname));
	}
}
