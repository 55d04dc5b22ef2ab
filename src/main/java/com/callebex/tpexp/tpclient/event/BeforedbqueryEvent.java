/*
 * Defines the event fired before a database query, with the same two parameter names and
 * descriptions as AfterdbqueryEvent; only the event name differs.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.method.CompmethodParam;

/**
 * 数据库查询前事件  对应查询条件
 *   1、查询列
 *   2、查询值
 *  
 */
public class BeforedbqueryEvent extends CompEventDefine{
	
	public static final String eventname = "数据库查询前";
	public static final String param_colname = "查询列";
	public static final String param_value = "查询值";

	public BeforedbqueryEvent() {
		super(eventname);
		
		// Both parameters use the 字串 type label and carry a description.
		CompmethodParam p = new CompmethodParam(param_colname,"字串");
		p.setDesc("表的列名，做为查询条件");
		addParam(p);
		
		p = new CompmethodParam(param_value,"字串");
		p.setDesc("列值，做为查询条件");
		addParam(p);
	}
	
	
}
