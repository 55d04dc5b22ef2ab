/*
 * Holds a named server event and its parameters in a map keyed by parameter name. The typed
 * getters cast the entries stored under "dbmodel", "resultcmd" and "tablename". A missing key
 * gives null, and a value of the wrong type throws ClassCastException.
 */
package com.callebex.tpexp.tpclient.actionsetup;

import com.callebex.np.communicate.ResultCommand;
import com.callebex.np.gui.control.DBTableModel;

import java.util.HashMap;

/**
 * 保存服务器端传过来的事件，该类不负责具体的处理，仅仅是容器
 */
public class ServerEvent {
	private String eventname;// 事件名称
	HashMap<String, Object> params = new HashMap<String, Object>();// 事件参数

	public ServerEvent(String eventname) {
		super();
		this.eventname = eventname;
	}

	public String getEventname() {
		return eventname;
	}

	public void addParam(String paramname, Object paramvalue) {
		// Adding the same name again replaces the earlier value.
		this.params.put(paramname, paramvalue);
	}

	public Object getParam(String paramname) {
		return this.params.get(paramname);
	}
	
	public DBTableModel getDbmodel(){
		return (DBTableModel)getParam("dbmodel");
	}
	public ResultCommand getResultcoCommand(){
		return (ResultCommand)getParam("resultcmd");
	}
	public String getTablename(){
		return(String)getParam("tablename");	
	}
}
