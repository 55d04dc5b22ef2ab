/*
 * Describes one named parameter of a component method. Its type is one of the PARAMTYPE labels.
 * setValue stores the value first and then notifies the optional listener, so the listener reads
 * the new value.
 */
package com.callebex.tpexp.tpclient.method;

/**
 * 组件方法参数定义
 */
public class CompmethodParam {
	/**
	 * desc starts as null, while the other three start as empty strings.
	 */
	String name="",type="",value="",desc;
	public final static String PARAMTYPE_COMPNAME="元件名";
	public final static String PARAMTYPE_COMPCOLUMN="元件列";
	public final static String PARAMTYPE_BOOL="布尔";
	public final static String PARAMTYPE_NUMBER="数字";
	public final static String PARAMTYPE_STRING="字串";
	public final static String PARAMTYPE_DATE="日期";
	public final static String PARAMTYPE_COLUMNPAIR="列名对";
	IMethodparamListener listener=null;
	public void setParamlistener(IMethodparamListener listener) {
		this.listener = listener;
	}
	public CompmethodParam(String paramname,String Paramtype){
		this.name=paramname;
		this.type=Paramtype;
	}
	public CompmethodParam() {
	}
	public String getParamname() {
		return name;
	}
	public void setParamname(String paramname) {
		this.name = paramname;
	}
	public String getParamtype() {
		return type;
	}
	public void setParamtype(String paramtype) {
		this.type = paramtype;
	}
	public String getValue() {
		// A null value is replaced with "" and stored, so callers such as split never get null.
		if(value==null) value="";
		return value;
	}
	public void setValue(String value) {
		// Subclass constructors that assign value directly skip this notification.
		this.value = value;
		if(listener!=null) listener.paramChanged(this);
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
