/*
 * Defines the event raised when a selection in the help dialog finishes, passing a row as its
 * single numeric parameter.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.method.Numberparam;

public class HelpdlgSelectedEvent extends CompEventDefine {
 
	public static final String eventname = "帮助窗口选择完成";
	
	public static final String param_row = "行";
 
	public HelpdlgSelectedEvent() {
		super(eventname);
		addParam(new Numberparam(param_row));
	}
}
