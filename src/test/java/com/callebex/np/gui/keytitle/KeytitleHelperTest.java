/*
 * Inserts two options under the keyword KTPAYTYPE straight into t_sys_option over JDBC. It then
 * builds a key/title model through KeytitleHelper and checks that the model has a blank first row
 * followed by the options, and that a keyword is loaded once whatever its letter case.
 */
package com.callebex.np.gui.keytitle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.callebex.np.gui.util.DbtypeManager;
import com.callebex.np.utils.DefaultNPParam;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/**
 * System options become key/title models, after a blank entry; a keyword is asked once.
 */
class KeytitleHelperTest {

	@Test
	void optionsOfAKeyword() throws Exception {
		DefaultNPParam.debug = 1;
		// The first request makes the server create its tables, so the inserts below find
		// t_sys_option.
		DbtypeManager.getInstance();
		Connection con = DriverManager.getConnection(System.getProperty("tp.server.dburl"), "sa", "");
		try {
			Statement st = con.createStatement();
			st.execute("insert into t_sys_option values ('KTPAYTYPE', '2', '银行卡', 2)");
			st.execute("insert into t_sys_option values ('KTPAYTYPE', '1', '现金', 1)");
		} finally {
			con.close();
		}
		// Clears the cache, so no result cached earlier for this keyword can hide the new rows.
		KeytitleHelper.clearcache();
		KeytitleDbmodel km = KeytitleHelper.createKeytitledm("ktpaytype");
		// Three rows: the blank entry plus the two inserted options.
		assertEquals(3, km.getRowCount());
		assertEquals("", km.getItemValue(0, 0));
		// Key '2' was inserted first, yet key '1' comes first, so the rows do not follow insert
		// order.
		assertEquals("1", km.getItemValue(1, 0));
		assertEquals("现金", km.getItemValue(1, 1));
		assertEquals("银行卡", km.getItemValue(2, 1));
		// The upper and lower case spellings return the very same object, so the keyword is
		// matched without regard to case and answered from the cache.
		assertSame(KeytitleHelper.loadkeyword("KTPAYTYPE"), KeytitleHelper.loadkeyword("ktpaytype"));
	}
}
