/*
 * Defines the item-changed event for the bill's master data, carrying a row, a column name and a
 * value just as ItemchangedEvent does, but under a separate event name.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.method.Numberparam;
import com.callebex.tpexp.tpclient.method.Stringparam;

/**
 * 单据数据项已修改
 *  
 */
public class MastetItemchangedEvent extends CompEventDefine {
	
	public static final String eventname ="单据数据项已修改";
	
	public static final String param_row = "行";
	public static final String param_colname = "列名";
	public static final String param_value = "值";
	
	public MastetItemchangedEvent() {
		super(eventname);
		addParam(new Numberparam(param_row));
		addParam(new Stringparam(param_colname));
		addParam(new Stringparam(param_value));
	}

}
