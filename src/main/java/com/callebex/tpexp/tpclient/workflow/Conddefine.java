package com.callebex.tpexp.tpclient.workflow;

import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.expr.Exprcalcer;

import java.sql.Connection;

/**
 * 流程定义中的条件
 */
public class Conddefine {
	String expr;
	/**
	 * @param expr 条件表达式
	 */
	public Conddefine(String expr) {
		this.expr = expr;
	}
	/**
	 * 判断流程中涉及条件是否为真，真可以继续执行
	 * @param con 数据库连接
	 * @param mastermodel 流程主数据
	 * @param primarykey  实例主键
	 * @return 条件是否为真
	 */
	public boolean isTrue(Connection con, DBTableModel mastermodel, String primarykey) throws Exception {
		//对主数据第一行计算条件表达式，比较的结果1为真
		return new Exprcalcer(mastermodel).calc(0, expr).equals("1");
	}
}
