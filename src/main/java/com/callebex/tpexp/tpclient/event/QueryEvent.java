/*
 * Defines the query command, which has no parameters; Checkevent's check_query pair is this name
 * plus 前 or 后.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;

/**
 * 查询命令 
 *  
 */
public class QueryEvent extends CompEventDefine {

	public static final String eventname = "命令:查询";

	public QueryEvent() {
		super(eventname);
	}
}
