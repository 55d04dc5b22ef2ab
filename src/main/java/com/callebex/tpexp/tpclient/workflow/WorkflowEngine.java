package com.callebex.tpexp.tpclient.workflow;

import com.callebex.np.gui.control.DBTableModel;

import java.sql.Connection;

import org.apache.log4j.Category;

/**
 * 执行工作流程
 */
public class WorkflowEngine {
	Category logger = Category.getInstance(WorkflowEngine.class);
	
	/**
	 * 处理一个事务
	 * @param con
	 * @param tran
	 * @param primarykey
	 * @throws Exception
	 */
	public void processTran(Connection con,Trandefine tran,String primarykey) throws Exception {
		logger.debug("事务开始，事务="+tran.getName()+",主键="+primarykey);
		// The transaction's select must be set; a missing condition counts as true,
		// as in Actiondefine.isCondtrue.
		DBTableModel mastermodel = tran.fetchData(con, primarykey);
		if (tran.getCond() != null && !tran.getCond().isTrue(con, mastermodel,primarykey)) {
			return;
		}
		logger.debug("事务="+tran.getName()+",主键="+primarykey+"，符合事务条件");
		for (Actiondefine ac: tran.getActiondefines()) {
			// Actions without their own select share the transaction's master data.
			DBTableModel actiondbmodel = mastermodel;
			if (ac.isSelectdefine()) {
				actiondbmodel = ac.fetchData(con,primarykey);
			}
			// A false condition skips only this action; later actions still run.
			if (!ac.isCondtrue(con, actiondbmodel, primarykey)) {
				continue;
			}
			logger.debug("action="+ac.getAction().getActionname()+"符合条件，执行");
			// Exceptions propagate and stop the remaining actions; any rollback is left to whoever
			// owns the connection.
			ac.executeAction(con, actiondbmodel, primarykey);
		}
		logger.debug("事务结束，事务="+tran.getName()+",主键="+primarykey);
	}
}
