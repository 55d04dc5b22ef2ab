/*
 * Base class for actions: a subclass registers its parameter definitions with addParam, callers
 * then set each parameter's expression by name, and executeAction is left to the subclass.
 * Actiondefine reads the list from getParamdescs, evaluates each expression per data row, and
 * passes the results in as a name-to-value map. The list itself is returned, not a copy.
 */
package com.callebex.tpexp.tpclient.workflow;

import com.callebex.tpexp.tpclient.actionsetup.ActionParam;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

public abstract class Actionbase implements ActionIF {
	Vector<ActionParam> paramdescs = new Vector<ActionParam>();
	String actionname; //逻辑名称
	String actiondesc; //逻辑描述
	
	public Actionbase (String actionname) {
		this.actionname = actionname;
	}
	
	public Vector<ActionParam> getParamdescs() {
		return this.paramdescs;
	}
	public abstract int executeAction(Connection con,HashMap<String,String> paramap) throws Exception;
	/**
	 * 设置参数表达式，paramname为参数名称，参数表达式为paramexpr
	 * @param paramname 参数名称
	 * @param paramexpr 参数表达式
	 */
	public void setParamvalue(String paramname,String paramexpr) {
		// The lookup ignores case, and the first match wins, so with duplicate names only the
		// first one gets the expression. An unknown name is only reported on stderr and ignored,
		// not thrown.
		ActionParam p = this.getParam(paramname);
		if (p==null) {
			System.err.println("找不到Action参数:"+paramname);
			return ;
		}
		p.setValue(paramexpr);
	}
	public ActionParam getParam(String paramname) {
		for (ActionParam p: paramdescs) {
			if (p.getParamname().equalsIgnoreCase(paramname))
				return p;
		}
		return null;
	}

	public String getActionname() {
		return this.actionname;
	}

	public String getActiondesc() {
		return this.actiondesc;
	}
	public void setActiondesc(String desc) {
		this.actiondesc = desc;
	}
	
	public void addParam(ActionParam p) {
		this.paramdescs.add(p);
	}
	public void addParam(String paramname,String paramdesc) {
		this.paramdescs.add(new ActionParam(paramname,paramdesc));
	}
	/**
	 * 取参数（表达式）计算后的值，找不到时返回空串
	 * @param  param 值来源
	 * @param  name 参数名称
	 */
	protected String getParamvalue(HashMap<String,String> param,String name) {
		// This lookup is case-sensitive, unlike getParam, because Actiondefine keys the map with
		// the exact registered parameter names.
		String ret = param.get(name);
		if (ret==null) return "";
		return ret;
	}
	
}
