package com.callebex.tpexp.tpclient.workflow;

import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.actionsetup.ActionParam;
import com.callebex.tpexp.tpclient.expr.Exprcalcer;

import java.sql.Connection;
import java.util.HashMap;

/**
 * Action定义
 * Action定义=select+cond+action
 */
public class Actiondefine  {
	Selectdefine selectdefine;
	Conddefine cond;
	ActionIF    action;
	
	public Selectdefine getSelectdefine() {
		return selectdefine;
	}
	public void setSelectdefine(Selectdefine selectdefine) {
		this.selectdefine = selectdefine;
	}
	public ActionIF getAction() {
		return action;
	}
	public void setAction(ActionIF action) {
		this.action = action;
	}
	public Conddefine getCond() {
		return cond;
	}
	public void setCond(Conddefine cond) {
		this.cond = cond;
	}
	public Actiondefine(ActionIF action) {
		this.action = action;
	}
	public Actiondefine() {
		
	}
	/**
	 * 设置Action参数值，参数值是表达式
	 * 
	 * @param paramname 参数名称
	 * @param paramexpr 参数值（表达式）
	 */
	public void setActionparamvalue(String paramname,String paramexpr) {
		action.setParamvalue(paramname,paramexpr);
	}

	public boolean isSelectdefine() {
		
		if (this.selectdefine!=null) return true;
		return false;
	}
	/**
	 * 该Action自定义的数据查询
	 * @param con 数据库连接
	 * @return 查询结果
	 */
	public DBTableModel fetchData(Connection con,String primarykey) throws Exception {
		return this.selectdefine.fetchData(con, primarykey);
	}
	/**
	 * 该ACTION的条件
	 * @param con 数据库连接
	 * @param dbmodel 配置定义的主数据
	 * @param primarykey 实例主键
	 * @return 如果=true，表示逻辑条件成立，需要执行ACTION；否则不
	 * 
	 * 注意： 该函数不能对数据库数据更新，可以返回false+日志，进行业务逻辑错误处理
	 */
	public boolean isCondtrue(Connection con, DBTableModel dbmodel, String primarykey) throws Exception {
		// No condition means the action always runs.
		if (this.cond == null) return true;
		return this.cond.isTrue(con, dbmodel, primarykey);
	}
	/**
	 * 执行逻辑，一行一次
	 * @param con           数据库连接
	 * @param actiondbmodel 自定义数据，可能引用mastermodel的数据
	 * @param primarykey    实例主键 
	 */
	public void executeAction(Connection con, DBTableModel actiondbmodel,String primarykey) throws Exception {
		// The action runs once per row; with zero rows it never runs.
		for (int i=0;i<actiondbmodel.getRowCount();i++) {
			int rowNum =i;
			// The map is rebuilt for each row, as the expressions are worked out on that row.
			HashMap<String,String> param = new HashMap<String,String>();
			for (ActionParam p: this.action.getParamdescs()) {
				String expr = p.getValue();
				String value = this.calcExpr(con, actiondbmodel, primarykey, rowNum, expr);
				// Keys use the registered parameter name, which is what getParamvalue in the
				// action looks up.
				param.put(p.getParamname(), value);
			}
			this.action.executeAction(con, param);
		}
	}
	/**
	 * 计算表达式值，{列名}取该行的值
	 * @param row 行号
	 * @param expr 表达式
	 * @return 表达式计算结果
	 */
	protected String calcExpr(Connection con, DBTableModel mastermodel, String primarykey,int row,String expr) throws Exception {
		return new Exprcalcer(mastermodel).calc(row, expr);
	}
	
	
	
}
