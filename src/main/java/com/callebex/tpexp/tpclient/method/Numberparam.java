/*
 * A parameter fixed to the number type, which can be given a value when it is built.
 */
package com.callebex.tpexp.tpclient.method;

public class Numberparam extends CompmethodParam{
	public Numberparam(String paramname) {
		super(paramname,CompmethodParam.PARAMTYPE_NUMBER);
	}
	public Numberparam(String paramname,String value) {
		super(paramname,CompmethodParam.PARAMTYPE_NUMBER);
		this.value=value;
	}
}
