/*
 * Mirrors CompmaxEvent for minimizing, with the same parameter name and CompnameParam type; only
 * the event name differs.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.method.CompnameParam;

/**
 * 元件最小化 参数:元件名
 *  
 */
public class CompminEvent extends CompEventDefine {
	public static final String EVENTNAME = "元件最小化";

	// 元件名
	public static final String param_compname = "元件名";

	public CompminEvent() {
		super(EVENTNAME);

		addParam(new CompnameParam(param_compname));
	}
}
