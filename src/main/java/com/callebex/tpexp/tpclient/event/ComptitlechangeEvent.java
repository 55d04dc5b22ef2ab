/*
 * Defines the component-title-changed event, which carries no parameters.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;

/**
 * 元件标题变化事件
 *  
 */
public class ComptitlechangeEvent extends CompEventDefine {

	public static final String eventname = "元件标题变化";

	public ComptitlechangeEvent() {
		super(eventname);
	}

}
