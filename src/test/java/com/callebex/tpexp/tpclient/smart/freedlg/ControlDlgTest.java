/*
 * Uses four controller maintenance dialogs. Each adds a row with test values, saves it, selects it
 * and deletes it again, counting the backing table's rows through a remote select at each stage.
 * The delete asks for confirmation in a modal dialog, so a background thread answers Yes to it.
 */
package com.callebex.tpexp.tpclient.smart.freedlg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.callebex.np.gui.util.RemoteSelectHelper;
import com.callebex.np.utils.DefaultNPParam;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The controller dialogs save new rows into their t_smart_* table and delete them again.
 */
class ControlDlgTest {

	static int rows(String table) throws Exception {
		// Counts all rows with a fresh remote select on each call.
		return new RemoteSelectHelper(table).select().getRowCount();
	}

	/** presses Yes on the delete confirmation once it shows */
	static void confirmLater() {
		// Polls every 100 ms, up to 100 times, about ten seconds; each poll runs on the event
		// thread, which owns the window state.
		new Thread(() -> {
			for (int i = 0; i < 100; i++) {
				try {
					Thread.sleep(100);
					boolean[] done = { false };
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows()) {
							// The confirmation is any showing JDialog other than the controller
							// dialog itself, and its first content component is taken as the
							// option pane.
							if (w instanceof JDialog && w.isShowing() && !(w instanceof BaseControlDlg)) {
								javax.swing.JOptionPane pane = (javax.swing.JOptionPane) ((JDialog) w).getContentPane()
										.getComponent(0);
								// Setting the value closes the option dialog with Yes as its
								// answer.
								pane.setValue(javax.swing.JOptionPane.YES_OPTION);
								done[0] = true;
							}
						}
					});
					if (done[0])
						return;
				} catch (Exception e) {
					// Any failure ends the helper quietly, and the row-count check after the
					// delete then fails.
					return;
				}
			}
		}).start();
	}

	void saveAndDelete(BaseControlDlg dlg, String table, String[] cols) throws Exception {
		int before = rows(table);
		SwingUtilities.invokeAndWait(() -> {
			dlg.pack();
			dlg.onAdd();
			// leave the editor onAdd opens, as a click elsewhere would
			dlg.rowTable.stopEdit();
			// onAdd appends, so the new row is the last one.
			int r = dlg.dataModel.getRowCount() - 1;
			for (String c : cols)
				dlg.dataModel.setItemValue(r, c, "T" + c);
			dlg.onOk();
			// The dialog reports 0 after saving, and its model now holds one row more than the
			// table counted before.
			assertEquals(0, dlg.getDialogResult());
			assertEquals(1, dlg.dataModel.getRowCount() - before);
		});
		assertEquals(before + 1, rows(table));
		SwingUtilities.invokeAndWait(() -> {
			int r = dlg.dataModel.getRowCount() - 1;
			dlg.rowTable.setRow(r);
			// Started before onDel, since onDel waits on the modal confirmation until it is
			// answered.
			confirmLater();
			dlg.onDel();
		});
		assertEquals(before, rows(table));
	}

	@Test
	void saveAndDeleteEachController() throws Exception {
		DefaultNPParam.debug = 1;
		saveAndDelete(new EventControlDlg(), "t_smart_controller", new String[] { "controlcode", "controlname", "classname" });
		saveAndDelete(new DevControlDlg(), "t_smart_dev", new String[] { "devcode", "devname", "classname" });
		saveAndDelete(new FuncControlDlg(), "t_smart_func", new String[] { "funccode", "funcname", "classname" });
		saveAndDelete(new ServiceControlDlg(), "t_smart_service", new String[] { "code", "command", "classname" });
	}
}
