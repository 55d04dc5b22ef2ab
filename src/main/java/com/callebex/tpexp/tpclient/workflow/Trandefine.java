/*
 * Holds one transaction's configuration: the select for its master data, an optional condition and
 * an ordered list of actions. WorkflowEngine.processTran fetches the master data through fetchData
 * and tests the condition against it. It then runs each Actiondefine in list order.
 */
package com.callebex.tpexp.tpclient.workflow;

import com.callebex.np.gui.control.DBTableModel;

import java.sql.Connection;
import java.util.Vector;

/**
 * 流程定义，配置中的基本单元，
 * 事务定义=select+cond+actions(1..n)
 */
public class Trandefine  {
	String name; //事务名称
	String desc; //事务描述
	Selectdefine select;
	Conddefine cond;
	/**
	 * The list starts empty, and insertion order is execution order. setActiondefines replaces the
	 * list object itself.
	 */
	Vector<Actiondefine> actiondefines = new Vector<Actiondefine>();
	
	public Trandefine(String name) {
		super();
		this.name = name;
	}

	public Trandefine(String name,String desc) {
		super();
		this.name = name;
		this.desc = desc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Selectdefine getSelect() {
		return select;
	}

	public void setSelect(Selectdefine select) {
		this.select = select;
	}

	public Conddefine getCond() {
		return cond;
	}

	public void setCond(Conddefine cond) {
		this.cond = cond;
	}
	public Vector<Actiondefine> getActiondefines() {
		return actiondefines;
	}

	public void setActiondefines(Vector<Actiondefine> actiondefines) {
		this.actiondefines = actiondefines;
	}

	public void addActiondefine(Actiondefine actiondefine) {
		this.actiondefines.add(actiondefine);
	}

	/**
	 * 通过select定义取流程Action所需要的数据
	 * @param con 数据库连接
	 * @param primkey 主键值
	 * @return DBTableModel数据
	 */
	public DBTableModel fetchData(Connection con,String primkey) throws Exception {
		// setSelect must have been called first, because neither constructor sets a select.
		return this.select.fetchData(con, primkey);
	}
	
}
