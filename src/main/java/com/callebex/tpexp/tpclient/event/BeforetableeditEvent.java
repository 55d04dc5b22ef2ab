/*
 * Defines the event that asks whether a table column may be edited; its parameters, a numeric row
 * and a string column name, match those of BeforecardeditEvent.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.method.Numberparam;
import com.callebex.tpexp.tpclient.method.Stringparam;

/**
 * 检查表格列能否编辑 参数:行、列名
 *   
 *
 */
public class BeforetableeditEvent extends CompEventDefine{
	
	public static final String eventname = "检查表格列能否编辑";
	
	public static final String param_row = "行";
	public static final String param_colname = "列名";
	
	public BeforetableeditEvent() {
		super(eventname);
		addParam(new Numberparam(param_row));
		addParam(new Stringparam(param_colname));
	}
 
}
