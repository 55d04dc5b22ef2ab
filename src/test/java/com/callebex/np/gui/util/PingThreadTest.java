package com.callebex.np.gui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.np.utils.DefaultNPParam;

import org.junit.jupiter.api.Test;

class PingThreadTest {

	@Test
	void answeredPingIsTimedAndCountsNoError() {
		DefaultNPParam.debug = 1;
		DefaultNPParam.pingtime = -1;
		PingThread ping = new PingThread();
		ping.ping();
		assertTrue(DefaultNPParam.pingtime >= 0);
		assertEquals(0, ping.errorCount);
	}

}
