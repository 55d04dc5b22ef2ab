/*
 * Handlers get a page's component array through installDev, then receive onDevelop for each
 * component event and return an int.
 */
package com.callebex.tpexp.tpclient.smart.interfaced;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;

public interface DevControlIF {

    public void installDev(ISppaneComponent[] elist);

    public int onDevelop(ISppaneComponent sppComp, CompEventDefine ced);


}
