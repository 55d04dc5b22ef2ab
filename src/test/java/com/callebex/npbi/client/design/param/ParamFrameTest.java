/*
 * Fills a ParamFrame with a varchar parameter dept and a date parameter d, then runs the "auto"
 * action on each row. A varchar parameter gets an equality condition on its placeholder. A date
 * parameter gets a between condition covering the whole day through to_date.
 */
package com.callebex.npbi.client.design.param;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

class ParamFrameTest {

	@Test
	void autoConditionBuildsTheParametersCondition() throws Exception {
		final String[] conds = new String[2];
		SwingUtilities.invokeAndWait(() -> {
			ParamFrame frame = new ParamFrame();
			try {
				String[][] params = { { "dept", "varchar" }, { "d", "date" } };
				for (int i = 0; i < params.length; i++) {
					frame.tableModel.appendRow();
					frame.tableModel.setItemValue(i, "paramname", params[i][0]);
					frame.tableModel.setItemValue(i, "paramtype", params[i][1]);
				}
				// The rows were added after the table was built, so the table is told the model
				// changed before setRow can select them.
				frame.table.tableChanged(new TableModelEvent(frame.tableModel));
				for (int i = 0; i < params.length; i++) {
					frame.table.setRow(i);
					// "auto" works on the current row set by setRow just above.
					frame.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "auto"));
					conds[i] = frame.tableModel.getItemValue(i, "autocond");
				}
			} finally {
				frame.dispose();
			}
		});
		assertEquals("dept={dept}", conds[0]);
		// {d} is placed twice, with 00:00:00 and 23:59:59, so any time on that date matches.
		assertEquals("d between to_date('{d} 00:00:00','yyyy-mm-dd hh24:mi:ss')"
				+ " and to_date('{d} 23:59:59','yyyy-mm-dd hh24:mi:ss')", conds[1]);
	}
}
