/*
 * Defines the event fired after a database query, named 数据库查询后, carrying two string parameters:
 * the query column and the query value.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.method.CompmethodParam;

/**
 * 数据库查询后事件  对应查询条件
 *   1、查询列
 *   2、查询值
 *  
 */
public class AfterdbqueryEvent extends CompEventDefine{
	
	public static final String eventname = "数据库查询后";
	public static final String param_colname = "查询列";
	public static final String param_value = "查询值";

	public AfterdbqueryEvent() {
		super(eventname);
		
		// Each parameter gets the type label 字串 and a description before it is added, and p is
		// reused for the second one.
		CompmethodParam p = new CompmethodParam(param_colname,"字串");
		p.setDesc("表的列名，做为查询条件");
		addParam(p);
		
		p = new CompmethodParam(param_value,"字串");
		p.setDesc("列值，做为查询条件");
		addParam(p);
	}
	
	
}
