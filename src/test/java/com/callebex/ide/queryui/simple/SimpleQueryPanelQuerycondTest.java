/*
 * Checks that text typed into the edit components of a master model's columns reaches both
 * SimpleQueryPanel's own model and Querycondline objects built on the same column infos. The
 * configured lines share their DBColumnDisplayInfo objects with the model, so editors filled once
 * serve both paths. The writeline output then holds the column, the flag, the operator and two
 * values for each line.
 */
package com.callebex.ide.queryui.simple;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.callebex.ide.QueryConfig;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.ste.Querycond;
import com.callebex.np.gui.ste.Querycondline;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class SimpleQueryPanelQuerycondTest {

	/**
	 * Builds a query line with the master flag "m" for one column and the given operator; its
	 * column info is attached later from the model.
	 */
	SimpleQueryColumn line(String col, String op) {
		SimpleQueryColumn qc = new SimpleQueryColumn();
		qc.setColname(col);
		qc.setFlag("m");
		qc.setOp(op);
		return qc;
	}

	@Test
	void valuesTypedInTheQueryCardBecomeConditionLines() {
		Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
		cols.add(new DBColumnDisplayInfo("custname", "varchar", "客户"));
		cols.add(new DBColumnDisplayInfo("qty", "number", "数量"));
		cols.add(new DBColumnDisplayInfo("memo", "varchar", "备注"));
		DBTableModel master = new DBTableModel(cols);

		QueryConfig config = new QueryConfig();
		config.getSimpleQuerycolumns().add(line("custname", "="));
		config.getSimpleQuerycolumns().add(line("qty", "范围"));
		// Lines get the column infos of the model, as the query card component does.
		for (SimpleQueryColumn qc : config.getSimpleQuerycolumns()) {
			// Taking the info from master means the panel and the condition lines below use the
			// same editors that the test fills.
			qc.setInfo(master.getColumninfo(qc.getColname()));
		}

		SimpleQueryPanel panel = new SimpleQueryPanel(config.getSimpleQuerycolumns());
		((JTextComponent) master.getColumninfo("custname").getEditComponent()).setText("张三");
		((JTextComponent) master.getColumninfo("qty").getEditComponent()).setText("5");
		((JTextComponent) master.getColumninfo("qty").getEditComponent1()).setText("10");
		// form2dbmodel copies the editor texts into row 0 of the panel's model.
		panel.form2dbmodel();
		assertEquals("张三", panel.getDbmodel().getItemValue(0, "custname"));

		// Condition lines of the configured columns, on the same editors.
		Querycond cond = new Querycond();
		// Only custname and qty are configured, so memo gets no condition line although it is a
		// column of the model.
		for (SimpleQueryColumn qc : config.getSimpleQuerycolumns()) {
			Querycondline ql = new Querycondline(cond, qc.getInfo());
			ql.setMdflag(qc.getFlag());
			ql.setOpvalue(qc.getOp());
			cond.add(ql);
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		for (Querycondline ql : cond) {
			ql.writeline(pw);
		}
		pw.flush();
		String[] lines = sw.toString().split("\\r?\\n");
		assertEquals(2, lines.length);
		// custname's second editor was never filled, so its value1 is written empty.
		assertEquals("<condline>custname,m,=<value>张三</value><value1></value1></condline>", lines[0]);
		assertEquals("<condline>qty,m,范围<value>5</value><value1>10</value1></condline>", lines[1]);
		// getQuerycondline returns null for a column that has no line.
		assertEquals(null, cond.getQuerycondline("memo"));
	}
}
