/*
 * Keeps one query condition built on a column's display info: a use checkbox, an operator combo
 * whose choices depend on the column type, and the column's own editors for the value and the
 * range's upper bound. The constructor picks the operator list, hands the owner's HOV condition
 * source to the column info, and for a HOV column wires a HovHandler so that F12, typing and the
 * HOV's chosen row reach this line's or sibling lines' editors. Values are read and written
 * through getCompvalue and setCompvalue, which dispatch on the editor's type. match tests a row
 * value against the line, and writeline saves it as one text line.
 */
package com.callebex.np.gui.ste;

import com.callebex.np.gui.control.CComboBox;
import com.callebex.np.gui.control.CFormatTextField;
import com.callebex.np.gui.control.CFormatTextFieldListener;
import com.callebex.np.gui.control.CHovBase;
import com.callebex.np.gui.control.CTextArea;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.HovListener;
import com.callebex.np.gui.datepanel.JDatePicker;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * One condition of a query: whether it is used, the column, an operator and one value (two for
 * "范围", a range). The values are edited in the column's own editors.
 */
public class Querycondline {
	static final String STRINGOP = "模糊,=,<>,>,>=,<,<=,范围";
	static final String NUMBEROP = "=,<>,>,>=,<,<=,范围";
	static final String DATEOP = "范围,=";

	Querycond owner;
	DBColumnDisplayInfo columninfo;
	/** "m" master, "d" detail */
	String mdflag = "m";
	JCheckBox cbUse;
	JComboBox opcombo;

	public Querycondline(Querycond owner, DBColumnDisplayInfo columninfo) {
		this.owner = owner;
		this.columninfo = columninfo;
		cbUse = new JCheckBox(columninfo.getTitle());
		String ops = STRINGOP;
		if (columninfo.getColtype().equalsIgnoreCase("number"))
			ops = NUMBEROP;
		else if (columninfo.getColtype().equalsIgnoreCase("date"))
			ops = DATEOP;
		opcombo = new JComboBox(ops.split(","));
		// Lines created after Querycond.setHovcond take the owner's condition source here, because
		// setHovcond only updates lines already in the vector.
		if (owner.getHovcond() != null)
			columninfo.setHovcondif(owner.getHovcond());
		if (columninfo.isUsehov())
			addHov();
	}

