/*
 * Module functions: installFunc takes a module id, then onFunc runs; both return int.
 */
package com.callebex.tpexp.tpclient.smart.interfaced;

public interface FuncControlIF {

    public int installFunc(String modid);

    public int onFunc();
}
