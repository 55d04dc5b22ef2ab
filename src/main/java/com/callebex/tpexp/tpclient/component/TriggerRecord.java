/*
 * Holds one trigger binding as four plain fields, pairing a source component name and event
 * definition with a target component name and method definition, with constructors and getters and
 * setters only.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.tpexp.tpclient.method.CompmethodDefine;

public class TriggerRecord {
	
	String sourcecompname;
	CompEventDefine triggerevent;
	String targetcompname;
	CompmethodDefine targetmethod;
	
	/**
	 * Leaves all four fields null until the setters fill them.
	 */
	public TriggerRecord(){
		
	}
	
	public TriggerRecord(String sourcecompname
						,CompEventDefine triggerevent
						,String targetcompname
						,CompmethodDefine targetmethod){
		this.sourcecompname = sourcecompname;
		this.triggerevent =triggerevent;
		this.targetcompname = targetcompname;
		this.targetmethod = targetmethod;
	}
	
	public String getSourcecompname() {
		return sourcecompname;
	}
	public void setSourcecompname(String sourcecompname) {
		this.sourcecompname = sourcecompname;
	}
	public CompEventDefine getTriggerevent() {
		return triggerevent;
	}
	public void setTriggerevent(CompEventDefine triggerevent) {
		this.triggerevent = triggerevent;
	}
	public String getTargetcompname() {
		return targetcompname;
	}
	public void setTargetcompname(String targetcompname) {
		this.targetcompname = targetcompname;
	}
	public CompmethodDefine getTargetmethod() {
		return targetmethod;
	}
	public void setTargetmethod(CompmethodDefine targetmethod) {
		this.targetmethod = targetmethod;
	}
	
}
