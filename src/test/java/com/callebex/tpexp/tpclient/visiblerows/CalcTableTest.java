/*
 * Fills a 1000-row model and shows it in a CalcTable inside a sized scroll pane, scrolled to row
 * 100. It checks that getVisibleRows returns just the rows in the viewport. It also checks that
 * TestCalc marks only those rows' col4 with 正在计算.
 */
package com.callebex.tpexp.tpclient.visiblerows;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.callebex.np.gui.control.DBTableModel;

import java.awt.Point;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CalcTableTest {

	@Test
	void onlyRowsInSightAreMarkedForCalculation() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DBTableModel model = new TestDBModel();
			for (int i = 0; i < 1000; i++) {
				model.appendRow();
				model.setItemValue(i, 0, i + "");
			}
			CalcTable table = new CalcTable(model, new String[] { "col4" });
			JScrollPane sp = new JScrollPane(table);
			sp.setSize(800, 400);
			sp.doLayout();
			// Sizing the table to its preferred size gives it the full height of 1000 rows, so the
			// view position below can reach row 100.
			table.setSize(table.getPreferredSize());
			int h = table.getRowHeight();
			// scrolled to the calculated column and to row 100
			sp.getViewport().setViewPosition(new Point(table.getWidth() - sp.getViewport().getWidth(), 100 * h));

			List<Integer> rows = table.getVisibleRows();
			assertEquals(100, (int) rows.get(0));
			// A partly shown last row counts, hence the rounding up: a viewport 380 pixels high
			// with rows of 16 gives (380+15)/16 = 24.
			assertEquals((sp.getViewport().getHeight() + h - 1) / h, rows.size());

			new TestCalc(table, new String[] { "col4" }).calc(rows);
			assertEquals("正在计算", model.getItemValue(100, "col4"));
			// The rows just before and just after the visible range keep their empty value.
			assertEquals("", model.getItemValue(99, "col4"));
			assertEquals("", model.getItemValue(rows.get(rows.size() - 1) + 1, "col4"));
		});
	}
}
