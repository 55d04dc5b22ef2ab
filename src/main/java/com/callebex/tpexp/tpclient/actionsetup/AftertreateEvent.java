/*
 * The server event matching the 命令处理后 choice in the trigger event column.
 */
package com.callebex.tpexp.tpclient.actionsetup;

public class AftertreateEvent extends ServerEvent{
	public static final String event_name="命令处理后";
	public AftertreateEvent(){
		super(event_name);
	}
}
