/*
 * Drives the page runner and its components against t_rt_class in the database named by the
 * tp.server.dburl property, which this class reads but does not set. The page definition PAGE is
 * either written to a file and loaded into a run frame and a run dialog, or loaded straight into a
 * page whose SpcompManager is put in run mode. Tests add Testmethod to that manager, or build
 * table, tree and card components from model(), and check commands, queries, tree loading,
 * sequence numbers, paging and account-set filtering. The six rows are created once for the whole
 * class, and every test reads them.
 */
package com.callebex.tpexp.tpclient.freepage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.TableSearcher;
import com.callebex.np.gui.util.RemoteSelectHelper;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.component.Cardcomp;
import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.component.CompFactory;
import com.callebex.tpexp.tpclient.component.CompModel;
import com.callebex.tpexp.tpclient.component.Compbase;
import com.callebex.tpexp.tpclient.component.DbcacheSearchtableComp;
import com.callebex.tpexp.tpclient.component.TreeComp;
import com.callebex.tpexp.tpclient.component.Tablecomp;
import com.callebex.tpexp.tpclient.config.SplitpageConfig;
import com.callebex.tpexp.tpclient.method.CompmethodDefine;
import com.callebex.tpexp.tpclient.page.Pagedefine;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The page runner and its components on a table of the in-memory database (jobs R1-R10).
 */
class RunpageTest {

	/**
	 * One rect of 500 by 300 holds the component tp.系统表定义列表, and the toolbar has one command,
	 * 命令:查询, aimed at the method named rtest.
	 */
	static final String PAGE = "{\"savepage\":{\"pagename\":\"rtest.页面\",\"pagetitle\":\"运行测试\","
			+ "\"displaytype\":\"在对话框显示\",\"predefinesize\":{\"width\":500,\"height\":300}},"
			+ "\"saverects\":[{\"left\":0,\"top\":0,\"width\":500,\"height\":300,\"splitbarwidth\":4,"
			+ "\"splitdirection\":0,\"splitpostype\":0,\"splitmoveable\":true,\"splitpos\":0.5,\"minsplitdistance\":30,"
			+ "\"splited\":false,\"splitbarrect\":{\"x\":0,\"y\":0,\"width\":0,\"height\":0},\"selected\":false,"
			+ "\"compnames\":[\"tp.系统表定义列表\"],\"titles\":[\"表\"],\"titlebarheights\":[26]}],"
			+ "\"savemethods\":[],\"rootcmditem\":{\"code\":\"\",\"title\":\"\",\"command\":\"\",\"hotkey\":\"\",\"children\":["
			+ "{\"code\":\"1\",\"title\":\"查询\",\"command\":\"命令:查询\",\"targetmethodname\":\"rtest\",\"hotkey\":\"F5\",\"children\":[]}]}}";

	@TempDir
	static Path dir;

	@BeforeAll
	static void setUp() throws Exception {
		DefaultNPParam.debug = 1;
		Connection con = DriverManager.getConnection(System.getProperty("tp.server.dburl"), "sa", "");
		Statement st = con.createStatement();
		st.execute("create table t_rt_class (classid number(18) primary key, classcode varchar2(40), classname varchar2(40), accountsetid number(18))");
		st.execute("create sequence t_rt_class_seq start with 100");
		// Five rows are in account set 1 and one, code 03, is in set 2; codes with dots nest under
		// the code before the last dot, so 01.02.01 sits under 01.02, which sits under 01.
		st.execute("insert into t_rt_class values (1, '01', 'food', 1), (2, '01.01', 'cake', 1), (3, '01.02', 'drink', 1),"
				+ " (4, '01.02.01', 'juice', 1), (5, '02', 'daily', 1), (6, '03', 'other set', 2)");
		con.close();
	}

	/** A page method as a user's method class would be: it counts and answers events. */
	static class Testmethod extends CompmethodDefine {
		Vector<String> events = new Vector<String>();
		/**
		 * The value onCompevent returns for 命令:关闭, which closeWindow passes back to its caller.
		 */
		int answer = 0;

		Testmethod() {
			super("rtest");
		}

		public int onCompevent(com.callebex.tpexp.tpclient.freepage.ISppaneComponent comp, CompEventDefine event) {
			events.add(event.getEventname());
			// Every event is recorded, but only the close command gets answer; all others get 0.
			return event.getEventname().equals("命令:关闭") ? answer : 0;
		}

		public int installMethod(com.callebex.tpexp.tpclient.method.ISpCompmanager mgr) {
			super.installMethod(mgr);
			// closing the page sends 命令:关闭 to the methods bound to it (no target)
			((SpcompManager) mgr).installCompeventListener("命令:关闭", "", this);
			return 0;
		}

		int query(com.callebex.tpexp.tpclient.freepage.ISppaneComponent comp) {
			// queryAll fills the component with rows, so it is reached only through a page method
			// bound to a manager.
			return queryAll(comp);
		}
	}

