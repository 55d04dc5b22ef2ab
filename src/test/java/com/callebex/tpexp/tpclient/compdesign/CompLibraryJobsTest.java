/*
 * Runs each component-library job as the main method of a nested class, in a separate JVM whose
 * working directory is a fresh temporary folder. Each child gets its own in-memory H2 database in
 * Oracle mode. setUp creates T_GOODS there and can generate components from it through generate,
 * which registers each name in comps/comps.txt and then saves its model file. A job reports
 * failure by throwing, usually through check, which makes the child exit non-zero; job turns that
 * into a failed assertion, and the test method then inspects the files the child left in dir. Jobs
 * that open setup frames end with System.exit(0).
 */
package com.callebex.tpexp.tpclient.compdesign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.ide.QueryColumn;
import com.callebex.ide.queryui.simple.SimpleQueryColumn;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.actionsetup.ListdbcachesearchComp;
import com.callebex.tpexp.tpclient.actionsetup.Swinghelp;
import com.callebex.tpexp.tpclient.component.CompFactory;
import com.callebex.tpexp.tpclient.component.CompModel;
import com.callebex.tpexp.tpclient.component.Compbase;
import com.callebex.tpexp.tpclient.component.DbcacheSearchtableComp;
import com.callebex.tpexp.tpclient.component.Tablecomp;
import com.callebex.tpexp.tpclient.hov.HovCol;
import com.callebex.tpexp.tpclient.rule.define.Rulebase;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The component-library jobs (元件库管理, 搜索服务器缓存元件设计). CompFactory and CompModel read
 * and write comps/ under the working directory, so every job runs in its own JVM started in a
 * temporary directory, on a table of its own in-memory database.
 */
class CompLibraryJobsTest {
	/**
	 * JUnit gives each test its own directory, so the comps/ folders and list files of different
	 * jobs never meet.
	 */
	@TempDir
	Path dir;

	/** runs main of the job class in dir; a job fails by throwing */
	void job(Class<?> main) throws Exception {
		// The child reuses this JVM's java binary and class path, so the nested job classes and
		// the library are on its class path. DB_CLOSE_DELAY=-1 keeps the in-memory database alive
		// after connections close, for as long as that JVM runs.
		ProcessBuilder pb = new ProcessBuilder(
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"),
				"-Dtp.server.dburl=jdbc:h2:mem:complib;MODE=Oracle;DB_CLOSE_DELAY=-1", main.getName());
		pb.directory(dir.toFile()).redirectErrorStream(true);
		Process p = pb.start();
		// Reading all output before waitFor keeps the child from blocking on a full pipe. The
		// merged stdout and stderr becomes the failure message.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, p.waitFor(), out);
	}

	String list() throws Exception {
		// The list file is one entry per line, so tests count entries by splitting on newlines.
		return Files.readString(dir.resolve("comps/comps.txt"));
	}

	/** the table the jobs design on, and the components 由表生成元件 makes of it */
	static void setUp(String... kinds) throws Exception {
		// Runs inside the child JVM, once per job; a second call in the same JVM would fail on
		// create table.
		DefaultNPParam.debug = 1;
		// the working directory of a client holds comps/ (the repository ships it)
		new File("comps").mkdirs();
		Connection con = DriverManager.getConnection(System.getProperty("tp.server.dburl"), "sa", "");
		Statement st = con.createStatement();
		st.execute("create table t_goods (goodsid number(18) primary key, goodscode varchar2(40),"
				+ " goodsname varchar2(100), price number(12,2), memo varchar2(200))");
		st.execute("create sequence t_goods_seq");
		// The column comment is where the generated title of goodscode comes from, as Generate
		// checks.
		st.execute("comment on column t_goods.goodscode is '货品编码'");
		st.execute("insert into t_goods values (1, 'G001', '苹果', 3.5, '')");
		// Each kind becomes the component test.goods_<kind>; card, table and querycard map to
		// their own type strings, and any other kind, such as tree, gets the tree type.
		for (String kind : kinds)
			generate("test.goods_" + kind, kind.equals("card") ? "卡片" : kind.equals("table") ? "表格"
					: kind.equals("querycard") ? "查询条件卡片" : "树");
	}

