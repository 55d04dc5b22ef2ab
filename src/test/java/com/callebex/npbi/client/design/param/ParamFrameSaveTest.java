/*
 * Builds a data source with two required parameters, dept (varchar) and d (date), and loads it
 * into a ParamFrame bound to a canvas frame. The test deletes row 0, edits numberwidth on the row
 * left and saves. The source must then hold only d, with width 12 and still required, the frame
 * must be closed, and the canvas title must end with "*".
 */
package com.callebex.npbi.client.design.param;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.npbi.client.design.BIReportdsDefine;
import com.callebex.npbi.client.design.ReportcanvasFrame;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * ParamFrame 删除 and 保存: the rows go back into the data source and the report is marked
 * changed.
 */
class ParamFrameSaveTest {

	@Test
	void deleteThenSaveWritesTheParameters() throws Exception {
		BIReportdsDefine ds = new BIReportdsDefine();
		String[] names = { "dept", "d" };
		for (String n : names) {
			BIReportparamdefine p = new BIReportparamdefine();
			p.paramname = n;
			p.paramtype = n.equals("d") ? "date" : "varchar";
			p.title = n;
			p.mustinput = true;
			ds.params.add(p);
		}
		ReportcanvasFrame canvas = new ReportcanvasFrame();
		SwingUtilities.invokeAndWait(() -> {
			ParamFrame frame = new ParamFrame();
			frame.setCanvasframe(canvas);
			frame.setDsdefine(ds);
			// setDsdefine fills the frame's table with one row per parameter: 2 here.
			assertEquals(2, frame.tableModel.getRowCount());
			// Makes dept the current row, so "delete" removes it and d moves up to row 0.
			frame.table.setRow(0);
			frame.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "delete"));
			// The width is entered as text, and save turns "12" into the int 12 on the parameter.
			frame.tableModel.setItemValue(0, "numberwidth", "12");
			frame.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "save"));
			// After "save" the frame is no longer displayable, so saving also disposes it.
			assertFalse(frame.isDisplayable());
			canvas.dispose();
		});
		assertEquals(1, ds.params.size());
		assertEquals("d", ds.params.elementAt(0).paramname);
		assertEquals(12, ds.params.elementAt(0).numberwidth);
		assertTrue(ds.params.elementAt(0).mustinput);
		// The trailing "*" on the canvas title marks the report as changed.
		assertTrue(canvas.getTitle().endsWith("*"));
	}
}
