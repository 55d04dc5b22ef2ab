/*
 * SkinFactory.getDefault returns the singleton skin named by the static field defaultskin. The
 * default skin supplies images, icons and a grey grid colour, and the demo skin has no images and
 * a darker grid colour. A further test checks the tooltip timing and the tree focus setting that
 * UIFaceManager.installFace sets.
 */
package com.callebex.np.gui.skin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.callebex.np.gui.uimanager.UIFaceManager;

import java.awt.Color;

import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class SkinFactoryTest {

	@Test
	void defaultSkinGivesImagesIconsAndColours() {
		SkinIF skin = SkinFactory.getDefault();
		// The default skin is the DefaultSkin singleton itself, not a new object.
		assertSame(DefaultSkin.getInstance(), skin);
		assertNotNull(skin.getImage("bar-1-m.png"));
		assertNotNull(skin.getIcon("plusbox.png"));
		assertEquals(new Color(168, 168, 168), skin.getColor("table.grid.color"));
	}

	@Test
	void skinIsChosenByKey() {
		// defaultskin is static and shared by every caller, so finally puts the default back for
		// later tests.
		SkinFactory.defaultskin = SkinFactory.DEMO_SKIN;
		try {
			SkinIF skin = SkinFactory.getDefault();
			assertSame(DemoSkin.getInstance(), skin);
			// the demo skin has no images and its own grid colour
			assertNull(skin.getImage("bar-1-m.png"));
			assertEquals(new Color(128, 128, 128), skin.getColor("table.grid.color"));
		} finally {
			SkinFactory.defaultskin = SkinFactory.DEFALUT_SKIN;
		}
	}

	@Test
	void demoSkinMainFindsEveryIcon() {
		// Passes as long as main returns without throwing.
		DemoSkin.main(new String[0]);
	}

	@Test
	void installFaceSetsTooltipDelays() {
		UIFaceManager.installFace();
		// After installFace, tooltips appear after 500 ms and stay up for 20000 ms.
		assertEquals(500, ToolTipManager.sharedInstance().getInitialDelay());
		assertEquals(20000, ToolTipManager.sharedInstance().getDismissDelay());
		// Dashed focus lines in trees are switched off.
		assertEquals(Boolean.FALSE, UIManager.get("Tree.drawDashedFocusIndicator"));
	}
}
