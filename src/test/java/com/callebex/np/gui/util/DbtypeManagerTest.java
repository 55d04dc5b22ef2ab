/*
 * With debug set to 1, a new DbtypeManager asks the server for the database type and must receive
 * "oracle".
 */
package com.callebex.np.gui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.callebex.np.utils.DefaultNPParam;

import org.junit.jupiter.api.Test;

class DbtypeManagerTest {

	@Test
	void dbtypeIsAskedFromTheServer() {
		DefaultNPParam.debug = 1;
		assertEquals("oracle", new DbtypeManager().getDbtype());
	}
}
