/*
 * Defines the event named by eventname with two string parameters added in order: the column name
 * as input, then the filter condition text as the return value.
 */
package com.callebex.tpexp.tpclient.smart.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.method.Stringparam;

/**
 * HOV列过滤事件 
 */

public class HovFilterEvent extends CompEventDefine {
	public final static String eventname = "HOV过滤";
	public final static String param_colname = "列名";
	public static String return_otherwheres= "条件";
	
	public HovFilterEvent(){
		super(eventname);
		// 输入参数
		this.addParam(new Stringparam(param_colname));
		
		// 返回值
		this.addParam(new Stringparam(return_otherwheres));
	}
		
}
