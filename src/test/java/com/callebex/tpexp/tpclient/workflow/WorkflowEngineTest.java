/*
 * Runs transaction definitions through WorkflowEngine over two in-memory tables. An order is
 * selected by key and its condition is checked against that order's columns. Each action then runs
 * with parameter values computed from expressions in braces. Action A runs once per row of its own
 * select on the order lines; action B runs once for the order. Recorder actions append what they
 * receive to runs, which starts empty for each test because each test gets a new instance.
 */
package com.callebex.tpexp.tpclient.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.callebex.tpexp.tpclient.actionsetup.ActionParam;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WorkflowEngineTest {

	/**
	 * Static so that the BeforeAll setup and every test share one connection to the in-memory
	 * database.
	 */
	static Connection con;

	List<String> runs = new ArrayList<String>();

	/** an action of the caller's: notes its name and the values it was handed */
	class Recorder extends Actionbase {
		Recorder(String name, String... params) {
			super(name);
			for (String p : params)
				addParam(p, ActionParam.paramtype_string);
		}

		/**
		 * paramap is copied into a TreeMap so the recorded string lists the parameters in key
		 * order.
		 */
		public int executeAction(Connection con, HashMap<String, String> paramap) {
			runs.add(getActionname() + new TreeMap<String, String>(paramap));
			return 0;
		}
	}

	@BeforeAll
	static void orders() throws Exception {
		con = DriverManager.getConnection("jdbc:h2:mem:workflow;MODE=Oracle;DB_CLOSE_DELAY=-1");
		Statement st = con.createStatement();
		st.execute("create table t_order(orderid number primary key, custid varchar2(10), total number)");
		st.execute("create table t_orderline(orderid number, goodsid varchar2(10), qty number)");
		// Order 1 has total 100 and order 2 has total 0, so {total}>0 holds only for order 1.
		st.execute("insert into t_order values (1, 'C1', 100), (2, 'C2', 0)");
		st.execute("insert into t_orderline values (1, 'G1', 3), (1, 'G2', 0), (1, 'G3', 5), (2, 'G4', 7)");
	}

	Trandefine tran() {
		Trandefine tran = new Trandefine("订单");
		tran.setSelect(new Selectdefine("t_order", "orderid"));
		tran.setCond(new Conddefine("{total}>0"));
		Actiondefine a = new Actiondefine(new Recorder("A", "goodsid", "qty"));
		// The ? takes the order key, and order by goodsid fixes the order of A's runs.
		a.setSelectdefine(new Selectdefine("select goodsid, qty from t_orderline where orderid = ? order by goodsid"));
		a.setActionparamvalue("goodsid", "{goodsid}");
		// Evaluated per line: qty 3 gives 6, 0 gives 0 and 5 gives 10.
		a.setActionparamvalue("qty", "{qty}*2");
		tran.addActiondefine(a);
		Actiondefine b = new Actiondefine(new Recorder("B", "cust"));
		// B has no select of its own, so {custid} is taken from the order row and B runs once.
		b.setActionparamvalue("cust", "{custid}");
		tran.addActiondefine(b);
		return tran;
	}

	@Test
	void eachActionRunsPerRowWithThatRowsValues() throws Exception {
		new WorkflowEngine().processTran(con, tran(), "1");
		// The line G2 with qty 0 still runs A; the transaction's condition does not filter an
		// action's own rows.
		assertEquals(List.of("A{goodsid=G1, qty=6}", "A{goodsid=G2, qty=0}", "A{goodsid=G3, qty=10}",
				"B{cust=C1}"), runs);
	}

	@Test
	void aFalseConditionRunsNoAction() throws Exception {
		new WorkflowEngine().processTran(con, tran(), "2");
		assertEquals(List.of(), runs);
	}

	@Test
	void aTransactionWithoutConditionRunsItsActions() throws Exception {
		Trandefine tran = tran();
		// Without a condition order 2 runs too; its one line, G4 with qty 7, gives qty=14.
		tran.setCond(null);
		new WorkflowEngine().processTran(con, tran, "2");
		assertEquals(List.of("A{goodsid=G4, qty=14}", "B{cust=C2}"), runs);
	}
}
