/*
 * Callback implemented by objects that must react when a table definition changes.
 */
package com.callebex.npbi.client.design;

/**
 * 如果表定义发生了变化，此接口会得到通知
 *
 */
public interface TabledefineChangedIF {
	
	public void onTabledefineChanged();
}
