/*
 * Checks that a QueryConfig survives a Gson round trip. Column names, flags, operators and the
 * must flag come back in order for both the query columns and the simple lines. The attached
 * display info is left out of the JSON and is null after reading, and reading an empty object
 * still gives empty lists rather than null.
 */
package com.callebex.ide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.ide.queryui.simple.SimpleQueryColumn;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.google.gson.Gson;

import org.junit.jupiter.api.Test;

class QueryConfigGsonTest {

	/**
	 * Builds one simple condition line, setting its display info so the test can show that it is
	 * not written.
	 */
	SimpleQueryColumn line(String col, String flag, String op, boolean must) {
		SimpleQueryColumn qc = new SimpleQueryColumn();
		qc.setColname(col);
		qc.setFlag(flag);
		qc.setOp(op);
		qc.setMust(must);
		qc.setInfo(new DBColumnDisplayInfo(col, "varchar", col));
		return qc;
	}

	@Test
	void savedConfigReadsBackWithColumnsAndOperators() {
		QueryConfig config = new QueryConfig();
		QueryColumn qc = new QueryColumn();
		qc.setColname("custname");
		qc.setFlag("m");
		qc.setMust(true);
		qc.setInfo(new DBColumnDisplayInfo("custname", "varchar", "客户"));
		config.getQuerycolumns().add(qc);
		config.getSimpleQuerycolumns().add(line("billdate", "m", "范围", true));
		config.getSimpleQuerycolumns().add(line("goodsname", "d", "包含", false));

		String json = new Gson().toJson(config);
		// The display info is run-time only.
		assertFalse(json.contains("info"));

		QueryConfig back = new Gson().fromJson(json, QueryConfig.class);
		// Exactly one query column and two simple lines must come back, in the order they were
		// added.
		assertEquals(1, back.getQuerycolumns().size());
		QueryColumn c = back.getQuerycolumns().get(0);
		assertEquals("custname", c.getColname());
		assertEquals("m", c.getFlag());
		assertTrue(c.isMust());
		assertNull(c.getInfo());

		assertEquals(2, back.getSimpleQuerycolumns().size());
		SimpleQueryColumn l1 = back.getSimpleQuerycolumns().get(0);
		SimpleQueryColumn l2 = back.getSimpleQuerycolumns().get(1);
		assertEquals("billdate", l1.getColname());
		assertEquals("范围", l1.getOp());
		assertTrue(l1.isMust());
		assertEquals("goodsname", l2.getColname());
		assertEquals("d", l2.getFlag());
		assertEquals("包含", l2.getOp());
		assertFalse(l2.isMust());
	}

	@Test
	void emptyConfigHasEmptyLists() {
		// The JSON has no list fields, so the lists must come from how QueryConfig itself is
		// created.
		QueryConfig back = new Gson().fromJson("{}", QueryConfig.class);
		assertTrue(back.getQuerycolumns().isEmpty());
		assertTrue(back.getSimpleQuerycolumns().isEmpty());
	}
}
