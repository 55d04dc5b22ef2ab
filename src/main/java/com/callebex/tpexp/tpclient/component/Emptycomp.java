/*
 * A Compbase whose name, type and description are empty strings.
 */
package com.callebex.tpexp.tpclient.component;

public class Emptycomp extends Compbase {
	public Emptycomp(){
		this.compname ="";
		this.comptype = "";
		this.compdesc = "";
	}

}
