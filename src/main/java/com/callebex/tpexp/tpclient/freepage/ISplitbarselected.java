/*
 * Callback handed one SplitableRect item; it returns nothing.
 */
package com.callebex.tpexp.tpclient.freepage;

public interface ISplitbarselected {

    void onSelected(SplitableRect item);
}