	static CompModel model(String type) {
		CompModel m = new CompModel();
		m.setCompname("rtest." + type);
		m.setComptype(type);
		m.setDbtablename("t_rt_class");
		m.setDbviewname("t_rt_class");
		m.setCodecolname("classcode");
		m.setTitlecolname("classname");
		// Columns come from the database table, so components built from this model see all four
		// columns.
		m.getInfos().addAll(CompModel.createCols("t_rt_class", "t_rt_class"));
		return m;
	}

	static File pagefile() throws Exception {
		File f = dir.resolve("page.freepage").toFile();
		// The page file is written in the default charset, the one the loaders read it with.
		Files.write(f.toPath(), PAGE.getBytes(Charset.defaultCharset()));
		return f;
	}

	static SpcompManager loadPage() throws Exception {
		Pagedefine page = Pagedefine.newPage();
		SplitpageConfig.loadConfig(page, new BufferedReader(new StringReader(PAGE)));
		SpcompManager mgr = page.getSplitpane().getCompmanager();
		// Run mode is set after loading, before any method or command is used.
		mgr.setRunmode(true);
		return mgr;
	}

	@Test
	void runsAsFrameAndAsDialogAtSavedSize() throws Exception {
		File f = pagefile();
		SwingUtilities.invokeAndWait(() -> {
			SplitpagerunFrame frame = new SplitpagerunFrame();
			frame.pack();
			frame.load(f);
			// The saved size is 500 by 300, yet the window must be 30 pixels taller, the same for
			// frame and dialog.
			assertEquals(new Dimension(500, 330), frame.getSize());
			assertEquals("运行测试", frame.getTitle());
			frame.dispose();
			SplitpagerunDlg dlg = new SplitpagerunDlg();
			dlg.pack();
			dlg.load(f);
			assertEquals(new Dimension(500, 330), dlg.getSize());
			dlg.dispose();
		});
	}

	@Test
	void toolbarCommandAndCloseReachTheMethod() throws Exception {
		SpcompManager mgr = loadPage();
		Testmethod m = new Testmethod();
		mgr.addMethod(m);
		// The command reaches the method named rtest, which returns 0 and records the event name.
		assertEquals(0, mgr.onToolbarcommand("查询", "命令:查询", "rtest"));
		assertEquals("命令:查询", m.events.lastElement());
		m.answer = 1;
		// closeWindow returns the method's answer to 命令:关闭: 1 the first time, 0 once the answer is
		// reset.
		assertEquals(1, mgr.closeWindow());
		m.answer = 0;
		assertEquals(0, mgr.closeWindow());
	}

	@Test
	void tabbedRectLoadsWhenOneOfItsComponentsIsMissing() throws Exception {
		Pagedefine page = Pagedefine.newPage();
		SplitpageConfig.loadConfig(page, new BufferedReader(new StringReader(PAGE
				.replace("[\"tp.系统表定义列表\"],\"titles\":[\"表\"],\"titlebarheights\":[26]",
						"[\"tp.系统表定义列表\",\"rtest.无此元件\"],\"titles\":[\"表\",\"无\"],\"titlebarheights\":[26,26]"))));
		SpcompManager mgr = page.getSplitpane().getCompmanager();
		assertEquals(1, mgr.getRootrect().getTabcomps().size());
		assertEquals("rtest.页面", mgr.getPagename());
	}

	@Test
	void queryAllFillsATableOfTheOperatorsAccountSet() throws Exception {
		SpcompManager mgr = loadPage();
		Testmethod m = new Testmethod();
		mgr.addMethod(m);
		Tablecomp table = Tablecomp.createComp(model(Compbase.comptype_table));
		assertEquals(0, m.query(table));
		// Six rows exist, but only the five of account set 1 are loaded, and the first row is
		// selected.
		assertEquals(5, table.getRowcount());
		assertEquals(0, table.getRow());
		// text search in the table (Ctrl+F, Ctrl+K)
		TableSearcher searcher = new TableSearcher(table.getTable());
		// Rows are 01, 01.01, 01.02, 01.02.01 and 02, so 01. first matches row 1 and the next
		// match is row 2.
		assertEquals(1, searcher.search("01."));
		assertEquals(2, searcher.searchNext());
	}

	@Test
	void cacheSearchComponentSearchesTheServerCache() throws Exception {
		DbcacheSearchtableComp comp = (DbcacheSearchtableComp) CompFactory.createComp("tp.系统表定义列表");
		// The search text t_rt must find the table, which H2 reports under the upper-case name
		// T_RT_CLASS.
		comp.search("", "t_rt");
		DBTableModel dm = comp.getDbmodel();
		assertTrue(dm.searchColumnvalue("tablename", "T_RT_CLASS") >= 0);
	}

