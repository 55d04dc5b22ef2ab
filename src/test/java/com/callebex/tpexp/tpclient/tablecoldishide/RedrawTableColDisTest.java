/*
 * Lays out a three-column table in a scroll pane, writes a column layout file to a temporary
 * directory, and applies it with RedrawTableColDis. It then resizes the pane and runs its resize
 * listeners by hand. Afterwards the table must still show the file's layout: 名称 first at 200, 编码
 * at 80, and 价格 gone.
 */
package com.callebex.tpexp.tpclient.tablecoldishide;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job R6: a table laid out by 自定义表格列 keeps the saved widths when its scroll pane is sized
 * afterwards, as when the page is shown again.
 */
class RedrawTableColDisTest {
	@TempDir
	Path tmp;

	@Test
	void savedWidthsOutliveAResize() throws Exception {
		Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
		cols.add(new DBColumnDisplayInfo("goodscode", "varchar", "编码"));
		cols.add(new DBColumnDisplayInfo("goodsname", "varchar", "名称"));
		cols.add(new DBColumnDisplayInfo("price", "number", "价格"));
		CEditTableRowindicate table = new CEditTableRowindicate(new DBTableModel(cols));
		CEdittableScrollpane pane = new CEdittableScrollpane(table);
		pane.setSize(600, 300);
		pane.doLayout();
		// Each line holds a title, a column name, a T/F flag, a width and a second flag. 价格, the
		// one line with F in the third field, is the column left out. The line order gives the
		// column order.
		Files.write(tmp.resolve("test.表格.txt"), Arrays.asList("名称,goodsname,T,200,F", "编码,goodscode,T,80,F",
				"价格,price,F,60,F"), Charset.defaultCharset());
		RedrawTableColDis redraw = new RedrawTableColDis(table, "test.表格");
		// Pointed at the temp directory, so redrawZxtable reads the test.表格.txt written above.
		redraw.customUiDir = tmp.toString();
		redraw.redrawZxtable();

		pane.setSize(900, 300);
		// Resize events from setSize arrive later through the event queue, so each listener's
		// componentResized is called directly to run it now.
		for (ComponentListener l : pane.getComponentListeners())
			l.componentResized(new ComponentEvent(pane, ComponentEvent.COMPONENT_RESIZED));
		assertEquals(2, table.getColumnCount());
		// The first view column maps back to goodsname, the first line of the file.
		assertEquals("goodsname", table.getDbmodel().getDisplaycolumninfos().elementAt(table.convertColumnIndexToModel(0)).getColname());
		assertEquals(200, table.getColumnModel().getColumn(0).getPreferredWidth());
		assertEquals(80, table.getColumnModel().getColumn(1).getPreferredWidth());
	}
}
