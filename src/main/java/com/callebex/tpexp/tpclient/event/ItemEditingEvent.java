/*
 * Defines the item-being-edited event with a row (number), then a column name and a value
 * (strings), added in that order; Checkevent lists its name directly in baseevent.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.method.Numberparam;
import com.callebex.tpexp.tpclient.method.Stringparam;

/**
 * 数据项正在编辑
 * 
 *
 */
public class ItemEditingEvent extends CompEventDefine {

	public static final String eventname ="数据项正在编辑";
	
	public static final String param_row = "行";
	public static final String param_colname = "列名";
	public static final String param_value = "值";
	
	public ItemEditingEvent() {
		super(eventname);
		addParam(new Numberparam(param_row));
		addParam(new Stringparam(param_colname));
		addParam(new Stringparam(param_value));
	}
}
