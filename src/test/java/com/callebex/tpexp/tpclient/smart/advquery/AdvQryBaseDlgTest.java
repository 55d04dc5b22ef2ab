/*
 * Savedcard creates an Oracle-mode H2 table and saves a table component and a query card over it.
 * It then opens the dialog through a page controller and checks the condition lines, HOV set-up
 * and extra where text that the dialog derives. Next it ticks two lines, confirms, and reopens the
 * dialog to see them restored. The JUnit test runs Savedcard in a child JVM, requires exit code 0,
 * and reads back the conditions file that the child saved.
 */
package com.callebex.tpexp.tpclient.smart.advquery;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.callebex.ide.queryui.simple.SimpleQueryColumn;
import com.callebex.np.gui.ste.Hovdefine;
import com.callebex.np.gui.ste.Querycond;
import com.callebex.np.gui.ste.Querycondline;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.component.CompFactory;
import com.callebex.tpexp.tpclient.component.CompModel;
import com.callebex.tpexp.tpclient.component.Tablecomp;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.hov.HovCol;
import com.callebex.tpexp.tpclient.smart.controller.SmartBaseController;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The advanced query dialog as a page subclasses it, over the component aq.order_table and its
 * query card aq.order_querycard. It reads comps/ and writes classes/query/ under the working
 * directory, so the job runs in its own JVM started in a temporary directory.
 */
class AdvQryBaseDlgTest {
	@TempDir
	Path dir;

	/**
	 * A controller that builds its table component from the names given to initController and
	 * returns custtype='1' as extra where text for any column.
	 */
	static class Ordercontroller extends SmartBaseController {
		ISppaneComponent table;

		protected void onInitController(String compnames) {
			table = Tablecomp.createComp(CompModel.create(compnames));
		}

		/**
		 * Returned for every column name; the dialog's getHovOtherWheres passes it on, as checked
		 * below.
		 */
		public String getQtydlgOtherWheres(String columnname) {
			return "custtype='1'";
		}
	}

	static class Orderqrydlg extends AdvQryBaseDlg {
		Orderqrydlg(Ordercontroller c) {
			super(null, c, "orders");
		}

		/**
		 * Points the dialog at the controller's table component and returns 0; the condition lines
		 * come from the query card over the same database table.
		 */
		protected int initQuerycond() {
			mcomp = ((Ordercontroller) controller).table;
			return 0;
		}
	}

	/**
	 * Each component uses t_aq_order as both table and view, with its columns read from the
	 * database, and is registered with CompFactory under the given type. The caller still has to
	 * save() it.
	 */
	static CompModel comp(String name, String type) {
		CompModel m = new CompModel();
		m.setCompname(name);
		m.setComptype(type);
		m.setDbtablename("t_aq_order");
		m.setDbviewname("t_aq_order");
		m.getInfos().addAll(CompModel.createCols("t_aq_order", "t_aq_order"));
		CompFactory.registryNewcompinfo(name, type, "订单");
		return m;
	}

	static SimpleQueryColumn line(String col) {
		SimpleQueryColumn q = new SimpleQueryColumn();
		q.setColname(col);
		return q;
	}

	/**
	 * Compares string forms, so the int 2 matches a size and null matches a null value. It throws
	 * a plain AssertionError because it runs outside JUnit, in the child JVM.
	 */
	static void check(Object expected, Object actual, String what) {
		if (!String.valueOf(expected).equals(String.valueOf(actual)))
			throw new AssertionError(what + ": " + actual);
	}

	/** conditions from the query card, HOV set-up, saving and reloading the ticked lines */
	public static class Savedcard {
		/** the dialogs keep the AWT thread alive, so the job ends with an exit code */
		public static void main(String[] a) {
			// Any failure, a check included, prints its trace into the merged output and exits
			// with 1; the test then fails with that output as its message.
			try {
				run();
				System.exit(0);
			} catch (Throwable e) {
				e.printStackTrace();
				System.exit(1);
			}
		}

