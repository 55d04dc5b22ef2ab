/*
 * The server event matching the 保存后 choice in the trigger event column.
 */
package com.callebex.tpexp.tpclient.actionsetup;

public class AftersaveEvent extends ServerEvent{
	public static final String event_name="保存后";
	public AftersaveEvent(){
		super(event_name);
	}
}
