/*
 * Defines the send-request command event, whose one string parameter names the event the request
 * is sent for.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.method.Stringparam;

/**
 * 
 * 发送请求事件
 *  
 */
public class ClientSendEvent extends CompEventDefine {
	public static final String eventname = "命令:发送请求";
	public static final String param_compevent = "事件名";

	public ClientSendEvent() {
		
		super(eventname);
		// 事件名
		
		addParam(new Stringparam(param_compevent));
		
	}

}