	/** as CompManagerFrame.createCompModel */
	static CompModel generate(String name, String type) {
		CompModel m = new CompModel();
		m.setDbtablename("T_GOODS");
		m.setDbviewname("T_GOODS");
		m.setCompname(name);
		m.setCompdesc("货品");
		m.setComptype(type);
		// Columns are read from the database for table and view T_GOODS, giving five for the table
		// created in setUp.
		m.getInfos().addAll(CompModel.createCols("T_GOODS", "T_GOODS"));
		// The name is registered in the list before the model file is written by save.
		CompFactory.registryNewcompinfo(name, type, "货品");
		m.save();
		return m;
	}

	/** the table T_GOODS and the server cache 货品 over it */
	static Connection goodsCache() throws Exception {
		// The connection is returned open so callers can add further caches or delete rows.
		Connection con = DriverManager.getConnection(System.getProperty("tp.server.dburl"), "sa", "");
		// the server creates its tables on the first request
		CompModel.createCols("T_GOODS", "T_GOODS");
		// The cache 货品 lists two columns, goodscode and goodsname, and only goodscode is
		// searchable; these two columns are what a search component built on it shows.
		con.createStatement().execute("insert into t_tp_dbcache values ('货品', 't_goods', '{\"cachename\":\"货品\","
				+ "\"tablename\":\"t_goods\",\"cols\":[{\"colname\":\"goodscode\",\"coltype\":\"varchar\",\"title\":\"编码\"},"
				+ "{\"colname\":\"goodsname\",\"coltype\":\"varchar\",\"title\":\"名称\"}],"
				+ "\"searchablecols\":{\"goodscode\":\"goodscode\"}}', 0)");
		return con;
	}

	/** as createNewcomp after its name dialog, then 保存元件: test.search over the cache 货品 */
	static void saveSearchComp(DbcachesearchcompSetupFrame f) {
		// f.columnInfos is read for the edit table only after loadDbcachedbinfo has run for the
		// cache.
		f.loadDbcachedbinfo("货品");
		f.currentComp = new DbcacheSearchtableComp("test.search");
		f.currentComp.setCachename("货品");
		f.currentComp.setEditcomp(new CEditTableRowindicate(new DBTableModel(f.columnInfos)));
		f.currentComp.setSearchtitle("搜索");
		f.bind();
		// Set before saveComp so the save treats test.search as a new component and adds it to the
		// list.
		f.newComp = true;
		f.saveComp();
	}

	static CEditTableRowindicate detailTable(DbcachesearchcompSetupFrame f) throws Exception {
		// detailTable is a private field of the frame, read through reflection so a job can edit
		// the column grid as a user would.
		Field fd = DbcachesearchcompSetupFrame.class.getDeclaredField("detailTable");
		fd.setAccessible(true);
		return (CEditTableRowindicate) fd.get(f);
	}

	/**
	 * The AssertionError leaves main uncaught, the child exits with a non-zero status, and job
	 * fails with the child's output.
	 */
	static void check(boolean b, String what) {
		if (!b)
			throw new AssertionError(what);
	}

	/** C2: 由表生成元件 */
	public static class Generate {
		public static void main(String[] a) throws Exception {
			setUp("card", "table", "querycard", "tree");
			CompModel m = CompModel.create("test.goods_table");
			// T_GOODS has five columns, so size 5 means none was lost or repeated.
			check(m.getInfos().size() == 5, "columns " + m.getInfos().size());
			DBColumnDisplayInfo id = m.getInfos().get(0);
			// Row 0 is goodsid, the primary key, and it must carry the sequence t_goods_seq
			// created in setUp.
			check(id.getColname().equals("goodsid") && id.isIspk() && id.getSeqname().equals("t_goods_seq"), "key");
			check(m.getInfos().get(1).getTitle().equals("货品编码"), "title from the comment");
			// Index 3 is price, declared number(12,2), so its scale must be 2.
			check(m.getInfos().get(3).getNumberscale() == 2, "scale");
		}
	}

	@Test
	void generateFromTable() throws Exception {
		job(Generate.class);
		for (String kind : new String[] { "card", "table", "querycard", "tree" })
			assertTrue(Files.exists(dir.resolve("comps/test/goods_" + kind + ".compmodel")), kind);
		// Four generated components give exactly four lines in the list.
		assertEquals(4, list().split("\n").length);
	}

