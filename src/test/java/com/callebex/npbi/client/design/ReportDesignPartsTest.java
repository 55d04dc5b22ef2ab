/*
 * Tests three BI report designer parts. ReportopDlg starts with the canvas frame's report name and
 * writes the edited name back into the name and the title. SelectReportHov, searched with a code
 * prefix, lists only the matching bireport operations and returns the selected one.
 * ColumndragTable exports its selected rows in two data flavours, and its transfer handler accepts
 * an import into a Tabledesign_table but not into itself.
 */
package com.callebex.npbi.client.design;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.actionsetup.Swinghelp;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.Test;

/**
 * ReportopDlg, SelectReportHov and ColumndragTable, the BI report designer's parts.
 */
class ReportDesignPartsTest {

	@Test
	void reportopDlgNamesTheReport() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ReportcanvasFrame frame = new ReportcanvasFrame();
			// The name is set before the dialog is built, so the dialog's text field starts with
			// it.
			frame.setOpname("销售日报");
			ReportopDlg dlg = new ReportopDlg(frame, false);
			JTextField field = Swinghelp.find(dlg.getContentPane(), JTextField.class, null);
			assertEquals("销售日报", field.getText());
			field.setText("销售月报");
			// onOk is called directly instead of pressing the OK button, and it copies the field
			// into the frame's name and title.
			dlg.onOk();
			assertEquals("销售月报", frame.getOpname());
			assertTrue(frame.getTitle().contains("销售月报"));
			frame.dispose();
		});
	}

	@Test
	void selectReportHovListsBireportOperations() throws Exception {
		DefaultNPParam.debug = 1;
		Connection con = DriverManager.getConnection(System.getProperty("tp.server.dburl"), "sa", "");
		try {
			// the server creates np_op on its first request
			new com.callebex.np.gui.util.RemoteSelectHelper("np_op").select();
			Statement st = con.createStatement();
			// R01 and R02 are bireport operations whose codes start with "R0". F01 is a form, so
			// only two rows are expected.
			st.execute("insert into np_op values (9101, 'R01', '销售日报', 'bireport')");
			st.execute("insert into np_op values (9102, 'R02', '库存表', 'bireport')");
			st.execute("insert into np_op values (9103, 'F01', '单据', 'form')");
		} finally {
			con.close();
		}
		SelectReportHov[] hov = new SelectReportHov[1];
		SwingUtilities.invokeAndWait(() -> {
			hov[0] = new SelectReportHov();
			// showHov runs the search for the prefix "R0".
			hov[0].showHov("R0", null);
		});
		try {
			SwingUtilities.invokeAndWait(() -> {
				JTable table = Swinghelp.find(hov[0].getContentPane(), JTable.class, null);
				assertEquals(2, table.getRowCount());
				// Table row 1 holds 9102 (库存表), so the listed rows come in the order R01, R02.
				table.setRowSelectionInterval(1, 1);
				// getSelectedModel returns a model holding only the chosen row, which is why the
				// row is read at index 0.
				DBTableModel chosen = hov[0].getSelectedModel();
				assertEquals("库存表", chosen.getItemValue(0, "opname"));
				assertEquals("9102", chosen.getItemValue(0, "opid"));
			});
		} finally {
			// Disposing in finally on the event dispatch thread closes the window even when an
			// assertion fails.
			SwingUtilities.invokeAndWait(() -> hov[0].dispose());
		}
	}

	@Test
	void draggedColumnsAreTheSelectedRows() throws Exception {
		Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
		cols.add(new DBColumnDisplayInfo("title", "varchar", "列中文名"));
		cols.add(new DBColumnDisplayInfo("colname", "varchar", "列名"));
		cols.add(new DBColumnDisplayInfo("coltype", "varchar", "类型"));
		// Column order is title, colname, coltype, which is also the field order of the exported
		// text.
		DBTableModel dm = new DBTableModel(cols);
		String[][] rows = { { "货品", "goodsname", "varchar" }, { "数量", "qty", "number" }, { "金额", "amount", "number" } };
		for (int i = 0; i < rows.length; i++) {
			dm.appendRow();
			for (int c = 0; c < 3; c++)
				dm.setItemValue(i, c, rows[i][c]);
		}
		Object[] data = new Object[2];
		boolean[] canimport = new boolean[2];
		SwingUtilities.invokeAndWait(() -> {
			ColumndragTable table = new ColumndragTable(dm);
			// Makes the table read the model's rows and columns again before a row range is
			// selected.
			table.tableChanged(new javax.swing.event.TableModelEvent(dm));
			// Selects rows 1 and 2, qty and amount.
			table.setRowSelectionInterval(1, 2);
			Clipboard clip = new Clipboard("drag");
			TransferHandler handler = table.getTransferHandler();
			// Exports through the same TransferHandler path a drag uses, into a private Clipboard
			// so the system clipboard is untouched.
			handler.exportToClipboard(table, clip, TransferHandler.COPY);
			try {
				// The BI flavour yields a DBTableModel of the selected rows, and the string
				// flavour yields their values with tabs between fields and a newline after each
				// row.
				data[0] = clip.getData(Tabletransferable.DATAFLAVOR_BIDATACOLUMN);
				data[1] = clip.getData(DataFlavor.stringFlavor);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			DataFlavor[] flavors = { Tabletransferable.DATAFLAVOR_BIDATACOLUMN };
			// canImport is asked once with a Tabledesign_table target and once with the source
			// table itself.
			canimport[0] = handler.canImport(new Tabledesign_table(new DBTableModel(cols)), flavors);
			canimport[1] = handler.canImport(table, flavors);
		});
		// The data is read after invokeAndWait has returned, carried out through the array.
		DBTableModel dragged = (DBTableModel) data[0];
		assertEquals(2, dragged.getRowCount());
		assertEquals("qty", dragged.getItemValue(0, "colname"));
		assertEquals("amount", dragged.getItemValue(1, "colname"));
		assertEquals("数量\tqty\tnumber\n金额\tamount\tnumber\n", data[1]);
		assertTrue(canimport[0]);
		// The handler accepts the columns into a Tabledesign_table but refuses a drop back on the
		// table they came from.
		assertFalse(canimport[1]);
	}
}
