/*
 * Defines the component-maximized event; its single parameter, the component name, is built as a
 * CompnameParam rather than a plain string parameter.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.method.CompnameParam;

/**
 * 元件最大化 参数:元件名
 *  
 */
public class CompmaxEvent extends CompEventDefine {
	public static final String EVENTNAME = "元件最大化";

	// 元件名
	public static final String param_compname = "元件名";

	public CompmaxEvent() {
		super(EVENTNAME);

		addParam(new CompnameParam(param_compname));
	}
}