	/** 新增元件 over a view whose columns are not in the table's order */
	public static class NewOverView {
		public static void main(String[] a) throws Exception {
			setUp();
			Connection con = DriverManager.getConnection(System.getProperty("tp.server.dburl"), "sa", "");
			// The view holds goodsname and price but not the columns before them in the table, so
			// the dialog must take columns from the view, not by the table's positions.
			con.createStatement().execute("create view v_goods as select goodsname, price from t_goods");
			CompModel m = new CompModel();
			m.setCompname("test.goods_view");
			m.setComptype("卡片");
			m.setDbtablename("T_GOODS");
			m.setDbviewname("V_GOODS");
			CompGenGui dlg = new CompGenGui(m);
			dlg.pack();
			// as 确定
			dlg.onOk();
			check(m.getInfos().size() == 2, "columns " + m.getInfos().size());
			check(m.getInfos().get(0).getColtype().equals("varchar"), "goodsname " + m.getInfos().get(0).getColtype());
			check(m.getInfos().get(1).getColtype().equals("number"), "price " + m.getInfos().get(1).getColtype());
		}
	}

	@Test
	void newComponentOverView() throws Exception {
		job(NewOverView.class);
	}

	/** C1, C4-C9: open a component, edit every tab, save, open again */
	public static class DesignAndSave {
		public static void main(String[] a) throws Exception {
			setUp("table");
			CompDesignPanel p = new CompDesignPanel();
			p.modifyComp("test.goods_table");
			// Row 1 is goodscode; row 4, memo, is removed, so the saved model should keep four
			// columns.
			p.colPanel.dbModel.setItemValue(1, "cntitle", "编码");
			p.colPanel.dbModel.removeRow(4);
			p.commonPanel.getDbmodel().setItemValue(0, "compdesc", "货品表格");
			// The value is set in the panel's data model and then pushed into the form, where
			// reverbind reads it back.
			p.commonPanel.dbmodel2form();
			Rulebase r = new Rulebase();
			r.setRuletype("只读列");
			r.setExpr("price");
			r.setUse(true);
			p.getCompmodel().getRules().add(r);
			p.rulePanel.bind(p.getCompmodel());
			// Moves row 3, price, to the top, so price must be the first table column after
			// saving.
			p.tablePanel.tableModel.moveRow(3, 3, 0);
			HovCol hc = new HovCol();
			hc.colname = "goodsname";
			hc.classname = "a.Hov";
			hc.hovcolmap = "(name,goodsname)";
			p.getCompmodel().getHovcols().add(hc);
			p.hovSetup.bind(p.getCompmodel());
			// The list is cleared after the panel was bound, so the single hov column found after
			// reopening can only have come from the panel through reverbind.
			p.getCompmodel().getHovcols().clear();
			// as CompManagerFrame.saveComp
			p.reverbind();
			p.getCompmodel().save();

			CompModel m = CompModel.create("test.goods_table");
			check(m.getInfos().size() == 4 && m.getInfos().get(1).getTitle().equals("编码"), "columns");
			check(m.getCompdesc().equals("货品表格"), "basic");
			check(m.getRules().size() == 1 && m.getRules().get(0).getExpr().equals("price"), "rules");
			check(m.getTablecols().get(0).colname.equals("price") && m.getTablecols().size() == 4, "table cols");
			List<HovCol> h = m.getHovcols();
			check(h.size() == 1 && h.get(0).hovcolmap.equals("(name,goodsname)"), "hov");
			// placeable: built through the list as a page builds it
			Compbase c = CompFactory.createComp("test.goods_table");
			check(c instanceof Tablecomp && c.getCompname().equals("test.goods_table"), "placed");
		}
	}

	@Test
	void designSaveAndOpenAgain() throws Exception {
		job(DesignAndSave.class);
	}

