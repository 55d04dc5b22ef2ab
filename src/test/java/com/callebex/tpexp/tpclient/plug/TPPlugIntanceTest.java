/*
 * Exercises the plug-in singleton's per-group settings. A ZX code set for the current operator's
 * account group changes the component root that CompFactory reports. A login-after class name is
 * turned into an instance when it is looked up. The singleton outlives each test, so the first
 * test clears its code in a finally block.
 */
package com.callebex.tpexp.tpclient.plug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.np.auth.TUserinfo;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.component.CompFactory;

import org.junit.jupiter.api.Test;

class TPPlugIntanceTest {

	public static class AfterLogin implements LoginAfterInterface {
		public void doAfterLogin(TUserinfo userinfo) {
		}
	}

	@Test
	void zxCodeOfTheAccountGroupPicksTheComponentFolder() {
		DefaultNPParam.debug = 1;
		String grp = TUserinfo.getCurrentoperator().getAccgrpid();
		TPPlugIntance plug = TPPlugIntance.getInstance();
		assertNull(CompFactory.getZXRoot());
		plug.setZXCode(grp, "zx1");
		try {
			// With code "zx1" the root becomes "comps_zx1/", while a group that was given no code
			// reads back as null.
			assertEquals("comps_zx1/", CompFactory.getZXRoot());
			assertNull(plug.getZXCode("other"));
		} finally {
			// Setting the empty code clears the root back to null, as checked below, even when an
			// assertion above failed.
			plug.setZXCode(grp, "");
		}
		assertNull(CompFactory.getZXRoot());
	}

	@Test
	void loginAfterHandlerIsMadeFromItsClassName() {
		TPPlugIntance plug = TPPlugIntance.getInstance();
		plug.setZXLoginafter("g1", AfterLogin.class.getName());
		// A class name that cannot be loaded gives null on lookup rather than an error, just as
		// g3, a group never set, does.
		plug.setZXLoginafter("g2", "no.such.Class");
		assertTrue(plug.getLoginAfterFaced("g1") instanceof AfterLogin);
		assertNull(plug.getLoginAfterFaced("g2"));
		assertNull(plug.getLoginAfterFaced("g3"));
	}
}