	@Test
	void treeLoadsChildrenByCodePrefix() throws Exception {
		TreeComp tree = TreeComp.createComp(model(Compbase.comptype_tree));
		RemoteSelectHelper top = new RemoteSelectHelper("t_rt_class");
		top.setOtherwheres("classcode not like '%.%'");
		// Adds the component's own conditions to the query, so of 01, 02 and 03 only the two rows
		// of account set 1 are loaded.
		tree.getRemoteOtherWheres(top);
		tree.getDbmodel().bindMemds(top.select());
		tree.dataChanged();
		assertEquals(2, tree.getRowcount());
		javax.swing.JTree jt = ((com.callebex.tpexp.tpclient.component.TreecompPane) tree.getEditcomp()).getTreecontrol();
		TreePath food = jt.getPathForRow(1);
		// Selecting the node of 01 loads the three rows whose codes start with 01., so two rows
		// become five.
		jt.setSelectionPath(food);
		assertEquals(5, tree.getRowcount());
	}

	@Test
	void treeLoadsTheParentsOfASelectedRow() throws Exception {
		TreeComp tree = TreeComp.createComp(model(Compbase.comptype_tree));
		RemoteSelectHelper juice = new RemoteSelectHelper("t_rt_class");
		juice.addparam("classcode", "=", "01.02.01", RemoteSelectHelper.VARCHAR);
		tree.getRemoteOtherWheres(juice);
		tree.getDbmodel().bindMemds(juice.select());
		tree.dataChanged();
		// Selecting juice loads its parents by code, 01.02 and then 01, giving three rows.
		tree.setRow(0);
		assertEquals(3, tree.getRowcount()); // juice, drink and food
	}

	@Test
	void treeQuerySortsTheLoadedRowsByCode() throws Exception {
		Connection con = DriverManager.getConnection(System.getProperty("tp.server.dburl"), "sa", "");
		// The copy is stored in descending code order, so a first row of 01 shows that the tree
		// query sorted by code itself.
		con.createStatement().execute("create table t_rt_tree as select * from t_rt_class order by classcode desc");
		con.close();
		CompModel m = model(Compbase.comptype_tree);
		m.setDbviewname("t_rt_tree");
		TreeComp tree = TreeComp.createComp(m);
		assertEquals(0, tree.dbQuery("classcode", ""));
		assertEquals("01", tree.getItemvalue(0, "classcode"));
	}

	@Test
	void newRecordTakesItsNumberFromTheSequence() throws Exception {
		Compbase card = Cardcomp.createComp(model(Compbase.comptype_card));
		assertEquals(0, card.newRecord());
		assertEquals(1, card.getRowcount());
		// The sequence starts with 100, so the new row's key must be at least 100, and the unsaved
		// row marks the card modified.
		long id = Long.parseLong(card.getItemvalue(0, "classid"));
		assertTrue(id >= 100);
		assertTrue(card.isModified());
	}

	// ---- rules the jobs rest on ----

	@Test
	void whereLinesFromQueryLinesAreAndedWithBoundValues() throws Exception {
		RemoteSelectHelper rsh = new RemoteSelectHelper("t_rt_class");
		rsh.addparam("classname", "like", "%i%", RemoteSelectHelper.VARCHAR);
		rsh.addparam("classid", ">=", "3", RemoteSelectHelper.NUMBER);
		// The third line's value, quotes included, is compared as a plain value and matches no
		// name, so with all lines anded nothing is returned.
		rsh.addparam("classname", "=", "x' or '1'='1", RemoteSelectHelper.VARCHAR);
		assertEquals(0, rsh.select().getRowCount());
		RemoteSelectHelper rsh2 = new RemoteSelectHelper("t_rt_class");
		rsh2.addparam("classname", "like", "%i%", RemoteSelectHelper.VARCHAR);
		rsh2.addparam("classid", ">=", "3", RemoteSelectHelper.NUMBER);
		DBTableModel dm = rsh2.select();
		// Names containing i with classid of at least 3 give drink 3, juice 4 and daily 5; other
		// set has no i.
		assertEquals(3, dm.getRowCount()); // drink, juice, daily
	}

	@Test
	void pagingGivesAPageAndTellsWhetherMoreFollow() throws Exception {
		RemoteSelectHelper rsh = new RemoteSelectHelper("t_rt_class");
		rsh.orderAsc("classid");
		// In classid order, offset 4 holds ids 5 and 6, so the page starts at 5, counting the
		// offset from zero, and nothing follows id 6.
		DBTableModel dm = rsh.select(4, 2);
		assertEquals(2, dm.getRowCount());
		assertEquals("5", dm.getItemValue(0, "classid"));
		assertFalse(dm.hasmore());
	}

	@Test
	void accountSetFilterCanBeSwitchedOff() throws Exception {
		Tablecomp table = Tablecomp.createComp(model(Compbase.comptype_table));
		// Code 03 belongs to account set 2, so it stays hidden until the account-set filter is
		// switched off.
		assertEquals(0, table.dbQuery("classcode", "03"));
		assertEquals(0, table.getRowcount());
		table.filterAccountset(false);
		assertEquals(0, table.dbQuery("classcode", "03"));
		assertEquals(1, table.getRowcount());
	}
}