	/**
	 * The value editor of a HOV column runs the HOV as a card field does: F12, typing, Enter takes
	 * the choice; the chosen row fills the lines named in the Hovdefine's column map.
	 */
	void addHov() {
		// One handler serves both as the column info's HovListener, which receives the chosen
		// rows, and as the change listener of a CFormatTextField editor, which drives invokeHov,
		// confirmHov and cancelHov while typing.
		HovHandler handler = new HovHandler();
		columninfo.setHovlistener(handler);
		JComponent comp = getValuecomp();
		if (comp instanceof CFormatTextField) {
			((CFormatTextField) comp).setChangelistener(handler);
			((CFormatTextField) comp).setEditorname(columninfo.getColname());
		}
		// The key goes into the editor's default input map, so F12 acts only while that editor has
		// the focus.
		comp.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "showhovdialog");
		comp.getActionMap().put("showhovdialog", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				columninfo.showHovDialog();
			}
		});
	}

	class HovHandler implements HovListener, CFormatTextFieldListener {
		/** row 0 of the chosen rows goes into this line or the owner's line of each mapped column */
		public void on_hov(DBColumnDisplayInfo dispinfo, DBTableModel hovmodel) {
			// Keys are HOV result columns and values are form columns.
			HashMap<String, String> colpairs = columninfo.getHovdefine().getColpairmap();
			for (String hovcolname : colpairs.keySet()) {
				String colname = colpairs.get(hovcolname);
				// A mapped column equal to this line's own column fills this line directly; any
				// other is looked up case-insensitively in the owner, and a column with no line is
				// skipped; for example, with the map code→custcode, row 0's code goes into the
				// custcode line.
				Querycondline line = colname.equalsIgnoreCase(columninfo.getColname()) ? Querycondline.this
						: owner.getQuerycondline(colname);
				if (line != null)
					line.setValue(hovmodel.getItemValue(0, hovcolname));
			}
		}

		public void gainFocus(DBColumnDisplayInfo dispinfo) {
		}

		public void lostFocus(DBColumnDisplayInfo dispinfo) {
		}

		public boolean isHov(String itemname) {
			return columninfo.isUsehov();
		}

		public void invokeHov(String itemname, String txtvalue, String orgvalue) {
			columninfo.invokeHov(txtvalue, orgvalue, "");
		}

		public boolean confirmHov(String itemname, String txtvalue, String orgvalue) {
			return columninfo.confirmHov();
		}

		/**
		 * Cancelling only hides the HOV window, and only when one exists.
		 */
		public void cancelHov(String itemname, String txtvalue, String orgvalue) {
			CHovBase hov = columninfo.getHov();
			if (hov != null)
				hov.setVisible(false);
		}

		public void onchanged(CFormatTextField newcontrol, String newvalue, String oldvalue) {
		}
	}

	public DBColumnDisplayInfo getColumninfo() {
		return columninfo;
	}

	public void setMdflag(String mdflag) {
		this.mdflag = mdflag;
	}

	public JCheckBox getCbUse() {
		return cbUse;
	}

	public JComboBox getOpcombo() {
		return opcombo;
	}

	/** editor of the value */
	public JComponent getValuecomp() {
		return columninfo.getEditComponent();
	}

	/** editor of the range's upper bound */
	public JComponent getValuecomp1() {
		return columninfo.getEditComponent1();
	}

	public String getOpvalue() {
		return (String) opcombo.getSelectedItem();
	}

	public void setOpvalue(String opvalue) {
		opcombo.setSelectedItem(opvalue);
	}

	public String getValue() {
		return getCompvalue(getValuecomp());
	}

	public void setValue(String value) {
		setCompvalue(getValuecomp(), value);
	}

	public String getValue1() {
		return getCompvalue(getValuecomp1());
	}

	public void setValue1(String value1) {
		setCompvalue(getValuecomp1(), value1);
	}

	/**
	 * One line "&lt;condline&gt;colname,mdflag,opvalue&lt;value&gt;v&lt;/value&gt;&lt;value1&gt;v1&lt;/value1&gt;&lt;/condline&gt;".
	 */
	public void writeline(PrintWriter out) {
		// Both getValue and getValue1 commit pending typing first; for example, column amount,
		// flag m, operator ">=", value 100 and no upper bound give
		// "<condline>amount,m,>=<value>100</value><value1></value1></condline>".
		out.println("<condline>" + columninfo.getColname() + "," + mdflag + "," + getOpvalue() + "<value>"
				+ getValue() + "</value><value1>" + getValue1() + "</value1></condline>");
	}

	/**
	 * Whether a row's value of the column meets the condition; numbers compare as numbers, other
	 * values as text ("yyyy-MM-dd" dates sort as text). An empty range bound is open.
	 */
	public boolean match(String rowvalue) {
		// A null row value counts as "", so the comparisons and the substring test never see null.
		String v = rowvalue == null ? "" : rowvalue;
		String op = getOpvalue();
		String value = getValue();
		// A case-insensitive substring test, so an empty condition value matches every row.
		if (op.equals("模糊"))
			return v.toLowerCase().indexOf(value.toLowerCase()) >= 0;
		if (op.equals("范围")) {
			String value1 = getValue1();
			// Example on a number column with range 10 to 20: "15" passes both bounds, "25" fails
			// the upper one; leaving value empty keeps only the upper bound.
			return (value.length() == 0 || compare(v, value) >= 0) && (value1.length() == 0 || compare(v, value1) <= 0);
		}
		// Every remaining operator uses one comparison; the final return covers "<=", the only
		// list entry not tested above.
		int c = compare(v, value);
		if (op.equals("="))
			return c == 0;
		if (op.equals("<>"))
			return c != 0;
		if (op.equals(">"))
			return c > 0;
		if (op.equals(">="))
			return c >= 0;
		if (op.equals("<"))
			return c < 0;
		return c <= 0;
	}

	int compare(String a, String b) {
		if (columninfo.getColtype().equalsIgnoreCase("number")) {
			try {
				// Commas are stripped, so "1,200" compares as 1200 and "9" sorts below "10"; if
				// either side is not a number, for example an empty value, the text comparison
				// below is used instead.
				return new BigDecimal(a.replace(",", "")).compareTo(new BigDecimal(b.replace(",", "")));
			} catch (NumberFormatException e) {
			}
		}
		// Plain String.compareTo: case-sensitive and by character codes, so "" sorts before any
		// non-empty text.
		return a.compareTo(b);
	}

	static String getCompvalue(JComponent comp) {
		if (comp instanceof JFormattedTextField) {
			JFormattedTextField f = (JFormattedTextField) comp;
			try {
				// A parse failure is ignored, and the field's last valid value, or its text when
				// there is none, is returned.
				f.commitEdit();
			} catch (ParseException e) {
			}
			Object v = f.getValue();
			// toPlainString avoids exponent form: a value of 1E+3 is returned as "1000".
			if (v instanceof BigDecimal)
				return ((BigDecimal) v).toPlainString();
			return v == null ? f.getText() : v.toString();
		} else if (comp instanceof JDatePicker) {
			((JDatePicker) comp).commitEdit();
			return ((JDatePicker) comp).getValue();
		} else if (comp instanceof CComboBox) {
			return ((CComboBox) comp).getValue();
		} else if (comp instanceof JCheckBox) {
			return ((JCheckBox) comp).isSelected() ? "1" : "0";
		} else if (comp instanceof CTextArea) {
			return ((CTextArea) comp).getText();
		} else if (comp instanceof JTextComponent) {
			return ((JTextComponent) comp).getText();
		}
		// A null editor or an editor of any other type yields "".
		return "";
	}

	static void setCompvalue(JComponent comp, String value) {
		if (value == null)
			value = "";
		// JFormattedTextField must be tested before the general JTextComponent case, since it is
		// one; a checkbox is ticked only by "1" and cleared by any other value.
		if (comp instanceof JFormattedTextField) {
			((JFormattedTextField) comp).setValue(value);
		} else if (comp instanceof JDatePicker) {
			((JDatePicker) comp).setValue(value);
		} else if (comp instanceof CComboBox) {
			((CComboBox) comp).setValue(value);
		} else if (comp instanceof JCheckBox) {
			((JCheckBox) comp).setSelected(value.equals("1"));
		} else if (comp instanceof CTextArea) {
			((CTextArea) comp).setText(value);
		} else if (comp instanceof JTextComponent) {
			((JTextComponent) comp).setText(value);
		}
	}
}
