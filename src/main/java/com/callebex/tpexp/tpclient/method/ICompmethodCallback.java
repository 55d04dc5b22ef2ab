/*
 * Lets a component method switch the cursor to waiting and back.
 */
package com.callebex.tpexp.tpclient.method;

/**
 * 组件方法的回调接口
 */
public interface ICompmethodCallback {
	void setWaitcursor();
	void setDefaultcursor();
}
