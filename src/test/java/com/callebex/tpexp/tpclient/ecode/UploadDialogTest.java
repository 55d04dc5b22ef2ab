/*
 * Runs a task through UploadDialog.doInbackgroud and checks that text the task writes through the
 * dialog's Appender shows in the dialog's text area. It then disposes the dialog and expects the
 * background worker thread to end because it was interrupted.
 */
package com.callebex.tpexp.tpclient.ecode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class UploadDialogTest {

	@Test
	void taskWritesIntoTheDialogAndClosingStopsIt() throws Exception {
		UploadDialog dlg = new UploadDialog();
		Appender appender = dlg.getAppender();
		CountDownLatch written = new CountDownLatch(1);
		// A one-element array lets the lambda record the interrupt, since locals captured by a
		// lambda must be effectively final.
		boolean[] interrupted = { false };
		SwingUtilities.invokeAndWait(() -> {
			try {
				dlg.doInbackgroud(() -> {
					appender.append("开始");
					written.countDown();
					try {
						Thread.sleep(60000);
					} catch (InterruptedException e) {
						interrupted[0] = true;
					}
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The latch only shows that the task has written; the 200 ms sleep gives the appended text
		// time to reach the text area before it is read on the event thread.
		assertTrue(written.await(10, TimeUnit.SECONDS));
		Thread.sleep(200);
		SwingUtilities.invokeAndWait(() -> assertEquals("开始", text(dlg)));
		// closing the window stops the task
		SwingUtilities.invokeAndWait(() -> dlg.dispose());
		dlg.worker.join(5000);
		assertFalse(dlg.worker.isAlive());
		assertTrue(interrupted[0]);
	}

	/**
	 * Searches the component tree depth first for the first JTextArea and returns its text, or
	 * null when there is none.
	 */
	static String text(Container c) {
		for (Component x : c.getComponents()) {
			if (x instanceof JTextArea)
				return ((JTextArea) x).getText();
			if (x instanceof Container && text((Container) x) != null)
				return text((Container) x);
		}
		return null;
	}
}
