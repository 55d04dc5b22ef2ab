/*
 * Checks on the event thread that CQueryDialog.initControl, given a Querycond with one column that
 * has a Hovdefine and one that has none, adds a HovIconLabel only for that column. The icon must
 * be named hovicon_custname, and the column's editor must bind F12. The column's hovlistener must
 * copy the chosen row's name into the custname line through the putColpair map.
 */
package com.callebex.np.gui.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.callebex.np.gui.editcomp.HovIconLabel;
import com.callebex.np.gui.ste.Hovdefine;
import com.callebex.np.gui.ste.Querycond;
import com.callebex.np.gui.ste.Querycondline;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A query line whose column has a HOV shows the HOV icon, binds F12 and takes the chosen row
 * through the Hovdefine's column map.
 */
class CQueryDialogHovTest {

	@Test
	void hovLineGetsIconAndChosenValue() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Querycond qc = new Querycond();
			DBColumnDisplayInfo cust = new DBColumnDisplayInfo("custname", "varchar", "客户");
			Hovdefine hd = new Hovdefine("com.callebex.np.gui.control.NoHov", "custname");
			// putColpair maps the chosen model's name column onto custname, so on_hov reads name
			// from the chosen row.
			hd.putColpair("name", "custname");
			cust.setHovdefine(hd);
			qc.add(new Querycondline(qc, cust));
			qc.add(new Querycondline(qc, new DBColumnDisplayInfo("qty", "number", "数量")));
			CQueryDialog dlg = new CQueryDialog(null, "查询");
			dlg.initControl(qc);

			// Every component of the lines pane is counted, so a second icon, such as one for qty,
			// would fail the count of 1.
			int icons = 0;
			for (Component c : dlg.linesPane.getComponents()) {
				if (c instanceof HovIconLabel) {
					icons++;
					assertEquals("hovicon_custname", c.getName());
				}
			}
			assertEquals(1, icons);
			// F12 with no modifier must have an entry in the edit component's input map.
			assertNotNull(cust.getEditComponent().getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0)));

			Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
			cols.add(new DBColumnDisplayInfo("name", "varchar", "客户"));
			DBTableModel chosen = new DBTableModel(cols);
			chosen.appendRow();
			chosen.setItemValue(0, "name", "李四");
			// on_hov is called directly with a one-row chosen model, and its name value must reach
			// the custname condition line.
			cust.hovlistener.on_hov(cust, chosen);
			assertEquals("李四", qc.getQuerycondline("custname").getValue());
			dlg.dispose();
		});
	}
}
