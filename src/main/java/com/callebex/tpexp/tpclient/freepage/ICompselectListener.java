/*
 * Callback handed the selected component; it returns an int result.
 */
package com.callebex.tpexp.tpclient.freepage;

/**
 * 发生选择构件的接口
 */
public interface ICompselectListener {
    public int selectComp(ISppaneComponent comp);
}
