/*
 * Modal form over one parameter row: bind fills the fields from a row of the model and reverbind
 * copies them back into a row under the same column names. onOk checks the name and width first
 * and returns without calling the base onOk while either is invalid, so the checks are the only
 * gate in this class on what the OK path passes on.
 */
package com.callebex.npbi.client.design.param;

import com.callebex.np.gui.control.CDialogOkcancel;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits one row of a ParamDBModel: bind loads the row into the form, reverbind writes it back.
 */
public class ParamDesignDlg extends CDialogOkcancel {
	private static final long serialVersionUID = 1L;

	JTextField paramnameField = new JTextField();
	/**
	 * Only these three types can be chosen; a row whose paramtype is any other value leaves the
	 * selection as it was, since a non-editable JComboBox ignores items not in its list.
	 */
	JComboBox<String> paramtypeBox = new JComboBox<String>(new String[] { "varchar", "number", "date" });
	JTextField titleField = new JTextField();
	JTextField initvalueField = new JTextField();
	JTextField numberwidthField = new JTextField();
	JCheckBox mustinputBox = new JCheckBox("必须输入");
	JTextField autocondField = new JTextField();
	JTextField hovclassField = new JTextField();
	JTextField hovcolsField = new JTextField();

	public ParamDesignDlg(Frame owner, String title) {
		super(owner, title, true);
		initLayout();
		localCenter();
	}

	void initLayout() {
		JPanel cp = new JPanel(new GridBagLayout());
		int py = 0;
		// addLine returns the next free grid row, so each call is given the result of the one
		// before and the fields stack in this order.
		py = addLine(cp, py, "参数名", paramnameField, 260);
		py = addLine(cp, py, "类型", paramtypeBox, 260);
		py = addLine(cp, py, "标题", titleField, 260);
		py = addLine(cp, py, "初始值", initvalueField, 260);
		py = addLine(cp, py, "宽度", numberwidthField, 260);
		py = addLine(cp, py, "", mustinputBox, 260);
		py = addLine(cp, py, "自动条件", autocondField, 260);
		py = addLine(cp, py, "HOV类", hovclassField, 260);
		py = addLine(cp, py, "HOV列对应", hovcolsField, 260);
		getContentPane().add(cp, BorderLayout.CENTER);
		getContentPane().add(createOkcancelPane(), BorderLayout.SOUTH);
	}


	public void bind(DBTableModel dm, int row) {
		paramnameField.setText(dm.getItemValue(row, "paramname"));
		paramtypeBox.setSelectedItem(dm.getItemValue(row, "paramtype"));
		titleField.setText(dm.getItemValue(row, "title"));
		initvalueField.setText(dm.getItemValue(row, "initvalue"));
		numberwidthField.setText(dm.getItemValue(row, "numberwidth"));
		// Only the exact text "1" ticks the box; "0", empty or any other value leaves it clear.
		mustinputBox.setSelected("1".equals(dm.getItemValue(row, "mustinput")));
		autocondField.setText(dm.getItemValue(row, "autocond"));
		hovclassField.setText(dm.getItemValue(row, "hovclass"));
		hovcolsField.setText(dm.getItemValue(row, "hovcols"));
	}

	public void reverbind(DBTableModel dm, int row) {
		// Name and width are trimmed on the way back; the other text fields are stored as typed.
		dm.setItemValue(row, "paramname", paramnameField.getText().trim());
		dm.setItemValue(row, "paramtype", (String) paramtypeBox.getSelectedItem());
		dm.setItemValue(row, "title", titleField.getText());
		dm.setItemValue(row, "initvalue", initvalueField.getText());
		dm.setItemValue(row, "numberwidth", numberwidthField.getText().trim());
		// Writes "1" or "0", the same values bind reads, so a round trip keeps the state.
		dm.setItemValue(row, "mustinput", mustinputBox.isSelected() ? "1" : "0");
		dm.setItemValue(row, "autocond", autocondField.getText());
		dm.setItemValue(row, "hovclass", hovclassField.getText());
		dm.setItemValue(row, "hovcols", hovcolsField.getText());
	}

	@Override
	protected void onOk() {
		// A blank or all-space name is refused before anything else is checked.
		if (paramnameField.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(this, "必须输入参数名");
			return;
		}
		// An empty width passes; otherwise it must parse as an int, e.g. "12" passes but "12.5" or
		// "1,000" is refused.
		String width = numberwidthField.getText().trim();
		if (width.length() > 0) {
			try {
				Integer.parseInt(width);
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(this, "宽度必须是整数");
				return;
			}
		}
		super.onOk();
	}
}
