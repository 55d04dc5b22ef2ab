/*
 * Tests DBTableModel on a two-column table (id as number, name as varchar). The model helper
 * builds rows that start in the saved state. One test writes a DataCommand to a byte stream and
 * reads it back through CommandFactory, checking that rows, column names and per-row statuses
 * survive. The other tests check that sort orders whole rows, either by a "column:direction"
 * string or by a column index and a direction flag.
 */
package com.callebex.np.gui.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.callebex.np.communicate.CommandFactory;
import com.callebex.np.communicate.DataCommand;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class DBTableModelTest {

	/** rows (id, name) as if loaded from the database: status saved */
	DBTableModel model(String[][] rows) {
		// Builds a fresh model for each test, so one test's edits or sorting never reach another
		// test.
		Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
		cols.add(new DBColumnDisplayInfo("id", "number", "编号"));
		cols.add(new DBColumnDisplayInfo("name", "varchar", "名称"));
		DBTableModel dm = new DBTableModel(cols);
		for (String[] r : rows) {
			// The row count is read before appendRow, so it is the index of the row that appendRow
			// is about to add.
			int row = dm.getRowCount();
			dm.appendRow();
			dm.getRecordThunk(row).setdbValueAt(0, r[0]);
			dm.getRecordThunk(row).setdbValueAt(1, r[1]);
			// Status 0 is the saved state every row starts from, so a later status change can be
			// traced to a single edit.
			dm.setdbStatus(row, 0);
		}
		return dm;
	}

	@Test
	void dataCommandRoundTrip() throws Exception {
		DBTableModel dm = model(new String[][] { { "1", "a" }, { "2", "b" }, { "3", "c" } });
		// Editing a saved row through setItemValue moves its status from 0 to 2, and the round
		// trip must keep that status.
		dm.setItemValue(1, "name", "changed");
		assertEquals(2, dm.getdbStatus(1));

		DataCommand cmd = new DataCommand();
		cmd.setDbmodel(dm);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		cmd.write(out);
		// The model is rebuilt from the bytes alone, so every value checked below must have been
		// written by DataCommand.write.
		DataCommand read = (DataCommand) CommandFactory.readCommand(new ByteArrayInputStream(out.toByteArray()));
		DBTableModel back = read.getDbmodel();

		assertEquals(3, back.getRowCount());
		assertEquals("name", back.getColumnDBName(1));
		for (int row = 0; row < 3; row++) {
			assertEquals(dm.getItemValue(row, "id"), back.getItemValue(row, "id"));
			assertEquals(dm.getItemValue(row, "name"), back.getItemValue(row, "name"));
			assertEquals(dm.getdbStatus(row), back.getdbStatus(row));
		}
		assertEquals("changed", back.getItemValue(1, "name"));
		assertEquals(2, back.getdbStatus(1));
	}

	@Test
	void sortByColumn() throws Exception {
		DBTableModel dm = model(new String[][] { { "9", "x" }, { "10", "y" }, { "2", "z" } });
		// The ids "9", "10" and "2" come out as 2, 9, 10, so the number column is compared by
		// value. As strings, "10" would sort before "2" and "9".
		dm.sort("id:asc");
		assertEquals("2", dm.getItemValue(0, "id"));
		assertEquals("9", dm.getItemValue(1, "id"));
		assertEquals("10", dm.getItemValue(2, "id"));
		dm.sort("id:desc");
		assertEquals("10", dm.getItemValue(0, "id"));
		// The name "y" is still beside id 10, so sorting moves whole rows, not just the sorted
		// column.
		assertEquals("y", dm.getItemValue(0, "name"));
	}

	@Test
	void sortByAnotherColumnIndex() throws Exception {
		DBTableModel dm = model(new String[][] { { "9", "x" }, { "10", "z" }, { "2", "y" } });
		dm.sort("id:asc");
		// Index 1 is the name column and false means descending, so the earlier id order is
		// replaced by z, y, x.
		dm.sort(1, false);
		assertEquals("z", dm.getItemValue(0, "name"));
		assertEquals("y", dm.getItemValue(1, "name"));
		assertEquals("x", dm.getItemValue(2, "name"));
	}
}
