/*
 * The first test fills a 60000-row table and runs LargeselectHelper.doSelectThead on a background
 * thread. Meanwhile it checks the open windows on the event dispatch thread every 50 ms, for up to
 * 20 seconds, until the LargequeryprocDlg shows, and then presses 中止查询. The stopped query must
 * return null with the last error "用户中止". The second test checks that 关闭 stays disabled until
 * setCanclose(true) and then hides the dialog.
 */
package com.callebex.np.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.actionsetup.Swinghelp;

import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The large-query progress dialog: 中止查询 stops the download, 关闭 closes it once allowed.
 */
class LargequeryprocDlgTest {

	@Test
	void stopEndsTheQuery() throws Exception {
		DefaultNPParam.debug = 1;
		Connection con = DriverManager.getConnection(System.getProperty("tp.server.dburl"), "sa", "");
		// system_range(1, 60000) yields 60000 rows with a random memo each, so the download is
		// still running when the dialog appears.
		con.createStatement().execute("create table t_lq_big as select x id, random_uuid() memo from system_range(1, 60000)");
		con.close();
		LargeselectHelper helper = new LargeselectHelper();
		// The result starts as a non-null model, so a null at the end proves the call returned
		// null rather than never finishing.
		DBTableModel[] result = { new DBTableModel() };
		// The call returns only when the query ends or is stopped, so it runs on its own thread
		// while this thread drives the dialog.
		Thread t = new Thread(() -> result[0] = helper.doSelectThead("select * from t_lq_big", 0, 0));
		t.start();
		// press 中止查询 as soon as the dialog shows
		boolean[] pressed = { false };
		// The 20-second deadline ends the loop even if the dialog never shows, and the assertion
		// below then fails.
		long until = System.currentTimeMillis() + 20000;
		while (!pressed[0] && System.currentTimeMillis() < until) {
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof LargequeryprocDlg && w.isShowing()) {
						Swinghelp.button(w, "中止查询").doClick();
						pressed[0] = true;
					}
				}
			});
			Thread.sleep(50);
		}
		t.join(20000);
		assertTrue(pressed[0]);
		// After a join of up to 20 seconds, a dead thread shows that stopping ended the query
		// call.
		assertFalse(t.isAlive());
		assertNull(result[0]);
		assertEquals("用户中止", helper.getLasterror());
	}

	@Test
	void closeHidesTheDialogOnceAllowed() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			LargequeryprocDlg dlg = new LargequeryprocDlg((java.awt.Frame) null, new LargeselectHelper());
			// A modal dialog's setVisible(true) blocks until it closes, which would stall this
			// event-thread block, so the dialog is made modeless.
			dlg.setModal(false);
			dlg.pack();
			dlg.setVisible(true);
			AbstractButton close = Swinghelp.button(dlg, "关闭");
			// 关闭 starts disabled.
			assertFalse(close.isEnabled());
			dlg.setCanclose(true);
			close.doClick();
			assertFalse(dlg.isVisible());
			dlg.dispose();
		});
	}
}
