/*
 * Opens the 系统表 help page through DesignablePaneHelper.selectHelpValue and checks two things. The
 * search must run on the event thread, and a pick in 由表生成元件 must fill 视图名 without clearing the
 * component name typed before. help starts selectHelpValue with invokeLater, because the page is
 * modal and blocks its caller, then polls until a Selecthelpdlg shows and returns it. Its done
 * flag becomes true only after selectHelpValue has returned, that is after the page has closed.
 * The first test watches table repaints made off the event thread; the second wires a
 * Table2compDlg's DesignablePanel into the helper with a column map.
 */
package com.callebex.tpexp.tpclient.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.ide.designpanel.DesignablePanel;
import com.callebex.np.communicate.NVPair;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.actionsetup.Swinghelp;
import com.callebex.tpexp.tpclient.compdesign.Table2compDlg;
import com.callebex.tpexp.tpclient.freepage.Selecthelpdlg;

import java.awt.Window;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DesignablePaneHelperTest {

	@Test
	void theHelpPageSearchesOnTheEventThread() throws Exception {
		DefaultNPParam.debug = 1;
		Vector<String> offedt = new Vector<String>();
		RepaintManager old = RepaintManager.currentManager((JComponent) null);
		// a table changed off the event thread repaints from there
		RepaintManager.setCurrentManager(new RepaintManager() {
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				// Records the name of any thread other than the event thread that asks a JTable to
				// repaint.
				if (c instanceof JTable && !SwingUtilities.isEventDispatchThread())
					offedt.add(Thread.currentThread().getName());
				super.addDirtyRegion(c, x, y, w, h);
			}
		});
		try {
			boolean[] done = { false };
			// Opens the page with the search text SYS_ and an empty column map, so a pick copies
			// nothing back.
			Selecthelpdlg dlg = help(new DesignablePaneHelper(), "SYS_", new Vector<NVPair>(), done);
			// the search for "SYS_" leaves only the SYS_ tables listed
			Thread.sleep(1000);
			// Every listed row must start with SYS_ in its first column; hiding the modal page
			// ends its blocking show.
			SwingUtilities.invokeAndWait(() -> {
				JTable table = Swinghelp.find(dlg, JTable.class, null);
				assertTrue(table.getRowCount() > 0);
				for (int r = 0; r < table.getRowCount(); r++)
					assertTrue(String.valueOf(table.getValueAt(r, 0)).startsWith("SYS_"));
				dlg.setVisible(false);
			});
			// Queued as a separate task, so it runs after the page's modal loop has ended and the
			// invokeLater task has set done.
			SwingUtilities.invokeAndWait(() -> assertTrue(done[0]));
		} finally {
			RepaintManager.setCurrentManager(old);
		}
		assertEquals("[]", offedt.toString());
	}

	/** opens the table help page for searchtext as a typed 视图名 does, returns it when shown */
	static Selecthelpdlg help(DesignablePaneHelper helper, String searchtext, Vector<NVPair> columnmap, boolean[] done)
			throws Exception {
		DefaultNPParam.debug = 1;
		SwingUtilities.invokeLater(() -> {
			// dbviewname is the field the page is opened for, and searchtext is what the page
			// searches with when it opens.
			helper.selectHelpValue("tp.系统表选择帮助页面", "tp.系统表定义列表", searchtext, columnmap, null, "dbviewname", "");
			done[0] = true;
		});
		Selecthelpdlg[] dlg = { null };
		// Waits up to 30 seconds and returns null if no help page shows in that time.
		long until = System.currentTimeMillis() + 30000;
		while (dlg[0] == null && System.currentTimeMillis() < until) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof Selecthelpdlg && w.isShowing())
						dlg[0] = (Selecthelpdlg) w;
			});
		}
		return dlg[0];
	}

	/** C2: a table picked for 视图名 in 由表生成元件 leaves the name typed before it */
	@Test
	void aPickKeepsWhatWasTypedBeforeIt() throws Exception {
		Table2compDlg[] form = { null };
		DesignablePanel[] panel = { null };
		SwingUtilities.invokeAndWait(() -> {
			// Built on the event thread; its DesignablePanel is found, and the compname editor
			// gets text as if the user had typed it.
			form[0] = new Table2compDlg(null, "pub_goods");
			form[0].pack();
			panel[0] = Swinghelp.find(form[0].getContentPane(), DesignablePanel.class, null);
			((JTextField) panel[0].getDbmodel().getColumninfo("compname").getEditComponent()).setText("test.货品");
		});
		// Maps the help list's tablename column to the form's dbviewname column, which is how the
		// pick is written into the form.
		Vector<NVPair> map = new Vector<NVPair>();
		map.add(new NVPair("tablename", "dbviewname"));
		boolean[] done = { false };
		// The helper is built on the form's panel, so the picked row goes into that panel's model.
		Selecthelpdlg dlg = help(new DesignablePaneHelper(panel[0]), "SYS_TABLE_CN", map, done);
		Thread.sleep(1000);
		SwingUtilities.invokeAndWait(() -> {
			// Selects the first row found for SYS_TABLE_CN and presses OK, which closes the page.
			Swinghelp.find(dlg, JTable.class, null).setRowSelectionInterval(0, 0);
			Swinghelp.find(dlg, AbstractButton.class, "OK").doClick();
		});
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(done[0]);
			// dbviewname now holds the picked table, while compname still holds the text typed
			// before the pick.
			assertEquals("SYS_TABLE_CN", form[0].getResultdbmodel().getItemValue(0, "dbviewname"));
			assertEquals("test.货品", form[0].getResultdbmodel().getItemValue(0, "compname"));
			form[0].dispose();
		});
	}
}
