/*
 * Defines the record-status-changed event for one numeric row; a second constructor fills in that
 * row when the event is created.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.method.Numberparam;

/**
 * 记录状态已变化 参数 当前行
 * 
 *  
 */
public class RowdbstatuschangedEvent extends CompEventDefine {

	public static final String eventname = "记录状态变化";
	// 哪一行
	public static final String param_row = "行";

	public RowdbstatuschangedEvent() {
		super(eventname);
		addParam(new Numberparam(param_row));
	}
	
	/**
	 * Converts row to text, so row 3 is stored as "3", under the param_row name added just before.
	 */
	public RowdbstatuschangedEvent(int row){
		super(eventname);
		addParam(new Numberparam(param_row));
		this.setParamvalue(param_row, String.valueOf(row));
	}

}
