package com.callebex.tpexp.tpclient.pms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.smart.util.LicenseInfoHelper;

import java.awt.Dialog;
import java.awt.Window;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The licence checks run against the stand-in server, which refuses them: nothing is activated.
 */
class RegLicenseClientTest {

	@Test
	void licenceCheckIsRefused() throws Exception {
		Vector<String> titles = closeDialogs(() -> assertEquals(-1, new RegLicenseClient().checkRegLicense("tp")));
		// Titles are collected in the order the dialogs were found and closed.
		assertEquals("[提示]", titles.toString());
	}

	@Test
	void activationDialogOpensButCannotActivate() throws Exception {
		// city list and saved info are refused; the activation form then opens and is closed
		Vector<String> titles = closeDialogs(() -> assertEquals(-1, new RegLicenseClient().activeRegSoft("tp")));
		assertEquals("[错误, 错误, 产品激活]", titles.toString());
	}

	@Test
	void licenceInfoShowsNothingWhenRefused() throws Exception {
		Vector<String> titles = closeDialogs(() -> LicenseInfoHelper.loadLicenseInfo());
		assertTrue(titles.isEmpty());
	}

	/**
	 * Runs the call on the event thread and closes each dialog it shows; returns their titles.
	 */
	static Vector<String> closeDialogs(Runnable call) throws Exception {
		DefaultNPParam.debug = 1;
		Vector<String> titles = new Vector<String>();
		// These arrays let the event-thread task hand back its failure and its completion to the
		// test thread.
		Throwable[] failed = { null };
		boolean[] done = { false };
		// invokeLater is used because the call may block in a modal dialog. A modal dialog runs
		// its own event loop, so the invokeAndWait sweeps below still run and can close it.
		SwingUtilities.invokeLater(() -> {
			try {
				call.run();
			} catch (Throwable t) {
				failed[0] = t;
			}
			done[0] = true;
		});
		// Gives up after 30 seconds; the assertion below then reports a call that never returned.
		long until = System.currentTimeMillis() + 30000;
		while (!done[0] && System.currentTimeMillis() < until) {
			Thread.sleep(200);
			// Every 200 ms, each showing dialog is recorded and disposed, which lets a blocked
			// call go on.
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof Dialog && w.isShowing()) {
						titles.add(((Dialog) w).getTitle());
						w.dispose();
					}
				}
			});
		}
		assertTrue(done[0], "call did not return");
		if (failed[0] != null)
			throw new AssertionError(failed[0]);
		return titles;
	}
}
