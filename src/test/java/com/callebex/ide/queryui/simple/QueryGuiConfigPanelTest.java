/*
 * Checks that a query column saved with the detail flag "d" survives QueryGuiConfigPanel's reading
 * of a QueryConfig. The panel is given a master model and a detail model, and
 * getQueryColumns(true) must return exactly the one saved column, with its flag and with the title
 * of the detail model's matching column info.
 */
package com.callebex.ide.queryui.simple;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.callebex.ide.QueryColumn;
import com.callebex.ide.QueryConfig;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class QueryGuiConfigPanelTest {

	@Test
	void savedDetailQueryColumnIsKeptWhenTheConfigIsReadBack() {
		Vector<DBColumnDisplayInfo> mcols = new Vector<DBColumnDisplayInfo>();
		mcols.add(new DBColumnDisplayInfo("custname", "varchar", "客户"));
		Vector<DBColumnDisplayInfo> dcols = new Vector<DBColumnDisplayInfo>();
		dcols.add(new DBColumnDisplayInfo("goodsname", "varchar", "商品"));

		QueryConfig config = new QueryConfig();
		QueryColumn qc = new QueryColumn();
		qc.setColname("goodsname");
		qc.setFlag("d");
		qc.setMust(true);
		config.getQuerycolumns().add(qc);

		// goodsname exists only in the detail model, so the title 商品 can only come from dcols.
		QueryGuiConfigPanel panel = new QueryGuiConfigPanel(new DBTableModel(mcols), new DBTableModel(dcols), config);
		List<QueryColumn> back = panel.getQueryColumns(true);
		assertEquals(1, back.size());
		assertEquals("goodsname", back.get(0).getColname());
		assertEquals("d", back.get(0).getFlag());
		assertEquals("商品", back.get(0).getInfo().getTitle());
	}
}
