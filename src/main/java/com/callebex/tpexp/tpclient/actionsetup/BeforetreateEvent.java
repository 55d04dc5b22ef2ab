/*
 * Event subclass whose constructor passes ServerEvent the fixed name "命令处理前" (before command
 * handling).
 */
package com.callebex.tpexp.tpclient.actionsetup;

/****
 * 处理客户端命令前的事件。
 */
public class BeforetreateEvent extends ServerEvent {

    static public final String event_name="命令处理前";
    public BeforetreateEvent() {
        super(event_name);
    }
}
