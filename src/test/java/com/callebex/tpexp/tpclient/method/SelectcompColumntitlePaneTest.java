/*
 * Builds a component over a three-column model and opens the column-title picker for it on the
 * event thread. It checks that the picker lists each column once, with its title. It also checks
 * that a mouse click on a row writes that row's title into the parameter and fires the listener's
 * onOk once. All Swing work runs inside one invokeAndWait, so the assertions after it see the
 * finished state.
 */
package com.callebex.tpexp.tpclient.method;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.component.Emptycomp;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SelectcompColumntitlePaneTest {

	@Test
	void theTargetsColumnsAreListedOnceAndAClickStoresATitle() throws Exception {
		Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
		cols.add(new DBColumnDisplayInfo("orderno", "varchar", "订单号"));
		cols.add(new DBColumnDisplayInfo("custno", "varchar", "客户号"));
		cols.add(new DBColumnDisplayInfo("amount", "number", "金额"));
		// An anonymous subclass with an instance initializer sets the component name and its model
		// directly, so no component file or database is needed.
		Emptycomp orders = new Emptycomp() {
			{
				compname = "demo.订单表";
				dbmodel = new DBTableModel(cols);
			}
		};
		CompcolumnParam param = new CompcolumnParam("列");
		// A one-element array, because the listener cannot change a plain local int; it counts
		// onOk calls.
		int[] oks = { 0 };
		SwingUtilities.invokeAndWait(() -> {
			SelectcompColumntitlePane pane = new SelectcompColumntitlePane(null, new IParamsetupListener() {
				public void onOk() {
					oks[0]++;
				}

				public void onCancel() {
				}
			}, param, orders);
			// the three columns of loadFulldata, each with its 列名, and no second round of titles
			assertEquals(3, pane.model.getRowCount());
			assertEquals("客户号", pane.model.getItemValue(1, "title"));
			assertEquals("custno", pane.model.getItemValue(1, "colname"));

			// press, release and click on 客户号, as the mouse gives them
			Rectangle cell = pane.table.getCellRect(1, 0, true);
			// Press, release and click are sent in the order a real click produces them; the point
			// 5 pixels inside the cell of row 1, column 0 lies on 客户号.
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
				pane.table.dispatchEvent(new MouseEvent(pane.table, id, 0, InputEvent.BUTTON1_DOWN_MASK,
						cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
		});
		// The click stores the title of row 1, not its column name custno.
		assertEquals("客户号", param.getValue());
		assertEquals(1, oks[0]);
	}
}
