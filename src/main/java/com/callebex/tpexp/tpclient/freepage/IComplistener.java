/*
 * Callback that receives one component event and returns an int.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.callebex.tpexp.tpclient.component.CompEventDefine;

public interface IComplistener {
    public int compEvent(CompEventDefine compevent);
}
