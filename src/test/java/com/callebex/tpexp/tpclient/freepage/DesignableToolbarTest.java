/*
 * Builds a DesignableToolbar without a manager and checks that its tables map 保存 to an icon and a
 * hotkey, that every named icon exists in the default skin, and that leftCap is loaded.
 */
package com.callebex.tpexp.tpclient.freepage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.callebex.np.gui.skin.DefaultSkin;

import org.junit.jupiter.api.Test;

class DesignableToolbarTest {

	@Test
	void hotkeyTableLoads() {
		DesignableToolbar toolbar = new DesignableToolbar(null);
		assertEquals("save.png", toolbar.iconNames.get("保存"));
		assertEquals("CTRL+S", toolbar.hotkeys.get("保存"));
		// every icon the table names is in the default skin
		for (String icon : toolbar.iconNames.values()) {
			assertNotNull(DefaultSkin.class.getResource("defaultskin/icons/" + icon), icon);
		}
		assertNotNull(DesignableToolbar.leftCap);
	}
}
