/*
 * Calls PingThread.ping with debug set to 1. The first test checks that an answered ping records
 * its time in DefaultNPParam.pingtime and adds nothing to errorCount. The second test checks that
 * a ping sets pingdate on the t_sys_online_site row whose clientip is 127.0.0.1.
 */
package com.callebex.np.gui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.np.utils.DefaultNPParam;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class PingThreadTest {

	@Test
	void answeredPingIsTimedAndCountsNoError() {
		DefaultNPParam.debug = 1;
		// -1 acts as a marker, so any value of 0 or more afterwards proves that ping wrote the
		// time.
		DefaultNPParam.pingtime = -1;
		PingThread ping = new PingThread();
		ping.ping();
		assertTrue(DefaultNPParam.pingtime >= 0);
		// An answered ping leaves the error counter at 0.
		assertEquals(0, ping.errorCount);
	}

	@Test
	void pingNotesTheTimeOnThisMachinesSite() throws Exception {
		DefaultNPParam.debug = 1;
		PingThread ping = new PingThread();
		ping.ping(); // the server and its schema start
		// try-with-resources closes the connection however the block ends.
		try (Connection con = DriverManager.getConnection(System.getProperty("tp.server.dburl"), "sa", "")) {
			con.createStatement().execute("insert into t_sys_online_site (seqid, clientip) values (-7, '127.0.0.1')");
			ping.ping();
			ResultSet rs = con.createStatement().executeQuery("select pingdate from t_sys_online_site where seqid = -7");
			rs.next();
			// A non-null pingdate shows that the second ping wrote to this machine's site row.
			assertNotNull(rs.getTimestamp(1));
			con.createStatement().execute("delete from t_sys_online_site where seqid = -7");
		}
	}

}
