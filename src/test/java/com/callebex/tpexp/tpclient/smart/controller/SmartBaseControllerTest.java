/*
 * Drives a page-controller subclass against a 30-row order table. A query builds its select from
 * the table's database columns, the subclass's where text, other wheres, the account set and the
 * sort order. The rows are filled asynchronously, and AfterRetrieveFinish counts down the latch
 * the tests wait on. The controller records row changes, mapped method calls and key commands in
 * calls. Each test makes its own component and controller; the table is created once for all of
 * them.
 */
package com.callebex.tpexp.tpclient.smart.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.component.CompModel;
import com.callebex.tpexp.tpclient.component.Compbase;
import com.callebex.tpexp.tpclient.component.Tablecomp;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A page controller as a page developer subclasses it: queries through the large-query request
 * (with its wait dialog) and through the table model's paged retrieve, and mapped requests.
 */
class SmartBaseControllerTest {

	/**
	 * Rows: orderid 1 to 30, custname c0 to c2 by orderid mod 3, qty equal to orderid mod 10, and
	 * account set 1 up to orderid 25, 2 after that.
	 */
	@BeforeAll
	static void setUp() throws Exception {
		DefaultNPParam.debug = 1;
		Connection con = DriverManager.getConnection(System.getProperty("tp.server.dburl"), "sa", "");
		Statement st = con.createStatement();
		st.execute("create table t_sc_order (orderid number(18) primary key, custname varchar2(40), qty number(10), accountsetid number(18))");
		st.execute("insert into t_sc_order select x, 'c'||mod(x,3), mod(x,10), case when x<=25 then 1 else 2 end from system_range(1,30)");
		con.close();
	}

	/** the controller of an order page */
	static class Ordercontroller extends SmartBaseController {
		String wheres = "qty>=5";
		/**
		 * Counted down when a retrieve finishes; a test that retrieves twice must replace it
		 * before the second retrieve.
		 */
		CountDownLatch finished = new CountDownLatch(1);
		Vector<String> calls = new Vector<String>();

		protected void onInitController(String compnames) {
			setSqlorder("qty desc, orderid");
		}

		/**
		 * Maps the command name 導出-style entry 导出 to the method export, which doSendRequest then
		 * calls by name.
		 */
		public void onInitMethodcmdmap() {
			methodcmdmap.put("导出", "export");
		}

		public void export() {
			calls.add("export");
		}

		protected void onKeycmdHandler(String keycmd) {
			calls.add("handler " + keycmd);
		}

		/**
		 * The query's own where text: null cancels the query, and empty leaves only the other
		 * conditions.
		 */
		protected String getQueryReturnWheres() {
			return wheres;
		}

		protected int onRowchangedAfter(ISppaneComponent eventcomp, int orirow, int row) {
			calls.add("row " + row);
			return 0;
		}

		protected void AfterRetrieveFinish() {
			finished.countDown();
		}
	}

	/**
	 * Each call builds a new component over the same table, with its columns read from the
	 * database.
	 */
	static Tablecomp table() {
		CompModel m = new CompModel();
		m.setCompname("sctestorder_table");
		m.setComptype(Compbase.comptype_table);
		m.setDbtablename("t_sc_order");
		m.setDbviewname("t_sc_order");
		m.getInfos().addAll(CompModel.createCols("t_sc_order", "t_sc_order"));
		return Tablecomp.createComp(m);
	}

	static Ordercontroller controller() {
		Ordercontroller c = new Ordercontroller();
		c.initController(null, "sctestorder_table");
		return c;
	}

	@Test
	void largeQueryFillsTheTableSorted() throws Exception {
		Tablecomp table = table();
		Ordercontroller c = controller();
		c.doQuery(table, new CompEventDefine("命令:查询"));
		assertTrue(c.finished.await(20, TimeUnit.SECONDS));
		// qty 5..9 of account set 1 (rows 1-25), highest first
		assertEquals(11, table.getRowcount());
		assertEquals("9", table.getItemvalue(0, "qty"));
		assertEquals("9", table.getItemvalue(0, "orderid"));
		assertEquals(0, table.getRow());
		// Filling the table moves the current row to 0, which reaches onRowchangedAfter.
		assertEquals("row 0", c.calls.lastElement());
		assertEquals("select orderid,custname,qty,accountsetid from t_sc_order where qty>=5 and accountsetid=1"
				+ " order by qty desc, orderid", c.lastselectsql);
	}

	@Test
	void aDirectRetrieveRunsTheGivenStatement() throws Exception {
		Tablecomp table = table();
		Ordercontroller c = controller();
		c.doQuery(table, new CompEventDefine("命令:查询"));
		assertTrue(c.finished.await(20, TimeUnit.SECONDS));
		// a subclass then retrieves with a statement of its own
		c.finished = new CountDownLatch(1);
		c.doRetrieve("select orderid,custname,qty,accountsetid from t_sc_order where orderid=3", table);
		assertTrue(c.finished.await(20, TimeUnit.SECONDS));
		assertEquals(1, table.getRowcount());
		assertEquals("3", table.getItemvalue(0, "orderid"));
	}

	@Test
	void pagedRetrieveFillsTheTable() throws Exception {
		Tablecomp table = table();
		Ordercontroller c = controller();
		// Without the large query, the model's paged retrieve runs; with empty wheres only the
		// account set limits the rows, giving 25.
		c.setUselargequery(false);
		c.wheres = "";
		c.doQuery(table, new CompEventDefine("命令:查询"));
		assertTrue(c.finished.await(20, TimeUnit.SECONDS));
		assertEquals(25, table.getRowcount());
		assertEquals("9", table.getItemvalue(0, "qty"));
		assertEquals(0, table.getRow());
	}

	@Test
	void nullWheresCancelAndOnlyDatabaseColumnsAreSelected() throws Exception {
		Tablecomp table = table();
		Ordercontroller c = controller();
		c.wheres = null;
		c.doQuery(table, new CompEventDefine("命令:查询"));
		// A null where text stops the query before any select is built, so lastselectsql stays
		// empty.
		assertEquals("", c.lastselectsql);
		// A column marked as not from the database is left out of the select list.
		table.getDbmodel().getColumninfo("custname").setDbcolumn(false);
		c.setOtherwheres("custname='c1'");
		c.setSqlorder("");
		// getRetrieveSql uses the given condition as it stands, with no other wheres, account set
		// or order added, as the expected statement shows.
		c.getRetrieveSql("qty=1", table);
		assertTrue(c.finished.await(20, TimeUnit.SECONDS));
		assertEquals("select orderid,qty,accountsetid from t_sc_order where qty=1", c.lastselectsql);
		// other wheres and the account set join the query's own condition
		c.execQuery("qty=1", table);
		assertEquals("select orderid,qty,accountsetid from t_sc_order where qty=1 and custname='c1' and accountsetid=1",
				c.lastselectsql);
	}

	@Test
	void sendRequestCallsTheMappedMethodThenTheHandler() {
		// The event name is read from the 事件名 parameter. A name in methodcmdmap runs its method
		// and then the key handler; an unmapped name reaches only the handler.
		Ordercontroller c = controller();
		CompEventDefine ev = new CompEventDefine("命令:发送请求");
		ev.addParam(new com.callebex.tpexp.tpclient.method.Stringparam("事件名"));
		ev.setParamvalue("事件名", "导出");
		c.doSendRequest(ev);
		ev.setParamvalue("事件名", "打印");
		c.doSendRequest(ev);
		assertEquals("[export, handler 导出, handler 打印]", c.calls.toString());
	}
}
