/*
 * A method parameter typed 元件列, optionally created with a default column name as its value.
 */
package com.callebex.tpexp.tpclient.method;

public class CompcolumnParam extends CompmethodParam {

	public CompcolumnParam(String paramname){
		super(paramname,"元件列");
	}
	
	public CompcolumnParam(String paramname, String defaultcolumn){
		super(paramname,"元件列");
		this.value = defaultcolumn;
	}

}