	/** C5: query conditions of a query card */
	public static class QueryConditions {
		public static void main(String[] a) throws Exception {
			setUp("querycard");
			CompDesignPanel p = new CompDesignPanel();
			p.modifyComp("test.goods_querycard");
			DBTableModel cfg = p.queryConfigPanel.queryGuiPanel.getTable().getDbmodel();
			// searchColumnvalue gives the row whose col equals the value; both rows are switched
			// on, goodscode becomes a query column, and goodsname is marked must.
			int code = cfg.searchColumnvalue("col", "goodscode"), name = cfg.searchColumnvalue("col", "goodsname");
			cfg.setItemValue(code, "use", "1");
			cfg.setItemValue(name, "use", "1");
			cfg.setItemValue(code, "querycol", "1");
			cfg.setItemValue(name, "must", "1");
			p.reverbind();
			p.getCompmodel().save();
			// opened and saved again, the file holds what was chosen
			p = new CompDesignPanel();
			p.modifyComp("test.goods_querycard");
			p.reverbind();
			p.getCompmodel().save();
			CompModel m = CompModel.create("test.goods_querycard");
			List<SimpleQueryColumn> lines = m.getQueryConfig().getSimpleQuerycolumns();
			// Two query lines, in goodscode then goodsname order, with only the second marked
			// must; the single query column is goodscode, the only row given querycol.
			check(lines.size() == 2 && !lines.get(0).isMust() && lines.get(1).isMust(), "query lines");
			List<QueryColumn> cols = m.getQueryConfig().getQuerycolumns();
			check(cols.size() == 1 && cols.get(0).getColname().equals("goodscode"), "query columns " + cols.size());
			check(CompFactory.createComp("test.goods_querycard") != null, "placed");
		}
	}

	@Test
	void queryConditions() throws Exception {
		job(QueryConditions.class);
	}

	/** C5: the query-condition tab lists the columns as edited on the column tab */
	public static class QueryTabColumns {
		public static void main(String[] a) throws Exception {
			setUp("querycard");
			CompDesignPanel p = new CompDesignPanel();
			p.modifyComp("test.goods_querycard");
			// Removes row 4, memo, on the column tab only; nothing is saved.
			p.colPanel.dbModel.removeRow(4);
			// Tab index 2 is taken as the query-condition tab, and selecting it must rebuild its
			// list from the edited columns, so memo is gone while price remains; a result below
			// zero means not found.
			p.tabbedPane.setSelectedIndex(2);
			DBTableModel cfg = p.queryConfigPanel.queryGuiPanel.getTable().getDbmodel();
			check(cfg.searchColumnvalue("col", "memo") < 0, "removed column still listed");
			check(cfg.searchColumnvalue("col", "price") >= 0, "price");
		}
	}

	@Test
	void queryTabShowsEditedColumns() throws Exception {
		job(QueryTabColumns.class);
	}

	/** C10: 元件改名 moves the model, renames it inside and keeps the list in step */
	public static class Rename {
		public static void main(String[] a) throws Exception {
			setUp("card");
			// The new name has an extra dot level, so the model moves into a deeper folder,
			// test/sub.
			CompFactory.renameComp("test.goods_card", "test.sub.card2");
			check(!CompFactory.isExistscomp("test.goods_card"), "old name");
			check(CompModel.create("test.sub.card2").getCompname().equals("test.sub.card2"), "name inside");
			check(CompFactory.createComp("test.sub.card2").getCompname().equals("test.sub.card2"), "placed");
		}
	}

	@Test
	void rename() throws Exception {
		job(Rename.class);
		// The test checks the files on disk after the child has exited: the old model file
		// removed, the new one present, and the list holding the new name.
		assertFalse(Files.exists(dir.resolve("comps/test/goods_card.compmodel")));
		assertTrue(Files.exists(dir.resolve("comps/test/sub/card2.compmodel")));
		assertTrue(list().contains("\"compname\":\"test.sub.card2\""));
	}

	/** C11: 删除元件 keeps the other entries whole, classname included */
	public static class Delete {
		public static void main(String[] a) throws Exception {
			setUp("card", "table");
			// The four-argument form registers an entry that also carries a classname.
			CompFactory.registryNewcompinfo("test.coded", "表格", "代码", "a.b.Coded");
			CompFactory.delete("test.goods_card");
		}
	}

	@Test
	void deleteKeepsTheList() throws Exception {
		job(Delete.class);
		String list = list();
		assertFalse(list.contains("test.goods_card"));
		assertFalse(Files.exists(dir.resolve("comps/test/goods_card.compmodel")));
		// The entry registered with a classname must be rewritten whole, classname included, when
		// another entry is deleted.
		assertTrue(list.contains("{\"compname\":\"test.coded\",\"comptype\":\"表格\",\"compdesc\":\"代码\",\"classname\":\"a.b.Coded\"}"));
		assertTrue(list.contains("test.goods_table"));
	}

