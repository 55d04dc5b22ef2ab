/*
 * Server event subclass named "命令处理", passed to ServerEvent's constructor.
 */
package com.callebex.tpexp.tpclient.actionsetup;

/**
 * 定义系统动作：命令处理
 */
public class TreateEvent extends ServerEvent
{
  public static final String event_name = "命令处理";
  
  public TreateEvent() {
    super(event_name);
  }
}
