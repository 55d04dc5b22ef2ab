/*
 * Holds a named event with an ordered list of named string parameters that can be set and read by
 * name. Lookups scan the list and use the first parameter whose name matches, and an unknown name
 * is reported on `System.err` rather than thrown.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.tpexp.tpclient.method.CompmethodParam;

import java.util.Iterator;
import java.util.Vector;

public class CompEventDefine {

	String eventname;
	Vector<CompmethodParam> params = new Vector<CompmethodParam>();

	public CompEventDefine(String eventname) {
		super();
		this.eventname = eventname;
	}
	/**
	 * @return the eventname
	 */
	public String getEventname() {
		return eventname;
	}
	
	/**
	 * @param eventname the eventname to set
	 */
	public void setEventname(String eventname) {
		this.eventname = eventname;
	}
	/**
	 * @return the params
	 */
	public Vector<CompmethodParam>  getParams() {
		// Returns the live vector, so changes the caller makes to it change this event's
		// parameters.
		return params;
	}
	/**
	 * @param params the params to set
	 */
	public void setParams(Vector<CompmethodParam>  params) {
		this.params = params;
	}
	
	public void addParam(CompmethodParam p){
		this.params.add(p);
	}
	
	public void setParamvalue(String paramname,String value){
		Iterator it = this.params.iterator();
		while(it.hasNext()){
			CompmethodParam p = (CompmethodParam) it.next();
			// Only the first match is updated; a parameter with a null name would throw
			// `NullPointerException` here.
			if (p.getParamname().equals(paramname)){
				p.setValue(value);   
				return;
			}
		}
		// An unknown name changes nothing and only prints a message.
		System.err.println("事件" + this.eventname + "找不到参数" + paramname);
		
		
	}
	public String getParamvalue(String paramname){
		Iterator it = this.params.iterator();
		while(it.hasNext()){
			CompmethodParam p = (CompmethodParam) it.next();
			if (p.getParamname().equals(paramname)){
				return p.getValue();   
			}
		}
		System.err.println("事件" + this.eventname + "找不到参数" + paramname);
		// Null is returned both for an unknown name and for a parameter whose value is null.
		return null;
		
	}

}
