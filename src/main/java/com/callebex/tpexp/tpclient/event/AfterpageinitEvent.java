/*
 * Defines the page-initialized event, which has no parameters; its name is the same string as
 * Checkevent.check_pageinit_after.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;

/**
 * 页面初始化后事件
 *  
 */
public class AfterpageinitEvent extends CompEventDefine{
	public static final String eventname = "页面初始化后";

	public AfterpageinitEvent() {
		super(eventname);
	}
	
}