		static void run() throws Exception {
			DefaultNPParam.debug = 1;
			// A relative path, so it lands in the working directory the parent chose.
			new File("comps").mkdirs();
			// The URL is passed by the parent as a system property; DB_CLOSE_DELAY=-1 keeps the
			// in-memory database after this connection closes.
			Connection con = DriverManager.getConnection(System.getProperty("tp.server.dburl"), "sa", "");
			con.createStatement().execute("create table t_aq_order (orderid number(18) primary key,"
					+ " custname varchar2(40), qty number(10), memo varchar2(40))");
			con.close();
			comp("aq.order_table", "表格").save();
			CompModel card = comp("aq.order_querycard", "查询条件卡片");
			card.getQueryConfig().getSimpleQuerycolumns().add(line("custname"));
			card.getQueryConfig().getSimpleQuerycolumns().add(line("qty"));
			// a card line without a column of the model is dropped
			card.getQueryConfig().getSimpleQuerycolumns().add(line("nosuch"));
			HovCol h = new HovCol();
			h.colname = "custname";
			h.classname = "x.CustHov";
			// Each pair is (card column, HOV column): the check below reads them back as
			// code=custcode and custname=custname.
			h.hovcolmap = "(custname,custname)(code,custcode)";
			card.getHovcols().add(h);
			card.save();

			Ordercontroller c = new Ordercontroller();
			c.initController(null, "aq.order_table");
			Orderqrydlg dlg = new Orderqrydlg(c);
			Querycond qc = dlg.GetQuerycond();
			// Three card lines were added, but nosuch names no model column, leaving 2.
			check(2, qc.size(), "lines");
			Hovdefine hd = qc.getQuerycondline("custname").getColumninfo().getHovdefine();
			check("x.CustHov", hd.getHovclassname(), "hov");
			// A TreeMap sorts the pairs, so the string form does not depend on the map's own
			// iteration order.
			check("{code=custcode, custname=custname}", new java.util.TreeMap<String, String>(hd.getColpairmap()), "pairs");
			check(null, qc.getQuerycondline("qty").getColumninfo().getHovdefine(), "no hov");
			check("custtype='1'", dlg.getHovOtherWheres("custname"), "hov wheres");

			Querycondline cust = qc.getQuerycondline("custname");
			cust.getCbUse().setSelected(true);
			cust.setOpvalue("=");
			cust.setValue("张三");
			Querycondline qty = qc.getQuerycondline("qty");
			qty.getCbUse().setSelected(true);
			// The 范围 operator keeps both bounds, 5 in value and 9 in value1.
			qty.setOpvalue("范围");
			qty.setValue("5");
			qty.setValue1("9");
			// Confirming saves the ticked lines; the fresh dialog below reads them back.
			dlg.onconfirm(true);

			Orderqrydlg again = new Orderqrydlg(c);
			Querycondline cust2 = again.GetQuerycond().getQuerycondline("custname");
			check(true, cust2.getCbUse().isSelected(), "ticked");
			check("=", cust2.getOpvalue(), "op");
			check("张三", cust2.getValue(), "value");
			Querycondline qty2 = again.GetQuerycond().getQuerycondline("qty");
			check("范围", qty2.getOpvalue(), "range");
			check("9", qty2.getValue1(), "value1");
		}
	}

	@Test
	void conditionsFromTheQuerycardAreSavedAndReloaded() throws Exception {
		// The child uses this JVM's own java binary and classpath, and gets the database URL as a
		// system property.
		ProcessBuilder pb = new ProcessBuilder(
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"),
				"-Dtp.server.dburl=jdbc:h2:mem:advqry;MODE=Oracle;DB_CLOSE_DELAY=-1", Savedcard.class.getName());
		// Merging stderr into stdout lets one read drain all output, so the child cannot stall on
		// a full pipe.
		pb.directory(dir.toFile()).redirectErrorStream(true);
		Process p = pb.start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, p.waitFor(), out);
		// operator 0 of debug mode; the file is read back as GBK
		String saved = Files.readString(dir.resolve("classes/query/0/aq.order_querycard"), Charset.forName("GBK"));
		// Only the two ticked lines are saved, one condline each; = leaves value1 empty. Carriage
		// returns are stripped so either line ending compares equal.
		assertEquals("<condline>custname,m,=<value>张三</value><value1></value1></condline>\n"
				+ "<condline>qty,m,范围<value>5</value><value1>9</value1></condline>\n", saved.replace("\r", ""));
	}
}
