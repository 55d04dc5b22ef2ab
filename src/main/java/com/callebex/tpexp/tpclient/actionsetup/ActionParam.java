/*
 * Holds one action parameter: its name, type, description and value. ActionparamPane builds these
 * objects from table rows and serializes them with Gson, so the field names become the JSON keys.
 */
package com.callebex.tpexp.tpclient.actionsetup;

public class ActionParam {
	String paramName;
	String paramType;
	String desc;
	String value;
	public final static String paramtype_string="字符串";
	public ActionParam(String paramname,String paramtype){
		this.paramName=paramname;
		this.paramType=paramtype;
	}
	public String getParamname(){
		return paramName;
	}
	public void setParamname(String paramname){
		this.paramName=paramname;
	}
	public String getParamtype(){
		return paramType;
	}
	public void setParamtype(String paramtype){
		this.paramType=paramtype;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
