package com.callebex.tpexp.tpclient.component;

/**
 * Skinned table body installed together with CTableheaderUIX; it paints like CEditabletableUI.
 */
public class CEditabletableUIX extends CEditabletableUI {

	/**
	 * This class has no state or painting of its own; everything comes from CEditabletableUI.
	 */
	public CEditabletableUIX() {
	}
}
