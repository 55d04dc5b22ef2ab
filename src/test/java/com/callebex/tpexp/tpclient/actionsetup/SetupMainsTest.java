/*
 * Starts both setup tools through their main methods on the test thread, with a replacement
 * RepaintManager recording every component that requests a repaint from that thread. It then polls
 * the showing windows on the event thread until both frames appear and restores the original
 * manager in a finally block. It requires that no repaint came from the test thread, which would
 * mean Swing work was done off the event thread. The action frame's DbcacheSearchtable must also
 * start with an empty search text.
 */
package com.callebex.tpexp.tpclient.actionsetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.callebex.tpexp.tpclient.component.DbcacheSearchtable;

import java.awt.Window;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

import org.junit.jupiter.api.Test;

/**
 * The set-up tools started from their main build and load their windows on the event thread,
 * so a start never races the event thread (and the table search box starts empty).
 */
class SetupMainsTest {

	@Test
	void mainsDoTheirSwingWorkOnTheEventThread() throws Exception {
		// Captured so the anonymous manager can tell repaints from the test thread apart from
		// those on the event thread.
		Thread starter = Thread.currentThread();
		Vector<String> offEdt = new Vector<String>();
		RepaintManager old = RepaintManager.currentManager(null);
		RepaintManager.setCurrentManager(new RepaintManager() {
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				if (Thread.currentThread() == starter)
					offEdt.add(c.getClass().getSimpleName());
				super.addDirtyRegion(c, x, y, w, h);
			}
		});
		DbcacheSetupFrame[] cache = { null };
		ServeractionSetupFrame[] action = { null };
		try {
			DbcacheSetupFrame.main(new String[0]);
			ServeractionSetupFrame.main(new String[0]);
			// Waits up to about ten seconds, 100 polls of 100 ms, for both frames to show.
			for (int i = 0; i < 100 && (cache[0] == null || action[0] == null); i++) {
				Thread.sleep(100);
				Swinghelp.onEdt(() -> {
					for (Window w : Window.getWindows()) {
						if (w instanceof DbcacheSetupFrame && w.isShowing())
							cache[0] = (DbcacheSetupFrame) w;
						if (w instanceof ServeractionSetupFrame && w.isShowing())
							action[0] = (ServeractionSetupFrame) w;
					}
				});
			}
		} finally {
			// Restored before the assertions, so a failure does not leave the recording manager
			// installed for later tests.
			RepaintManager.setCurrentManager(old);
		}
		assertNotNull(cache[0]);
		assertNotNull(action[0]);
		Swinghelp.onEdt(() -> {
			assertEquals("", Swinghelp.find(action[0], DbcacheSearchtable.class, null).getSearchtext());
			cache[0].dispose();
			action[0].dispose();
		});
		assertEquals("[]", offEdt.toString());
	}
}
