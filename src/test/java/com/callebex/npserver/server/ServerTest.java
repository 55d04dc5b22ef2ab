/*
 * Runs against the in-process server over an H2 database in Oracle mode. setUp creates
 * t_test_goods with 5 rows, ids 1 to 4 in grp 1 and id 5 in grp 2, and t_test_big with 3000 rows.
 * Each test sends requests through SendHelper or the client helpers and checks the answer: paged
 * generic queries, action registration, trigger saving, sequences, chunked large queries and the
 * licence refusal.
 */
package com.callebex.npserver.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.CommandBase;
import com.callebex.np.communicate.DataCommand;
import com.callebex.np.communicate.ParamCommand;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.communicate.StringCommand;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.util.RemoteSelectHelper;
import com.callebex.np.util.LargeselectHelper;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.np.utils.SendHelper;
import com.callebex.tpexp.tpclient.actionsetup.ActiontriggerDbmodel;
import com.callebex.tpexp.tpclient.smart.util.LicenseInfoHelper;
import com.callebex.tpexp.tpclient.tphelper.Seqhelper;

import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServerTest {

	// the build's database when set: the server opens it once, whichever test sends first
	static final String URL = System.getProperty("tp.server.dburl", "jdbc:h2:mem:servertest;MODE=Oracle;DB_CLOSE_DELAY=-1");

	@BeforeAll
	static void setUp() throws Exception {
		// Setting the property makes the server and the other test classes open this same URL.
		System.setProperty("tp.server.dburl", URL);
		DefaultNPParam.debug = 1;
		Connection con = DriverManager.getConnection(URL, "sa", "");
		Statement st = con.createStatement();
		st.execute("create table t_test_goods (goodsid number(18) primary key, goodscode varchar2(40), grp number(4))");
		// case when x < 5 puts ids 1 to 4 in grp 1 and id 5 in grp 2.
		st.execute("insert into t_test_goods select x, 'G' || x, case when x < 5 then 1 else 2 end from system_range(1, 5)");
		st.execute("create table t_test_big (id number(18) primary key, memo varchar2(40))");
		st.execute("insert into t_test_big select x, random_uuid() from system_range(1, 3000)");
		con.close();
	}

	/**
	 * Builds a request with the given name, adds the commands in order and returns the server's
	 * response.
	 */
	static ServerResponse send(String name, CommandBase... commands) throws Exception {
		ClientRequest req = new ClientRequest(name);
		for (CommandBase c : commands)
			req.addCommand(c);
		return SendHelper.sendRequest(req);
	}

	@Test
	void genericQueryWithWhereAndPaging() throws Exception {
		RemoteSelectHelper rsh = new RemoteSelectHelper("t_test_goods");
		rsh.addparam("grp", "1");
		rsh.orderDesc("goodsid");
		// The grp 1 rows sorted descending are 4, 3, 2, 1. Starting at row 1 and taking 2 gives
		// ids 3 and 2, which the checks below expect.
		DBTableModel dm = rsh.select(1, 2);
		assertEquals(2, dm.getRowCount());
		assertEquals("3", dm.getItemValue(0, "goodsid"));
		assertEquals("G2", dm.getItemValue(1, "goodscode"));
		// Rows loaded from the server arrive with status 0, the saved state.
		assertEquals(0, dm.getdbStatus(0));
		// Id 1 is still left after the page, so hasmore is true.
		assertTrue(dm.hasmore());
	}

	@Test
	void registeredActionIsListed() throws Exception {
		ParamCommand pc = new ParamCommand();
		pc.addParam("actionname", "发货");
		pc.addParam("desc", "发货动作");
		pc.addParam("classname", "x.Sendaction");
		assertEquals("+OK", send("tp:登记新的服务器动作", pc).getCommand());
		// Registering the same action a second time is refused with -ERROR.
		assertTrue(send("tp:登记新的服务器动作", pc).getCommand().startsWith("-ERROR"));

		ServerResponse resp = send("tp:查询所有服务器动作");
		// The table of actions is the response's command at index 1.
		DBTableModel dm = ((DataCommand) resp.commandAt(1)).getDbmodel();
		// searchColumnvalue returns a negative index when no row matches, so a row of 0 or more
		// means the action was found.
		int row = dm.searchColumnvalue("actionname", "发货");
		assertTrue(row >= 0);
		assertEquals("发货动作", dm.getItemValue(row, "desc"));
	}

	@Test
	void savedTriggerIsListed() throws Exception {
		ActiontriggerDbmodel triggers = new ActiontriggerDbmodel();
		triggers.appendRow();
		triggers.setItemValue(0, "servercommand", "保存单据");
		triggers.setItemValue(0, "tablename", "t_test_goods");
		triggers.setItemValue(0, "eventname", "保存后");
		triggers.setItemValue(0, "actionname", "发货");
		triggers.setItemValue(0, "execorder", "1");
		DataCommand dc = new DataCommand();
		// Sends the model's modified rows, here the one appended row.
		dc.setDbmodel(triggers.getModifiedData());
		assertEquals("+OK", send("tp:保存服务器动作触发表", dc).getCommand());

		ServerResponse resp = send("tp:查询所有服务器动作触发表");
		DBTableModel dm = ((DataCommand) resp.commandAt(1)).getDbmodel();
		// Exactly one trigger is listed, so no other test saves a trigger in this database.
		assertEquals(1, dm.getRowCount());
		assertEquals("保存单据", dm.getItemValue(0, "servercommand"));
		assertEquals("1", dm.getItemValue(0, "execorder"));
		// seqid is filled in on save, since the row was sent without one.
		assertTrue(dm.getItemValue(0, "seqid").length() > 0);
	}

	@Test
	void sequencesIncrease() throws Exception {
		long a = Long.parseLong(Seqhelper.getSeq("t_smart_dev_seq", "t_smart_dev", "seqid"));
		long b = Long.parseLong(Seqhelper.getSeq("t_smart_dev_seq", "t_smart_dev", "seqid"));
		// Two calls on the same sequence give increasing numbers.
		assertTrue(b > a);
		// With an empty sequence name the answer is "6": the largest goodsid in t_test_goods, 5,
		// plus 1.
		assertEquals("6", Seqhelper.getSeq("", "t_test_goods", "goodsid"));
	}

	@Test
	void largeQueryReturnsEveryRow() throws Exception {
		ParamCommand pc = new ParamCommand();
		pc.addParam("sql", "select * from t_test_big");
		pc.addParam("startrow", "0");
		pc.addParam("maxrowcount", "0");
		ServerResponse first = send("np:大数据量查询", pc);
		ParamCommand status = (ParamCommand) first.commandAt(1);
		// The first answer reports finished as false with a length of one chunk, so 3000 rows take
		// more than one chunk.
		assertEquals("false", status.getValue("finished"));
		assertEquals(String.valueOf(QueryHandler.CHUNK), status.getValue("length"));
		ParamCommand end = new ParamCommand();
		end.addParam("jobid", status.getValue("jobid"));
		// Ends the job by the jobid from the first answer.
		assertEquals("+OK", send("np:大数据量查询结束", end).getCommand());

		// doSelect gathers all chunks: 3000 rows, and order by id puts id 3000 at index 2999.
		DBTableModel dm = new LargeselectHelper().doSelect("select * from t_test_big order by id", 0, 0);
		assertEquals(3000, dm.getRowCount());
		assertEquals("3000", dm.getItemValue(2999, "id"));
		assertEquals("id", dm.getColumnName(0)); // the header LargeselectHelper.main prints
	}

	@Test
	void licenceIsRefused() throws Exception {
		ClientRequest req = new ClientRequest("Smart:LoginLincensechecker");
		req.addCommand(new StringCommand("tp"));
		// The licence check for "tp" is answered with -ERROR.
		assertTrue(SendHelper.sendRequest(req).getCommand().startsWith("-ERROR"));

		// the refusal shows an error dialog, closed here
		final boolean[] result = { true };
		// The check shows a dialog and waits, so it runs on its own thread while this loop closes
		// any showing JDialog every 200 ms, for up to 30 seconds.
		Thread t = new Thread(() -> result[0] = LicenseInfoHelper.checkLoginLicense("tp"));
		t.start();
		long until = System.currentTimeMillis() + 30000;
		while (t.isAlive() && System.currentTimeMillis() < until) {
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing())
						w.dispose();
				}
			});
			t.join(200);
		}
		assertFalse(t.isAlive());
		assertFalse(result[0]);
	}
}
