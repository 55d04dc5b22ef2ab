/*
 * Drives QueryPanel through its QueryTable on the event thread as a user would: clicking a cell,
 * typing or picking a value, and ending the edit. It then reads the panel's queryModel to check
 * which condition lines are marked as used, what a lookup result adds to an 列举in line, and that
 * editing still works when a configured column is missing from the data model.
 */
package com.callebex.ide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.np.gui.control.CComboBox;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.ste.Hovdefine;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class QueryPanelTest {

	@Test
	void valuesTypedIntoTheConditionLinesComeBackInTheQueryModel() throws Exception {
		// All Swing work runs inside invokeAndWait, so an assertion that fails inside reaches
		// JUnit wrapped in the InvocationTargetException that invokeAndWait throws.
		SwingUtilities.invokeAndWait(() -> {
			Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
			// There are eight model columns. Six are configured as lines, in the order name,
			// amount, qty, price, rate, bdate; dept and code are not configured and are added
			// below by giving the free lines a title.
			String[][] defs = { { "name", "varchar", "名称" }, { "dept", "varchar", "部门" }, { "code", "varchar", "编码" },
					{ "amount", "number", "金额" }, { "qty", "number", "数量" }, { "price", "number", "单价" },
					{ "rate", "number", "税率" }, { "bdate", "date", "日期" } };
			for (String[] d : defs) {
				cols.add(new DBColumnDisplayInfo(d[0], d[1], d[2]));
			}
			QueryConfig config = new QueryConfig();
			for (String col : "name,amount,qty,price,rate,bdate".split(",")) {
				QueryColumn qc = new QueryColumn();
				qc.setColname(col);
				config.getQuerycolumns().add(qc);
			}
			QueryPanel panel = new QueryPanel(new DBTableModel(cols), null, config);
			QueryTable table = panel.table;

			edit(table, 0, "op", "模糊");
			edit(table, 0, "v1", "ab");
			edit(table, 1, "op", "范围");
			edit(table, 1, "v1", "10");
			edit(table, 1, "v2", "20");
			edit(table, 2, "op", ">");
			edit(table, 2, "v1", "5");
			// a value typed and cleared again leaves its line unselected
			edit(table, 3, "v1", "7");
			edit(table, 3, "v1", "");
			edit(table, 5, "v1", "2026-01-01");
			edit(table, 5, "v2", "2026-03-31");
			// the last line, once it has a title, gets a new line after it while titles are left
			edit(table, 6, "title", "部门");
			edit(table, 6, "op", "列举in");
			edit(table, 6, "v1", "A,B");
			edit(table, 7, "title", "编码");
			edit(table, 7, "op", "=");
			edit(table, 7, "v1", "X1");

			QueryDBModel m = panel.queryModel;
			List<String> lines = new ArrayList<String>();
			for (int r = 0; r < m.getRowCount(); r++) {
				lines.add(m.getItemValue(r, "use") + " " + m.getItemValue(r, "title") + " " + m.getItemValue(r, "op") + " "
						+ m.getItemValue(r, "v1") + " " + m.getItemValue(r, "v2"));
			}
			// Each entry is use, title, op, v1 and v2 joined by spaces, so an empty v2 leaves a
			// trailing space. 单价 had a value typed and cleared, so use is 0; 税率 was never touched,
			// so use is empty; both keep the op "=". The 部门 and 编码 lines follow the six configured
			// lines.
			assertEquals(List.of("1 名称 模糊 ab ", "1 金额 范围 10 20", "1 数量 > 5 ", "0 单价 =  ", " 税率 =  ",
					"1 日期 范围 2026-01-01 2026-03-31", "1 部门 列举in A,B ", "1 编码 = X1 "), lines);
		});
	}

	@Test
	void aValueIsTypedWhenAConfiguredColumnIsUnknownToTheModel() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
			cols.add(new DBColumnDisplayInfo("name", "varchar", "名称"));
			QueryConfig config = new QueryConfig();
			for (String col : "oldcol,name".split(",")) {
				QueryColumn qc = new QueryColumn();
				qc.setColname(col);
				config.getQuerycolumns().add(qc);
			}
			QueryPanel panel = new QueryPanel(new DBTableModel(cols), null, config);

			// Row 0 is the configured column oldcol, which the data model lacks, and the typed
			// value must still be stored there.
			edit(panel.table, 0, "v1", "ab");
			assertEquals("ab", panel.queryModel.getItemValue(0, "v1"));
		});
	}

	@Test
	void lookupAppendsToTheListOfItsOwnLine() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
			cols.add(new DBColumnDisplayInfo("name", "varchar", "名称"));
			cols.add(new DBColumnDisplayInfo("dept", "varchar", "部门"));
			QueryConfig config = new QueryConfig();
			for (String col : "name,dept".split(",")) {
				QueryColumn qc = new QueryColumn();
				qc.setColname(col);
				config.getQuerycolumns().add(qc);
			}
			QueryPanel panel = new QueryPanel(new DBTableModel(cols), null, config);
			QueryTable table = panel.table;
			edit(table, 1, "op", "列举in");
			edit(table, 1, "v1", "A");
			// the focus is on the first line when the lookup result comes
			edit(table, 0, "v1", "x");

			// The lookup result is mapped through the pair code to dept, so its B goes to the dept
			// line and is appended after A as "A,B". Row 0 keeps "x" even though it has the focus.
			DBColumnDisplayInfo hovinfo = new DBColumnDisplayInfo("deptcode", "varchar", "部门");
			Hovdefine hovdefine = new Hovdefine("", "deptcode");
			hovdefine.putColpair("code", "dept");
			hovinfo.setHovdefine(hovdefine);
			Vector<DBColumnDisplayInfo> hovcols = new Vector<DBColumnDisplayInfo>();
			hovcols.add(new DBColumnDisplayInfo("code", "varchar", "编码"));
			DBTableModel result = new DBTableModel(hovcols);
			result.appendRow();
			result.setItemValue(0, "code", "B");
			table.on_hov(hovinfo, result);

			assertEquals("x", panel.queryModel.getItemValue(0, "v1"));
			assertEquals("A,B", panel.queryModel.getItemValue(1, "v1"));
		});
	}

	/** Clicks the cell, types the value into its editor (or picks it in a combo box) and ends the edit. */
	static void edit(QueryTable table, int row, String col, String value) {
		// The column is found by name in the view, so the test does not depend on column order.
		int c = table.getColumnviewindex(col);
		table.changeSelection(row, c, false, false);
		assertTrue(table.editCellAt(row, c));
		Component comp = table.getEditorComponent();
		// A cell with a combo-box editor gets the value picked; any other editor is treated as a
		// text component.
		if (comp instanceof CComboBox) {
			((CComboBox) comp).setValue(value);
		} else {
			((JTextComponent) comp).setText(value);
		}
		// Editing is ended only if it is still active; a false result from stopCellEditing would
		// mean the value was refused.
		if (table.isEditing()) {
			assertTrue(table.getCellEditor().stopCellEditing());
		}
	}
}
