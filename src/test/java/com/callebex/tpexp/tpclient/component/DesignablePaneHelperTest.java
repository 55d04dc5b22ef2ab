package com.callebex.tpexp.tpclient.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.np.communicate.NVPair;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.freepage.Selecthelpdlg;

import java.awt.Window;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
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
				if (c instanceof JTable && !SwingUtilities.isEventDispatchThread())
					offedt.add(Thread.currentThread().getName());
				super.addDirtyRegion(c, x, y, w, h);
			}
		});
		try {
			Selecthelpdlg[] dlg = { null };
			boolean[] done = { false };
			SwingUtilities.invokeLater(() -> {
				new DesignablePaneHelper().selectHelpValue("tp.系统表选择帮助页面", "tp.系统表定义列表", "SYS_",
						new Vector<NVPair>(), null, "dbviewname", "");
				done[0] = true;
			});
			long until = System.currentTimeMillis() + 30000;
			while (dlg[0] == null && System.currentTimeMillis() < until) {
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(() -> {
					for (Window w : Window.getWindows())
						if (w instanceof Selecthelpdlg && w.isShowing())
							dlg[0] = (Selecthelpdlg) w;
				});
			}
			// the search for "SYS_" leaves only the SYS_ tables listed
			Thread.sleep(1000);
			SwingUtilities.invokeAndWait(() -> {
				JTable table = find(dlg[0]);
				assertTrue(table.getRowCount() > 0);
				for (int r = 0; r < table.getRowCount(); r++)
					assertTrue(String.valueOf(table.getValueAt(r, 0)).startsWith("SYS_"));
				dlg[0].setVisible(false);
			});
			SwingUtilities.invokeAndWait(() -> assertTrue(done[0]));
		} finally {
			RepaintManager.setCurrentManager(old);
		}
		assertEquals("[]", offedt.toString());
	}

	static JTable find(java.awt.Container c) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof JTable)
				return (JTable) child;
			if (child instanceof java.awt.Container) {
				JTable t = find((java.awt.Container) child);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
