/*
 * Defines the command that opens a help window, with a row (number), then a column name and a
 * value (strings); Checkevent lists its name in baseevent without a before or after suffix.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.method.Numberparam;
import com.callebex.tpexp.tpclient.method.Stringparam;

/**
 * 打开帮助窗口 参数 行、列名、值
 *  
 */
public class ShowhelpEvent extends CompEventDefine {

	public static final String eventname = "命令:打开帮助窗口";
	// 哪一行
	public static final String param_row = "行";
	// 哪一列
	public static final String param_colname = "列名";
	// 值
	public static final String param_value = "值";

	public ShowhelpEvent() {
		super(eventname);
		addParam(new Numberparam(param_row));
		addParam(new Stringparam(param_colname));
		addParam(new Stringparam(param_value));
	}
}
