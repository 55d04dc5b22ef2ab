/*
 * Defines the item-changed event with the same row, column and value parameters as
 * ItemEditingEvent; Checkevent builds check_item_before and check_item_after by appending 前 and 后
 * to this name.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.method.Numberparam;
import com.callebex.tpexp.tpclient.method.Stringparam;

/**
 * 数据项已修改
 * 
 *
 */
public class ItemchangedEvent extends CompEventDefine {

	public static final String eventname ="数据项已修改";
	
	public static final String param_row = "行";
	public static final String param_colname = "列名";
	public static final String param_value = "值";
	
	public ItemchangedEvent() {
		super(eventname);
		addParam(new Numberparam(param_row));
		addParam(new Stringparam(param_colname));
		addParam(new Stringparam(param_value));
	}
}