	/** Q1-Q4: a search component made from a server cache, saved and opened again */
	public static class CacheSearch {
		public static void main(String[] a) throws Exception {
			setUp();
			goodsCache();
			DbcachesearchcompSetupFrame f = new DbcachesearchcompSetupFrame();
			// as createNewcomp after its name dialog
			f.loadDbcachedbinfo("货品");
			f.currentComp = new DbcacheSearchtableComp("test.search");
			f.currentComp.setCompdesc("搜索货品");
			f.currentComp.setCachename("货品");
			// The grid rows follow f.columnInfos, so row 1 is goodsname, the second column of the
			// cache.
			f.currentComp.setEditcomp(new CEditTableRowindicate(new DBTableModel(f.columnInfos)));
			f.currentComp.setSearchtitle("搜索");
			f.bind();
			f.newComp = true;
			// as typed into the column grid, which tells its listener
			CEditTableRowindicate t = detailTable(f);
			t.getDbmodel().setItemValue(1, "title", "品名");
			t.getDbmodel().setItemValue(1, "readonly", "1");
			// Setting the value in the model alone is not seen by the frame; fireItemchanged
			// passes the change from 0 to 1 on to the grid's listener, as typing would.
			t.fireItemchanged(1, "readonly", "0", "1");
			f.compInfoPanel.getDbmodel().setItemValue(0, "autolist", "1");
			// Pushes autolist from the panel's data model into the form before saving.
			f.compInfoPanel.dbmodel2form();
			f.saveComp();
			f.dispose();

			// A second frame reopens the saved component, so every value checked below must have
			// been written to disk and read back.
			DbcachesearchcompSetupFrame g = new DbcachesearchcompSetupFrame();
			g.modifyComp("test.search");
			check(g.compInfoPanel.getDbmodel().getItemValue(0, "cachename").equals("货品"), "cache");
			check(g.compInfoPanel.getDbmodel().getItemValue(0, "autolist").equals("1"), "autolist");
			check(detailTable(g).getDbmodel().getItemValue(1, "title").equals("品名"), "title");
			check(detailTable(g).getDbmodel().getItemValue(1, "readonly").equals("1"), "readonly");
			g.dispose();
			Compbase c = CompFactory.createComp("test.search");
			check(c instanceof DbcacheSearchtableComp && ((DbcacheSearchtableComp) c).getCachename().equals("货品"), "placed");
			// Ends the JVM with status 0 rather than waiting for threads the frames may have left
			// running.
			System.exit(0);
		}
	}

	@Test
	void cacheSearchComponent() throws Exception {
		job(CacheSearch.class);
		// The component is saved both as a .table file naming its cache and as a list entry with
		// the search type.
		assertTrue(Files.readString(dir.resolve("comps/test/search.table")).contains("\"cachename\":\"货品\""));
		assertTrue(list().contains("\"comptype\":\"服务器缓存搜索表\""));
	}

	/** Q1: 由缓存生成元件 from another cache, cancelled, leaves the open component's columns */
	public static class CacheSearchCancelNew {
		public static void main(String[] a) throws Exception {
			setUp();
			Connection con = goodsCache();
			con.createStatement().execute("create table t_unit (unitid number(18), unitname varchar2(40))");
			con.createStatement().execute("insert into t_tp_dbcache values ('单位', 't_unit', '{\"cachename\":\"单位\","
					+ "\"tablename\":\"t_unit\",\"cols\":[{\"colname\":\"unitid\",\"coltype\":\"number\",\"title\":\"编号\"},"
					+ "{\"colname\":\"unitname\",\"coltype\":\"varchar\",\"title\":\"单位名\"}],"
					+ "\"searchablecols\":{\"unitname\":\"unitname\"}}', 0)");
			DbcachesearchcompSetupFrame f = new DbcachesearchcompSetupFrame();
			// Saves test.search over 货品 first, so the frame has an open component with two columns
			// when the other cache is picked.
			saveSearchComp(f);
			// the other cache picked in the list, then 取消 in the name dialog
			Field fd = DbcachesearchcompSetupFrame.class.getDeclaredField("dbCacheListComp");
			fd.setAccessible(true);
			ListdbcachesearchComp caches = (ListdbcachesearchComp) fd.get(f);
			// Selects the row of the list whose cachename is 单位.
			for (int r = 0; r < caches.getTable().getRowCount(); r++)
				if (caches.getItemvalue(r, "cachename").equals("单位"))
					caches.setRow(r);
			// Swinghelp.run starts createNewcomp, and the second lambda handles the name dialog
			// that opens, here by pressing 取消.
			Swinghelp.run(() -> f.createNewcomp(), d -> Swinghelp.button(d, "取消").doClick());
			// Saves what the frame now holds; its columns must still be those of 货品, not of 单位.
			f.saveComp();
			f.dispose();
			List<DBColumnDisplayInfo> cols = CompModel.create("test.search").getInfos();
			String names = "";
			for (DBColumnDisplayInfo c : cols)
				names += c.getColname() + " ";
			// Each name is followed by a space, so the expected text for goodscode and goodsname
			// ends in a space.
			check(names.equals("goodscode goodsname "), "columns " + names);
			System.exit(0);
		}
	}

