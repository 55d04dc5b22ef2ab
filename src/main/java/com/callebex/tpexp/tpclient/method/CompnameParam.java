/*
 * A parameter fixed to the component-name type, which can be given a value when it is built.
 */
package com.callebex.tpexp.tpclient.method;

public class CompnameParam extends CompmethodParam{
	public CompnameParam(String paramname) {
		super(paramname,CompmethodParam.PARAMTYPE_COMPNAME);
	}
	public CompnameParam(String paramname,String value) {
		super(paramname,CompmethodParam.PARAMTYPE_COMPNAME);
		this.value=value;
	}
}
