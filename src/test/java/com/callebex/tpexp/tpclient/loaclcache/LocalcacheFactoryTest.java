/*
 * buildCache indexes a model under a cache name for the searchable columns, and the chinese map
 * marks the columns that can also be found by pinyin initials. doSearch fills a model that has the
 * same columns with the matching rows. Each test uses its own cache name, so the two indexes do
 * not mix.
 */
package com.callebex.tpexp.tpclient.loaclcache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.callebex.np.communicate.NVPair;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.util.HashMap;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * A local index is built from a model and searched by text and by pinyin initials.
 */
class LocalcacheFactoryTest {

	@Test
	void buildAndSearch() throws Exception {
		Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
		cols.add(new DBColumnDisplayInfo("code", "varchar", "编码"));
		cols.add(new DBColumnDisplayInfo("name", "varchar", "名称"));
		DBTableModel dm = new DBTableModel(cols);
		// pg matches the initials of 苹果 and 苹果汁 but not 香蕉, and g0 occurs in the codes g01 and g02
		// but not in x03, which is why both of those searches find two rows.
		String[][] rows = { { "g01", "苹果" }, { "g02", "香蕉" }, { "x03", "苹果汁" } };
		for (int i = 0; i < rows.length; i++) {
			dm.appendRow();
			dm.setItemValue(i, "code", rows[i][0]);
			dm.setItemValue(i, "name", rows[i][1]);
		}
		HashMap<String, String> searchable = new HashMap<String, String>();
		searchable.put("code", "code");
		searchable.put("name", "name");
		HashMap<String, String> chinese = new HashMap<String, String>();
		chinese.put("name", "name");
		LocalcacheFactory.buildCache("localcachetest", dm, searchable, chinese);

		// Each search fills a fresh copy of the column structure, so the counts of one search do
		// not add to the next.
		DBTableModel found = dm.copyStruct();
		LocalcacheFactory.doSearch("localcachetest", found, "pg", searchable, chinese, 10, new Vector<NVPair>());
		assertEquals(2, found.getRowCount());
		found = dm.copyStruct();
		LocalcacheFactory.doSearch("localcachetest", found, "g0", searchable, chinese, 10, new Vector<NVPair>());
		assertEquals(2, found.getRowCount());
		found = dm.copyStruct();
		// The full name 香蕉 matches one row, and its code g02 confirms which row it is.
		LocalcacheFactory.doSearch("localcachetest", found, "香蕉", searchable, chinese, 10, new Vector<NVPair>());
		assertEquals(1, found.getRowCount());
		assertEquals("g02", found.getItemValue(0, "code"));
	}

	@Test
	void leftFuzzySearchListsARowOnce() throws Exception {
		Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
		cols.add(new DBColumnDisplayInfo("code", "varchar", "编码"));
		cols.add(new DBColumnDisplayInfo("name", "varchar", "名称"));
		DBTableModel dm = new DBTableModel(cols);
		dm.appendRow();
		dm.setItemValue(0, "code", "apg");
		dm.setItemValue(0, "name", "苹果");
		HashMap<String, String> searchable = new HashMap<String, String>();
		searchable.put("code", "code");
		searchable.put("name", "name");
		HashMap<String, String> chinese = new HashMap<String, String>();
		chinese.put("name", "name");
		// A separate cache name keeps this index apart from the one built in the other test.
		LocalcacheFactory.buildCache("localcachetest2", dm, searchable, chinese);

		// "*pg" finds the row by its pinyin "pg" and by its code "apg"
		DBTableModel found = dm.copyStruct();
		LocalcacheFactory.doSearch("localcachetest2", found, "*pg", searchable, chinese, 10, new Vector<NVPair>());
		// Two fields match, yet the row appears only once.
		assertEquals(1, found.getRowCount());
		assertEquals("apg", found.getItemValue(0, "code"));
	}
}
