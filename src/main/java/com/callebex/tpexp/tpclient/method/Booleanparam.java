/*
 * A method parameter that carries the boolean type label 布尔.
 */
package com.callebex.tpexp.tpclient.method;

/**
 * 布尔类型的参数。
  */
public class Booleanparam extends CompmethodParam {
	

	public Booleanparam(String paramname){
		super(paramname,"布尔");
	}
	
}
