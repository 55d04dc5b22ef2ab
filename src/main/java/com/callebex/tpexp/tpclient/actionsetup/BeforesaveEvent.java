/*
 * Event subclass whose constructor passes ServerEvent the fixed name "保存前" (before save).
 */
package com.callebex.tpexp.tpclient.actionsetup;

/****
 * 在保存之前的事件。
 *
 */
public class BeforesaveEvent extends ServerEvent {

    static public final String event_name="保存前";
    public BeforesaveEvent() {
        super(event_name);
    }
}
