/*
 * Defines the mouse double-click event, whose single numeric parameter is the row clicked.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.method.Numberparam;

/**
 * 鼠标双击 
 *  
 */
public class MouseClick2Event extends CompEventDefine {

	public static final String eventname = "鼠标双击";
	
	// 哪一行
	public static final String param_row = "行";
	
	public MouseClick2Event() {
		super(eventname);
		addParam(new Numberparam(param_row));
	}
}
