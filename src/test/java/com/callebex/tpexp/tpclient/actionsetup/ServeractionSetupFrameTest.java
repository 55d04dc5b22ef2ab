/*
 * Drives one shared ServeractionSetupFrame in @Order sequence. The action 减库存 backed by
 * Stockaction is registered, then attached to t_sa_stock by a double click in the action list. Its
 * parameters are filled, the trigger is saved and deleted, and two triggers are added whose
 * execorder must come back sorted. The triggers are then reloaded and filtered, and a repeated
 * click must add only one row. Later tests read the trigger rows earlier ones left in
 * triggerComp's model, so the order values matter. Tables are looked up by a column name because
 * several tables of the same class share the frame.
 */
package com.callebex.tpexp.tpclient.actionsetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.CFormatTextField;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.component.DragableTable;
import com.callebex.tpexp.tpclient.workflow.Actionbase;

import com.google.gson.Gson;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Jobs S1-S5 through ServeractionSetupFrame, then the trigger order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServeractionSetupFrameTest {
	static ServeractionSetupFrame frame;

	/** an action class with two parameters */
	public static class Stockaction extends Actionbase {
		/**
		 * Declares goodsid before qty, which is why s3 finds qty at parameter index 1.
		 */
		public Stockaction() {
			super("减库存");
			addParam(new ActionParam("goodsid", ActionParam.paramtype_string));
			addParam(new ActionParam("qty", ActionParam.paramtype_string));
		}

		/**
		 * Returns 0 without touching the database; the tests here check the setup screens, not
		 * what an action does.
		 */
		public int executeAction(Connection con, HashMap<String, String> paramap) {
			return 0;
		}
	}

	@BeforeAll
	static void setUp() throws Exception {
		DefaultNPParam.debug = 1;
		Swinghelp.request("tp:查询所有服务器动作"); // starts the server and its schema
		Connection con = DriverManager.getConnection(System.getProperty("tp.server.dburl"), "sa", "");
		// Gives the trigger a table to point at; s2 picks it from the frame's table list by name.
		con.createStatement().execute("create table if not exists t_sa_stock (goodsid number(18) primary key, qty number(10))");
		con.close();
		Swinghelp.onEdt(() -> {
			frame = new ServeractionSetupFrame();
			frame.pack();
			frame.setVisible(true);
			frame.loadData();
		});
	}

	@AfterAll
	static void tearDown() throws Exception {
		Swinghelp.onEdt(() -> frame.dispose());
	}

	/**
	 * The frame's trigger rows, read fresh each time because the tests append, filter and reload
	 * them.
	 */
	static DBTableModel triggers() {
		return frame.triggerComp.getDbmodel();
	}

	static <T extends Component> T table(Class<T> cls, String column) {
		return findTable(frame.getContentPane(), cls, column);
	}

	/**
	 * Depth-first search for the first component of cls whose model has the given column; the cast
	 * to CEditableTable means cls must be that class or a subclass.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Component> T findTable(Component c, Class<T> cls, String column) {
		if (cls.isInstance(c) && ((CEditableTable) c).getDbmodel().getColumnindex(column) >= 0)
			return (T) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T t = findTable(child, cls, column);
				if (t != null)
					return t;
			}
		return null;
	}

	/**
	 * Selects the row, then dispatches a click 5 px in and 2 px below the row's top, for example y
	 * = 62 for row 3 with a row height of 20; count is the click count, 2 for a double click.
	 */
	static void click(CEditableTable t, int row, int count) {
		t.setRow(row);
		t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5,
				t.getRowHeight() * row + 2, count, false));
	}

	@Test
	@Order(1)
	void s1RegisterAction() throws Exception {
		// Fills the registration dialog; getName of the nested class gives its binary name with a
		// $, which is the form to enter as the class name.
		Swinghelp.run(() -> frame.registryAction(), d -> {
			Swinghelp.find(d, CFormatTextField.class, "actionname").setText("减库存");
			Swinghelp.find(d, CFormatTextField.class, "desc").setText("保存后减库存");
			Swinghelp.find(d, CFormatTextField.class, "classname").setText(Stockaction.class.getName());
			Swinghelp.find(d, JButton.class, "OK").doClick();
		});
		assertEquals("[登记新的服务器动作]", Swinghelp.answered.toString());
		// Checked on the server as well as in the frame's own action list below.
		DBTableModel listed = Swinghelp.request("tp:查询所有服务器动作");
		int row = listed.searchColumnvalue("actionname", "减库存");
		assertEquals("保存后减库存", listed.getItemValue(row, "desc"));
		// the frame's own list shows it
		DragableTable actions = table(DragableTable.class, "actionname");
		assertTrue(actions.getDbmodel().searchColumnvalue("actionname", "减库存") >= 0);
	}

	@Test
	@Order(2)
	void s2AttachActionToTable() throws Exception {
		Swinghelp.onEdt(() -> {
			DragableTable actions = table(DragableTable.class, "actionname");
			// A double click on the action appends a trigger row for it, which is then read as the
			// last row.
			click(actions, actions.getDbmodel().searchColumnvalue("actionname", "减库存"), 2);
		});
		// The new trigger defaults to the event 保存后 and already carries the action's parameters in
		// its actionparams JSON.
		int row = triggers().getRowCount() - 1;
		assertEquals("减库存", triggers().getItemValue(row, "actionname"));
		assertEquals("保存后", triggers().getItemValue(row, "eventname"));
		assertTrue(triggers().getItemValue(row, "actionparams").contains("\"paramName\":\"qty\""));

		Swinghelp.onEdt(() -> {
			// the new row's cell editor is open: values go in after it ends, as after typing
			frame.triggerComp.getTable().stopEdit();
			triggers().setItemValue(row, "servercommand", "保存库存");
			triggers().setItemValue(row, "execorder", "1");
			// 数据库表: a click on the table puts its name into the trigger row
			CEditableTable tables = table(CEditableTable.class, "kinds");
			// The table list is searched by the upper-case name, but the trigger row receives the
			// lower-case t_sa_stock.
			click(tables, tables.getDbmodel().searchColumnvalue("tablename", "T_SA_STOCK"), 1);
		});
		assertEquals("t_sa_stock", triggers().getItemValue(row, "tablename"));
	}

	@Test
	@Order(3)
	void s3SetParameters() throws Exception {
		// The trigger appended in s2 is still the last row.
		int row = triggers().getRowCount() - 1;
		Swinghelp.onEdt(() -> {
			// Sets qty's value to "{qty}" in the parameter pane; saveParams writes the pane back
			// into the trigger row's actionparams JSON, which is then parsed into Saveparam.
			ActionparamPane pane = Swinghelp.find(frame.getContentPane(), ActionparamPane.class, null);
			pane.model.setItemValue(pane.model.searchColumnvalue("paramname", "qty"), "paramvalue", "{qty}");
			frame.saveParams();
		});
		ServeractionSetupFrame.Saveparam p = new Gson().fromJson(triggers().getItemValue(row, "actionparams"),
				ServeractionSetupFrame.Saveparam.class);
		assertEquals("qty", p.params.get(1).getParamname());
		assertEquals("{qty}", p.params.get(1).getValue());
	}

	@Test
	@Order(4)
	void s4SaveAndDeleteTrigger() throws Exception {
		// Sends the trigger rows to the server, which are then reread to check the stored table
		// and parameters.
		Swinghelp.onEdt(() -> frame.saveTriggertable());
		DBTableModel saved = Swinghelp.request("tp:查询所有服务器动作触发表");
		int row = saved.searchColumnvalue("servercommand", "保存库存");
		assertEquals("t_sa_stock", saved.getItemValue(row, "tablename"));
		assertTrue(saved.getItemValue(row, "actionparams").contains("{qty}"));
		// the blank row an empty list gets is not saved as a trigger
		assertEquals(-1, saved.searchColumnvalue("actionname", ""));

		// Selects the 保存库存 trigger and deletes it after confirmation; the server list then no
		// longer has it.
		Swinghelp.run(() -> {
			frame.triggerComp.getTable().setRow(triggers().searchColumnvalue("servercommand", "保存库存"));
			frame.delTriggerrec();
		}, Swinghelp::yes);
		assertEquals("[确认删除]", Swinghelp.answered.toString());
		saved = Swinghelp.request("tp:查询所有服务器动作触发表");
		assertEquals(-1, saved.searchColumnvalue("servercommand", "保存库存"));
	}

	@Test
	@Order(6)
	void s5ReloadAndFilter() throws Exception {
		Swinghelp.onEdt(() -> {
			// Runs after the Order 5 test, so its 排序命令 rows exist while 保存库存, deleted in s4, does
			// not.
			frame.reloadTriggertable();
			assertEquals(-1, triggers().searchColumnvalue("servercommand", "保存库存"));
			assertTrue(triggers().searchColumnvalue("servercommand", "排序命令") >= 0);
			// Filtering on "t_sa" is expected to leave the two 排序命令 triggers on t_sa_stock; a text
			// that matches nothing leaves an empty model.
			frame.triggerComp.search("", "t_sa");
			assertEquals(2, triggers().getRowCount());
			frame.triggerComp.search("", "nosuchcommand");
			assertEquals(0, triggers().getRowCount());
		});
		// A separate search component; every row a "减库" search returns must start with that text.
		ActionsearchtableComp actions = (ActionsearchtableComp) ActionsearchtableComp.createComp();
		actions.search("", "减库");
		assertTrue(actions.getDbmodel().getRowCount() > 0);
		for (int i = 0; i < actions.getDbmodel().getRowCount(); i++)
			assertTrue(actions.getDbmodel().getItemValue(i, "actionname").startsWith("减库"));
	}

	@Test
	@Order(5)
	void triggersRunInExecOrder() throws Exception {
		// Appends two triggers with execorder "10" and then "2", saves and reloads them. The
		// server listing must return them as "2 10 ", in numeric order rather than insertion order
		// or text order, which would give "10 2".
		Swinghelp.onEdt(() -> {
			frame.triggerComp.getTable().stopEdit();
			for (String order : new String[] { "10", "2" }) {
				// The row index is taken before appendRow, so it points at the row being added.
				int row = triggers().getRowCount();
				triggers().appendRow();
				triggers().setItemValue(row, "servercommand", "排序命令");
				triggers().setItemValue(row, "tablename", "t_sa_stock");
				triggers().setItemValue(row, "eventname", "保存前");
				triggers().setItemValue(row, "actionname", "减库存");
				triggers().setItemValue(row, "execorder", order);
			}
			frame.saveTriggertable();
			frame.reloadTriggertable();
		});
		DBTableModel saved = Swinghelp.request("tp:查询所有服务器动作触发表");
		StringBuffer orders = new StringBuffer();
		for (int i = 0; i < saved.getRowCount(); i++)
			if (saved.getItemValue(i, "servercommand").equals("排序命令"))
				orders.append(saved.getItemValue(i, "execorder") + " ");
		assertEquals("2 10 ", orders.toString());
	}

	@Test
	@Order(7)
	void aThirdClickAddsNoSecondTrigger() throws Exception {
		Swinghelp.onEdt(() -> {
			DragableTable actions = table(DragableTable.class, "actionname");
			int row = actions.getDbmodel().searchColumnvalue("actionname", "减库存");
			// The trigger count before the clicks; two clicks with counts 2 and 3 on the same row
			// must add only one trigger.
			int rows = triggers().getRowCount();
			// a double click on the row clicked just before comes with click counts 2 and 3
			click(actions, row, 2);
			click(actions, row, 3);
			assertEquals(rows + 1, triggers().getRowCount());
		});
	}
}
