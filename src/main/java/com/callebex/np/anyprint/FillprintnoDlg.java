/*
 * Collects the twelve print-number settings in text fields, two editable combo boxes and a check
 * box, and on OK turns them into the colon-joined expression that getExpr returns. The constructor
 * lists the data model's column names in both combo boxes, the setters prefill the fields from a
 * stored rule, and onOk checks the required settings before it hands over to the base class. Until
 * OK passes that check, expr stays "".
 */
package com.callebex.np.anyprint;

import com.callebex.np.gui.control.CDialogOkcancel;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Sets up the "填写打印单号" rule: which serial number is written into which column of which table
 * when the print is sent, found by the key the data holds; optionally also the detail table.
 * The expression is the 12 settings joined with ':' in this order: serialnoid, tablename,
 * fillcolname, pkcolname, dbmodelcolname, printflagcolname, printmanidcolname,
 * printdatecolname, tablename1, pkcolname1, dbmodelcolname1, isFillDetail ("1"/"0").
 */
public class FillprintnoDlg extends CDialogOkcancel {
	private static final long serialVersionUID = 1L;

	JTextField serialnoidField = new JTextField();
	JTextField tablenameField = new JTextField();
	JTextField fillcolnameField = new JTextField();
	JTextField pkcolnameField = new JTextField();
	JComboBox<String> dbmodelcolnameBox = new JComboBox<String>();
	JTextField printflagcolnameField = new JTextField();
	JTextField printmanidcolnameField = new JTextField();
	JTextField printdatecolnameField = new JTextField();
	JTextField tablename1Field = new JTextField();
	JTextField pkcolname1Field = new JTextField();
	JComboBox<String> dbmodelcolname1Box = new JComboBox<String>();
	JCheckBox fillDetailBox = new JCheckBox("同时填写明细表");

	String expr = "";

	public FillprintnoDlg(Frame owner, DBTableModel datamodel) {
		super(owner, "填写打印单号", true);
		dbmodelcolnameBox.setEditable(true);
		dbmodelcolname1Box.setEditable(true);
		// Both boxes get the same names in the model's column order; they stay editable, so a key
		// column that is not among the model's columns can still be typed.
		for (Enumeration<DBColumnDisplayInfo> e = datamodel.getDisplaycolumninfos().elements(); e.hasMoreElements();) {
			String colname = e.nextElement().getColname();
			dbmodelcolnameBox.addItem(colname);
			dbmodelcolname1Box.addItem(colname);
		}
		// On an editable box this shows an empty text instead of the first column name, so an
		// unset key stays unset.
		dbmodelcolnameBox.setSelectedItem("");
		dbmodelcolname1Box.setSelectedItem("");
		initLayout();
		localCenter();
	}

	void initLayout() {
		JPanel cp = new JPanel(new GridBagLayout());
		// py carries the grid row from one addLine call to the next, so the order of these calls
		// is the order on screen.
		int py = 0;
		py = addLine(cp, py, "单号序列", serialnoidField, 200);
		py = addLine(cp, py, "回写表名", tablenameField, 200);
		py = addLine(cp, py, "单号列名", fillcolnameField, 200);
		py = addLine(cp, py, "表主键列名", pkcolnameField, 200);
		py = addLine(cp, py, "数据中的主键列", dbmodelcolnameBox, 200);
		py = addLine(cp, py, "打印标志列名", printflagcolnameField, 200);
		py = addLine(cp, py, "打印人列名", printmanidcolnameField, 200);
		py = addLine(cp, py, "打印日期列名", printdatecolnameField, 200);
		py = addLine(cp, py, "", fillDetailBox, 200);
		py = addLine(cp, py, "明细表名", tablename1Field, 200);
		py = addLine(cp, py, "明细表主键列名", pkcolname1Field, 200);
		py = addLine(cp, py, "数据中的明细主键列", dbmodelcolname1Box, 200);
		getContentPane().add(cp, BorderLayout.CENTER);
		getContentPane().add(createOkcancelPane(), BorderLayout.SOUTH);
	}


	public void setSerialnoid(String s) {
		serialnoidField.setText(s);
	}

	public void setTablename(String s) {
		tablenameField.setText(s);
	}

	public void setFillColumnname(String s) {
		fillcolnameField.setText(s);
	}

	public void setPkcolname(String s) {
		pkcolnameField.setText(s);
	}

	public void setDbmodelcolname(String s) {
		dbmodelcolnameBox.setSelectedItem(s);
	}

	public void setPrintflagcolname(String s) {
		printflagcolnameField.setText(s);
	}

	public void setPrintmanidColname(String s) {
		printmanidcolnameField.setText(s);
	}

	public void setPrintdateColname(String s) {
		printdatecolnameField.setText(s);
	}

	public void setTablename1(String s) {
		tablename1Field.setText(s);
	}

	public void setPkcolname1(String s) {
		pkcolname1Field.setText(s);
	}

	public void setDbmodelcolname1(String s) {
		dbmodelcolname1Box.setSelectedItem(s);
	}

	/**
	 * Only "1" ticks the box; null or any other value clears it.
	 */
	public void setIsFillDetail(String s) {
		fillDetailBox.setSelected("1".equals(s));
	}

	/**
	 * Reads the editor's item rather than the selected item, so text typed but not yet committed
	 * still counts; null becomes "".
	 */
	private static String boxValue(JComboBox<String> box) {
		Object v = box.getEditor().getItem();
		return v == null ? "" : v.toString().trim();
	}

	@Override
	protected void onOk() {
		String[] v = new String[] { serialnoidField.getText().trim(), tablenameField.getText().trim(),
				fillcolnameField.getText().trim(), pkcolnameField.getText().trim(), boxValue(dbmodelcolnameBox),
				printflagcolnameField.getText().trim(), printmanidcolnameField.getText().trim(),
				printdatecolnameField.getText().trim(), tablename1Field.getText().trim(),
				pkcolname1Field.getText().trim(), boxValue(dbmodelcolname1Box),
				fillDetailBox.isSelected() ? "1" : "0" };
		// the first five are always needed; the detail table's three when it is filled too
		int needed = fillDetailBox.isSelected() ? 11 : 5;
		// With the box cleared, needed is 5 and only indices 0 to 4 are checked. With it ticked,
		// needed is 11, and skipping 5 to 7 leaves 0 to 4 plus 8 to 10, so the print flag, print
		// man and print date columns are never required.
		for (int i = 0; i < needed; i++) {
			if (i >= 5 && i < 8)
				continue;
			if (v[i].length() == 0) {
				JOptionPane.showMessageDialog(this, "设置不完整,请填写所有必填项");
				return;
			}
		}
		// Every value is written, empty ones too, so each setting keeps its position; e.g. with
		// the three detail settings empty and the box cleared, the expression ends in ":::0".
		StringBuffer sb = new StringBuffer(v[0]);
		for (int i = 1; i < v.length; i++) {
			sb.append(":").append(v[i]);
		}
		expr = sb.toString();
		// Reached only when the check passes; on a missing setting the method returns before this,
		// so expr keeps its former value.
		super.onOk();
	}

	public String getExpr() {
		return expr;
	}
}
