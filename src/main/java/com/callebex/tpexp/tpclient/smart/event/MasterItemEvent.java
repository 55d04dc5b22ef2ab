/*
 * Defines the event named by eventname with three input parameters registered in this order: a
 * numeric row, then a string column name, then a string value.
 */
package com.callebex.tpexp.tpclient.smart.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.method.Numberparam;
import com.callebex.tpexp.tpclient.method.Stringparam;

/**
 * 总单数据项修改事件
 */
public class MasterItemEvent extends CompEventDefine {
	public final static String eventname = "总单数据项已修改";
	public final static String param_row = "行";
	public final static String param_colname = "列名";
	public final static String param_value = "值";
	
	public MasterItemEvent(){
		super(eventname);
		// 输入参数
		this.addParam(new Numberparam(param_row));
		this.addParam(new Stringparam(param_colname));
		this.addParam(new Stringparam(param_value));
	}
}
