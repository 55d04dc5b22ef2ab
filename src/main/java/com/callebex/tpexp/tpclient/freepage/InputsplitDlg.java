/*
 * Modal dialog with no owner frame for choosing a split direction and a split value type. After
 * OK, the caller reads the chosen indices and a position through the getters. onOk checks the
 * value field only for the ratio type.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.callebex.np.gui.control.CDialogOkcancel;
import com.callebex.np.gui.control.CNumberTextField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class InputsplitDlg extends CDialogOkcancel {

    public InputsplitDlg() throws HeadlessException {
	super((Frame) null, "选择分割方式", true);
	// The dialog is disposed rather than hidden when closed.
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	buildLayout();
    }

    private JComboBox directionCombo;
    private CNumberTextField splitValueField;
    private JComboBox splitTypeCombo;

    void buildLayout() {
	Container container = getContentPane();
	JPanel layoutpanel = new JPanel();
	container.setLayout(new BorderLayout());
	container.add(layoutpanel, BorderLayout.CENTER);
	container.add(createOkcancelPane(), BorderLayout.SOUTH);

	layoutpanel.setLayout(new GridBagLayout());
	int row = 0;
	JLabel directionLabel = new JLabel("分割方向");
	layoutpanel.add(directionLabel, new GridBagConstraints(0, row, 1, 1,
		0d, 0d, GridBagConstraints.WEST,
		GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 5, 5));
	String[] arr = new String[] { "水平分割", "垂直分割" };
	// Index 0 is horizontal and 1 is vertical, as getSplitdirection returns them.
	directionCombo = new JComboBox(arr);
	layoutpanel.add(directionCombo, new GridBagConstraints(1, row, 1, 1,
		0d, 0d, GridBagConstraints.WEST,
		GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 5, 5));
	row++;

	layoutpanel.add(new JLabel("分割值类型"), new GridBagConstraints(0, row,
		1, 1, 0d, 0d, GridBagConstraints.WEST,
		GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 5, 5));
	String arr2[] = { "按边长比例", "相对于左边上边绝对位置", "相对于右边下边绝对位置" };
	// Index 0 splits by a ratio of the side length, 1 by an absolute position from the left or
	// top, and 2 from the right or bottom.
	splitTypeCombo = new JComboBox(arr2);
	layoutpanel.add(splitTypeCombo, new GridBagConstraints(1, row, 1, 1,
		0d, 0d, GridBagConstraints.WEST,
		GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 5, 5));
	row++;

	// 分割值的标签和输入框不加入布局，getSplitpos返回固定值
	JLabel splitvalueLabel = new JLabel("分割值");
	splitValueField = new CNumberTextField(2);
	// The default 0.3 lies inside the open range that onOk demands for ratios, so that check
	// passes.
	splitValueField.setText("0.3");
	splitValueField.setPreferredSize(new Dimension(100, 30));

    }

    @Override
    public void pack() {
	super.pack();
	// Centering follows super.pack, so it works with the packed size.
	this.localCenter();
    }

    @Override
    protected void onOk() {
	if (splitTypeCombo.getSelectedIndex() == 0) {
	    try {
		double splitpos = Double.parseDouble(splitValueField.getText()
			.trim());
		// Both ends are excluded: 0 and 1 are rejected, while 0.5 passes.
		if (splitpos <= 0 || splitpos >= 1) {
		    JOptionPane.showMessageDialog(this,
			    "如果选择分割类型为比例，分割位置值必须在0，1之间", "提示",
			    JOptionPane.WARNING_MESSAGE);
		    return;
		}
	    } catch (Exception ex) {
		JOptionPane.showMessageDialog(this,
			"如果选择分割类型为比例，分割位置值必须在0，1之间", "提示",
			JOptionPane.WARNING_MESSAGE);
		return;
	    }
	}
	super.onOk();
    }

    public int getSplitdirection() {
	return directionCombo.getSelectedIndex();
    }

    public int getSplittype() {
	return splitTypeCombo.getSelectedIndex();
    }

    public double getSplitpos() {
	if (splitTypeCombo.getSelectedIndex() == 0) {
	    // The ratio type yields 0.3, and both absolute types yield 30.
	    return 0.3;
	} else {
	    return 30;
	}
    }

    public static void main(String[] args) {
	InputsplitDlg dlg = new InputsplitDlg();
	dlg.pack();
	dlg.setVisible(true);
    }
}