	@Test
	void cancelledNewComponentKeepsTheColumns() throws Exception {
		job(CacheSearchCancelNew.class);
	}

	/** Q3: a component whose cache the server no longer has is not opened; the error is shown */
	public static class CacheSearchMissingCache {
		public static void main(String[] a) throws Exception {
			setUp();
			Connection con = goodsCache();
			DbcachesearchcompSetupFrame f = new DbcachesearchcompSetupFrame();
			saveSearchComp(f);
			f.dispose();
			// Deleting every cache row leaves the saved component pointing at a cache the server
			// no longer has.
			con.createStatement().execute("delete from t_tp_dbcache");
			DbcachesearchcompSetupFrame g = new DbcachesearchcompSetupFrame();
			// A StringBuffer is used because the lambda can only capture an effectively final
			// variable, yet must record the dialog title.
			StringBuffer shown = new StringBuffer();
			Swinghelp.run(() -> g.modifyComp("test.search"), d -> {
				shown.append(d.getTitle());
				d.dispose();
			});
			// Passes only if a dialog titled 错误 appeared and the frame did not take the component
			// as current.
			check(shown.toString().equals("错误") && g.currentComp == null, "shown " + shown);
			System.exit(0);
		}
	}

	@Test
	void componentOfAMissingCacheIsRefused() throws Exception {
		job(CacheSearchMissingCache.class);
	}

	/** the list file: JSON and colon lines both read, the classname kept; dotted names to folders */
	public static class ListRules {
		public static void main(String[] a) throws Exception {
			DefaultNPParam.debug = 1;
			new File("comps").mkdirs();
			// Writes the list by hand: a JSON line with a classname, and a colon line of name,
			// type and description.
			Files.writeString(new File("comps/comps.txt").toPath(),
					"{\"compname\":\"a.b.json\",\"comptype\":\"表格\",\"compdesc\":\"j\",\"classname\":\"x.Y\"}\n"
							+ "a.colon:卡片:c\n", StandardCharsets.UTF_8);
			CompFactory.reload();
			// After reload, both line forms must be known as components.
			check(CompFactory.isExistscomp("a.b.json") && CompFactory.isExistscomp("a.colon"), "both forms");
			int row = CompFactory.getCompinfos().searchColumnvalue("compname", "a.b.json");
			check(CompFactory.getCompinfos().getItemValue(row, "classname").equals("x.Y"), "classname");
			// Each dot in a name becomes a folder level, and the last part plus .compmodel is the
			// file name.
			check(CompModel.editCompfile("a.b.json").getPath().equals("comps/a/b/json.compmodel".replace('/', File.separatorChar)), "folders");
			check(CompFactory.getCompsavefile("a.b.json", "table").getPath().endsWith("json.table"), "postfix");
			// Registers an existing name again with a new description, which must replace the
			// entry rather than add one.
			CompFactory.registryNewcompinfo("a.colon", "卡片", "c2");
		}
	}

	@Test
	void listFileRules() throws Exception {
		job(ListRules.class);
		String list = list();
		// The colon entry comes back rewritten as JSON with the new description, the other entry
		// keeps its classname, and the count stays at two lines.
		assertTrue(list.contains("{\"compname\":\"a.colon\",\"comptype\":\"卡片\",\"compdesc\":\"c2\""));
		assertTrue(list.contains("\"classname\":\"x.Y\""));
		assertEquals(2, list.split("\n").length);
	}
}
