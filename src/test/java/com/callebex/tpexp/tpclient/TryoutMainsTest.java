/*
 * Checks the try-out mains by passing each one to shows. shows starts the main on a worker thread,
 * polls the showing windows on the event thread until a new one appears, reads its title and
 * disposes it. The dialog and frame tests compare that title with the expected one, and an empty
 * string is expected for windows whose title is empty. The stub test calls four mains directly and
 * requires the set of showing windows to be unchanged afterwards. showing supplies the before and
 * after snapshots for both paths.
 */
package com.callebex.tpexp.tpclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.np.gui.mainframe.UndecoratedFrame;
import com.callebex.tpexp.tpclient.actionsetup.NewactionDlg;
import com.callebex.tpexp.tpclient.actionsetup.NewdbcacheDlg;
import com.callebex.tpexp.tpclient.compdesign.CompDesingFrame;
import com.callebex.tpexp.tpclient.compdesign.ComprenameDlg;
import com.callebex.tpexp.tpclient.compdesign.NewdbcachecompDlg;
import com.callebex.tpexp.tpclient.compdesign.Table2compDlg;
import com.callebex.tpexp.tpclient.component.DesignablePaneHelper;
import com.callebex.tpexp.tpclient.component.MergerrowTable;
import com.callebex.tpexp.tpclient.component.Testtableui;
import com.callebex.tpexp.tpclient.freepage.InputsplitDlg;
import com.callebex.tpexp.tpclient.freepage.NewpageDlg;
import com.callebex.tpexp.tpclient.freepage.Selecthelpdlg;
import com.callebex.tpexp.tpclient.imagefield.ImageField;
import com.callebex.tpexp.tpclient.imagefield.Test;
import com.callebex.tpexp.tpclient.utils.CancloseDialog;
import com.callebex.tpexp.tpclient.utils.SelectColPageDlg;
import com.callebex.tpexp.tpclient.utils.VisiablepageDlg;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * The developer try-outs: each main shows its window (closed again here), the stubs only set
 * their parameters.
 */
class TryoutMainsTest {

	/**
	 * The shape of a main method, so references such as NewpageDlg::main can be handed to shows;
	 * it throws Exception so a main that declares checked exceptions fits as well.
	 */
	interface Main {
		void run(String[] args) throws Exception;
	}

	@org.junit.jupiter.api.Test
	void dialogMainsShowTheirDialog() throws Exception {
		// The calls run one after another and each window is disposed before the next call, so a
		// disposed window is no longer showing and is never taken as the next main's new window.
		assertEquals("新建页面", shows(NewpageDlg::main));
		assertEquals("选择分割方式", shows(InputsplitDlg::main));
		assertEquals("修改元件名称", shows(ComprenameDlg::main));
		assertEquals("新建缓存搜索元件。", shows(NewdbcachecompDlg::main));
		assertEquals("由表生成元件", shows(Table2compDlg::main));
		assertEquals("登记新的服务器动作", shows(NewactionDlg::main));
		assertEquals("新建数据库缓存。", shows(NewdbcacheDlg::main));
		assertEquals("test", shows(CancloseDialog::main));
		assertEquals("", shows(ImageField::main));
	}

	@org.junit.jupiter.api.Test
	void frameMainsShowTheirFrame() throws Exception {
		assertEquals("表格测试", shows(Testtableui::main));
		assertEquals("test", shows(Test::main));
		assertEquals("", shows(MergerrowTable::main));
		assertEquals("", shows(DesignablePaneHelper::main));
		assertEquals("", shows(UndecoratedFrame::main));
	}

	@org.junit.jupiter.api.Test
	void stubMainsOpenNothing() throws Exception {
		// The baseline is taken before any stub runs, so any window one of them shows would make
		// the two sets differ.
		Set<Window> before = showing();
		CompDesingFrame.main(new String[0]);
		Selecthelpdlg.main(new String[0]);
		SelectColPageDlg.main(new String[0]);
		VisiablepageDlg.main(new String[0]);
		// The check runs as an event-thread task, so any window a stub queued with invokeLater
		// before returning has already been shown when the sets are compared.
		SwingUtilities.invokeAndWait(() -> assertEquals(before, showing()));
	}

	/**
	 * Runs the main on its own thread (modal dialogs block it), waits for a new window and
	 * returns its title after closing it.
	 */
	static String shows(Main main) throws Exception {
		// Only windows missing from this snapshot count as the main's own window.
		Set<Window> before = showing();
		// The one-element array lets the lambda, which can only capture effectively final locals,
		// hand a throwable back to this thread.
		Throwable[] failed = { null };
		// The main gets its own thread because showing a modal dialog blocks the caller until it
		// closes; on this thread the polling loop below would never run.
		Thread t = new Thread(() -> {
			try {
				main.run(new String[0]);
			} catch (Throwable e) {
				failed[0] = e;
			}
		});
		t.start();
		Window[] shown = { null };
		// Polls up to 100 times at 100 ms, about ten seconds, and stops early once a new window is
		// found or the main has failed.
		for (int i = 0; i < 100 && shown[0] == null && failed[0] == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				// If several new windows are showing, the last one in getWindows order is kept.
				for (Window w : showing())
					if (!before.contains(w))
						shown[0] = w;
			});
		}
		// A throwable from the main is reported before the no-window check, so the real cause is
		// visible.
		if (failed[0] != null)
			throw new AssertionError(failed[0]);
		assertNotNull(shown[0], "no window shown");
		// Window itself has no getTitle, so the title is read through Dialog or Frame.
		String title = shown[0] instanceof Dialog ? ((Dialog) shown[0]).getTitle() : ((Frame) shown[0]).getTitle();
		// Disposing a modal dialog ends its blocking show, so the main's thread can return and be
		// joined.
		SwingUtilities.invokeAndWait(() -> shown[0].dispose());
		t.join(10000);
		// Fails only when the main's thread is still running after the ten-second join and has
		// also recorded a throwable.
		assertTrue(!t.isAlive() || failed[0] == null);
		return title;
	}

	static Set<Window> showing() {
		Set<Window> s = new HashSet<Window>();
		// getWindows also lists hidden and disposed windows, so only those currently showing are
		// kept.
		for (Window w : Arrays.asList(Window.getWindows()))
			if (w.isShowing())
				s.add(w);
		return s;
	}
}
