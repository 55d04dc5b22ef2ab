/*
 * Drives one shared DbcacheSetupFrame through the life of the 水果缓存 cache. setUp gives t_kc_fruit
 * exactly four rows, opens the frame and finds its master and detail tables. The ordered tests
 * then create the cache from that table, trim its columns and flag fruitname, save it, rebuild and
 * search it, and finally delete it. Each test relies on what the previous one left, so the @Order
 * values, not the method names, set the sequence. Dialogs the frame opens are answered through
 * Swinghelp.run, and stored settings are read back by parsing the params JSON into
 * DbcacheSaveclass.
 */
package com.callebex.tpexp.tpclient.actionsetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.np.communicate.ParamCommand;
import com.callebex.np.gui.control.CCheckBox;
import com.callebex.np.gui.control.CFormatTextField;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.DefaultNPParam;

import com.google.gson.Gson;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Jobs K1-K5 through DbcacheSetupFrame, then the cache parameters JSON and the search by pinyin
 * initials.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DbcacheSetupFrameTest {
	static DbcacheSetupFrame frame;
	/**
	 * The first MasterTable and DetailTable found in the content pane; they hold the cache list
	 * and the column list of the selected cache.
	 */
	static DbcacheSetupFrame.MasterTable master;
	static DbcacheSetupFrame.DetailTable detail;

	@BeforeAll
	static void setUp() throws Exception {
		DefaultNPParam.debug = 1;
		// Must come before getConnection, since this first request brings up the server whose
		// database the tp.server.dburl URL then reaches.
		Swinghelp.request("tp:查询所有服务器缓存"); // starts the server and its schema
		Connection con = DriverManager.getConnection(System.getProperty("tp.server.dburl"), "sa", "");
		Statement st = con.createStatement();
		// Created only if missing and emptied on the next statements, so every run starts with
		// exactly the four rows inserted below.
		st.execute("create table if not exists t_kc_fruit (fruitid number(18) primary key, fruitcode varchar2(20),"
				+ " fruitname varchar2(40), price number(12,2))");
		// The column comment is what k1 expects to see as the title of the detail row for
		// fruitname.
		st.execute("comment on column t_kc_fruit.fruitname is '水果名称'");
		st.execute("delete from t_kc_fruit");
		// The names and codes here, in particular F01 and P04, are what the k5 searches are
		// expected to find.
		st.execute("insert into t_kc_fruit values (1, 'F01', '苹果', 3.5), (2, 'F02', '葡萄', 9),"
				+ " (3, 'F03', '香蕉', 2), (4, 'P04', '菠萝', 6)");
		con.close();
		// The frame is built and shown on the event thread; the static fields set there can be
		// read by the tests because invokeAndWait returns only after the task has finished.
		Swinghelp.onEdt(() -> {
			frame = new DbcacheSetupFrame();
			frame.pack();
			frame.setVisible(true);
			master = Swinghelp.find(frame.getContentPane(), DbcacheSetupFrame.MasterTable.class, null);
			detail = Swinghelp.find(frame.getContentPane(), DbcacheSetupFrame.DetailTable.class, null);
		});
	}

	@AfterAll
	static void tearDown() throws Exception {
		Swinghelp.onEdt(() -> frame.dispose());
	}

	/**
	 * Joins the colname of every detail row in model order, each followed by a space, for example
	 * "fruitid fruitcode fruitname " once price is removed.
	 */
	static String columns() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < detail.getDbmodel().getRowCount(); i++)
			sb.append(detail.getDbmodel().getItemValue(i, "colname") + " ");
		return sb.toString();
	}

	/**
	 * Finds the 水果缓存 row in the given list and parses its params column with Gson into
	 * DbcacheSaveclass.
	 */
	static DbcacheSaveclass params(DBTableModel list) {
		int row = list.searchColumnvalue("cachename", "水果缓存");
		return new Gson().fromJson(list.getItemValue(row, "params"), DbcacheSaveclass.class);
	}

	/**
	 * Sends the cache name and the search text to the indexed cache query and returns the rows it
	 * finds.
	 */
	static DBTableModel search(String text) throws Exception {
		ParamCommand pc = new ParamCommand();
		pc.addParam("cachename", "水果缓存");
		pc.addParam("searchtext", text);
		return Swinghelp.request("tp:查询带索引缓存", pc);
	}

	@Test
	@Order(1)
	void k1CreateCacheFromTable() throws Exception {
		// Narrows the table list with "t_kc_fr", selects the T_KC_FRUIT row by its upper-case name
		// and calls genDbcache; the callback names the cache, clears disaccset and presses OK in
		// the dialog that opens.
		Swinghelp.run(() -> {
			frame.searchTableComp.search("", "t_kc_fr");
			frame.searchTableComp.getTable().setRow(
					frame.searchTableComp.getDbmodel().searchColumnvalue("tablename", "T_KC_FRUIT"));
			frame.genDbcache();
		}, d -> {
			Swinghelp.find(d, CFormatTextField.class, "cachename").setText("水果缓存");
			Swinghelp.find(d, CCheckBox.class, "disaccset").setSelected(false);
			Swinghelp.find(d, JButton.class, "OK").doClick();
		});
		// Exactly one dialog, the new-cache one, was answered during the run.
		assertEquals("[新建数据库缓存。]", Swinghelp.answered.toString());
		int row = master.getRow();
		assertEquals("水果缓存", master.getDbmodel().getItemValue(row, "cachename"));
		assertEquals("t_kc_fruit", master.getDbmodel().getItemValue(row, "tablename"));
		// The cleared check box is stored as "0".
		assertEquals("0", master.getDbmodel().getItemValue(row, "disaccset"));
		// All four table columns are taken over, in table order.
		assertEquals("fruitid fruitcode fruitname price ", columns());
		assertEquals("水果名称", detail.getDbmodel().getItemValue(2, "title"));
	}

	@Test
	@Order(2)
	void k2ChooseColumnsAndChineseIndex() throws Exception {
		// Row 3 is price; the delete asks for confirmation, which Swinghelp.yes answers.
		Swinghelp.run(() -> {
			detail.setRowSelectionInterval(3, 3);
			frame.delcolfromdbcache();
		}, Swinghelp::yes);
		assertEquals("fruitid fruitcode fruitname ", columns());
		// addcol2dbcache brings price back at the end of the list; it is then removed again, so
		// three columns remain.
		Swinghelp.onEdt(() -> frame.addcol2dbcache());
		assertEquals("fruitid fruitcode fruitname price ", columns());
		Swinghelp.run(() -> {
			detail.setRowSelectionInterval(3, 3);
			frame.delcolfromdbcache();
		}, Swinghelp::yes);
		Swinghelp.onEdt(() -> {
			// Flags row 2, fruitname, as chinese; syncParamsToRow writes the detail settings into
			// the master row's params, which params reads without anything being saved yet.
			detail.getDbmodel().setItemValue(2, "chineseflag", "1");
			frame.syncParamsToRow();
		});
		DbcacheSaveclass p = params(master.getDbmodel());
		assertEquals(3, p.cols.size());
		assertEquals("fruitname", p.chinesecols.get("fruitname"));
	}

	@Test
	@Order(3)
	void k3SaveCacheDefinition() throws Exception {
		// saveDbcache must return 0; the assertion runs on the event thread and onEdt rethrows its
		// failure here.
		Swinghelp.onEdt(() -> assertEquals(0, frame.saveDbcache()));
		// Read back from the server, so the checks below cover what was stored rather than the
		// frame's own row.
		DbcacheSaveclass p = params(Swinghelp.request("tp:查询所有服务器缓存"));
		// the parameters JSON: name, table, columns, every column searchable, flagged ones chinese
		assertEquals("水果缓存", p.cachename);
		assertEquals("t_kc_fruit", p.tablename);
		assertEquals("0", p.disaccset);
		// Index 1 is fruitcode, whose varchar2 column is reported with the type varchar.
		assertEquals("fruitcode", p.cols.get(1).getColname());
		assertEquals("varchar", p.cols.get(1).getColtype());
		// All three remaining columns are searchable; price was removed, so it has no entry and
		// get returns null.
		assertEquals(3, p.searchablecols.size());
		assertEquals(1, p.chinesecols.size());
		assertNull(p.searchablecols.get("price"));
	}

	@Test
	@Order(4)
	void k5RebuildCacheAndSearch() throws Exception {
		// Selects the cache row and rebuilds it; the one dialog shown is answered with yes and is
		// expected to carry the title 生成成功.
		Swinghelp.run(() -> {
			int row = master.getDbmodel().searchColumnvalue("cachename", "水果缓存");
			master.setRowSelectionInterval(row, row);
			frame.rebuildCache();
		}, Swinghelp::yes);
		assertEquals("[生成成功]", Swinghelp.answered.toString());

		// "*:*" returns all four rows of the table.
		assertEquals(4, search("*:*").getRowCount());
		DBTableModel found = search("pg"); // pinyin initials of 苹果
		assertEquals(1, found.getRowCount());
		assertEquals("苹果", found.getItemValue(0, "fruitname"));
		assertEquals("F01", found.getItemValue(0, "fruitcode"));
		// Without a leading * the text is matched from the start, so "p" hits the two names whose
		// initials start with p and the code P04.
		assertEquals(3, search("p").getRowCount()); // 苹果 pg, 葡萄 pt, code P04
		found = search("*j"); // contains: 香蕉 xj
		assertEquals(1, found.getRowCount());
		assertEquals("香蕉", found.getItemValue(0, "fruitname"));
	}

	@Test
	@Order(5)
	void k4DeleteCache() throws Exception {
		// Selects the cache and deletes it after confirmation; the server list then no longer
		// contains it, so searchColumnvalue returns -1.
		Swinghelp.run(() -> {
			master.setRow(master.getDbmodel().searchColumnvalue("cachename", "水果缓存"));
			frame.delDbcache();
		}, Swinghelp::yes);
		assertEquals("[确认删除]", Swinghelp.answered.toString());
		assertEquals(-1, Swinghelp.request("tp:查询所有服务器缓存").searchColumnvalue("cachename", "水果缓存"));
	}
}
