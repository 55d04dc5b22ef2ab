/*
 * Callback that receives the source component and its event, and returns an int.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.callebex.tpexp.tpclient.component.CompEventDefine;

public interface ICompmanagerListener {
    public int onEvent(ISppaneComponent compObj, CompEventDefine event);
}
