/*
 * Checks Printplan's paging at 10 rows per page over the 15 rows of model, which is shared with
 * the other anyprint tests. Without rules the rows make 2 pages. A sort on dept ascending plus a
 * split on dept make 3 pages, and clearing the rules brings the count back to 2.
 */
package com.callebex.np.anyprint;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.callebex.np.anyprint.impl.DataprocRule;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class PrintplanTest {

	/** 12 rows of dept B, then 3 of dept A */
	static DBTableModel model() {
		Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
		cols.add(new DBColumnDisplayInfo("dept", "varchar", "部门"));
		cols.add(new DBColumnDisplayInfo("amount", "number", "金额"));
		DBTableModel dm = new DBTableModel(cols);
		for (int i = 0; i < 15; i++) {
			dm.appendRow();
			// Rows 0 to 11 get B and rows 12 to 14 get A, so the model starts out of dept order.
			dm.setItemValue(i, "dept", i < 12 ? "B" : "A");
			dm.setItemValue(i, "amount", String.valueOf(i));
		}
		return dm;
	}

	@Test
	void rowsBeyondOnePageMakeMorePages() throws Exception {
		Printplan plan = new Printplan(model(), 10);
		final int[] told = { 0 };
		// Counts change notifications: one call to prepareData must fire exactly one.
		plan.getParts().addChangelistener(() -> told[0]++);
		plan.getParts().prepareData();
		assertEquals(2, plan.getParts().getPagecount());
		assertEquals(1, told[0]);
	}

	@Test
	void splitRuleStartsPageOnValueChange() {
		Printplan plan = new Printplan(model(), 10);
		DataprocRule sort = new DataprocRule("排序");
		sort.setExpr("dept:asc");
		DataprocRule split = new DataprocRule("分页");
		split.setExpr("dept");
		plan.addDataprocrule(sort);
		plan.addDataprocrule(split);
		plan.procData();
		// A: 3 rows; B: 10 + 2 rows
		assertEquals(3, plan.getParts().getPagecount());
		plan.clearDataprocrule();
		plan.procData();
		// With the rules cleared, 15 rows at 10 per page give 2 pages again.
		assertEquals(2, plan.getParts().getPagecount());
	}
}
