/*
 * Checks that MergerrowTable, with rows merged on the id column, draws every id cell of a merged
 * block as selected when one row of that block is selected, while other columns keep per-row
 * selection. The assertions compare the background colour each cell gets from prepareRenderer.
 */
package com.callebex.tpexp.tpclient.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.Component;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MergerrowTableTest {

	@Test
	void selectingARowMarksTheMergedCellsOfItsBlock() throws Exception {
		// All Swing work runs on the event thread through invokeAndWait, so a failed assertion
		// inside comes back as an exception from this call and fails the test.
		SwingUtilities.invokeAndWait(() -> {
			Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
			cols.add(new DBColumnDisplayInfo("id", "number", "id"));
			cols.add(new DBColumnDisplayInfo("goodsname", "varchar", "品名"));
			DBTableModel dbm = new DBTableModel(cols);
			MergerrowTable table = new MergerrowTable(dbm);
			table.setHighlightselectedrow(true);
			table.setRowmergerkeycol("id");
			table.addRowmergercol("id");
			for (int i = 0; i < 5; i++) {
				dbm.appendRow();
				// Rows 0 to 2 get id 1 and rows 3 to 4 get id 2, which gives a block of three rows
				// and a block of two.
				dbm.setItemValue(i, "id", i < 3 ? "1" : "2");
				dbm.setItemValue(i, "goodsname", "货品" + i);
			}
			table.setRowSelectionInterval(1, 1);
			// row 0 is in the block of row 1: its id cell is drawn selected, its name cell is not
			assertEquals(render(table, 1, 0), render(table, 0, 0));
			assertNotEquals(render(table, 1, 1), render(table, 0, 1));
			// row 3 starts another block
			assertNotEquals(render(table, 1, 0), render(table, 3, 0));
		});
	}

	/**
	 * Returns the background of the prepared renderer component, so two cells compare equal
	 * exactly when they are painted with the same colour.
	 */
	static Object render(MergerrowTable table, int row, int col) {
		Component c = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
		return c.getBackground();
	}
}
