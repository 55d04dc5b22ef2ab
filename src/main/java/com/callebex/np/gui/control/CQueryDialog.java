package com.callebex.np.gui.control;

import com.callebex.np.gui.editcomp.HovIconLabel;
import com.callebex.np.gui.ste.Querycond;
import com.callebex.np.gui.ste.Querycondline;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog editing a Querycond: per line a "use" check box with the column title, the
 * operator, the value with the HOV icon of a HOV column (and the upper bound of a range). The
 * simple mode shows only the values.
 */
public class CQueryDialog extends CDialog {
	/**
	 * Null until initControl. While it is null, setSimplemode does not lay out.
	 */
	protected Querycond querycond = null;
	boolean simplemode = true;
	JPanel linesPane = new JPanel(new GridBagLayout());
	JCheckBox cbSave = new JCheckBox("保存条件", true);

	public CQueryDialog(Frame owner, String title) {
		super(owner, title, true);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(linesPane), BorderLayout.CENTER);
		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(cbSave);
		JButton btnOk = new JButton("确定");
		btnOk.setActionCommand("ok");
		btnOk.addActionListener(this);
		south.add(btnOk);
		JButton btnCancel = new JButton("取消");
		btnCancel.setActionCommand("cancel");
		btnCancel.addActionListener(this);
		south.add(btnCancel);
		getContentPane().add(south, BorderLayout.SOUTH);
		// Enter in the dialog acts as OK.
		getRootPane().setDefaultButton(btnOk);
	}

	public void setSimplemode(boolean simplemode) {
		this.simplemode = simplemode;
		// Lays the lines out again at once when a condition is already shown.
		if (querycond != null)
			layoutLines();
	}

	/** builds the lines; a null Querycond leaves the dialog empty */
	public void initControl(Querycond querycond) {
		this.querycond = querycond;
		layoutLines();
		pack();
		localCenter();
	}

	void layoutLines() {
		// The same components of each line are added again. A Swing component has only one parent,
		// so the old layout is cleared first.
		linesPane.removeAll();
		if (querycond != null) {
			// Grid per line: use box, operator, value, HOV icon, upper bound. The simple mode
			// leaves out the operator and the upper bound.
			Insets in = new Insets(2, 4, 2, 4);
			int row = 0;
			for (Querycondline line : querycond) {
				int col = 0;
				linesPane.add(line.getCbUse(), new GridBagConstraints(col++, row, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
				if (!simplemode)
					linesPane.add(line.getOpcombo(), new GridBagConstraints(col++, row, 1, 1, 0, 0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
				// A weight of 1 gives the value fields the spare width.
				linesPane.add(line.getValuecomp(), new GridBagConstraints(col++, row, 1, 1, 1, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in, 0, 0));
				// the HOV icon of a HOV column; its grid column stays empty on other lines
				if (line.getColumninfo().isUsehov())
					linesPane.add(new HovIconLabel(line.getColumninfo()), new GridBagConstraints(col, row, 1, 1, 0, 0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
				// Always counted, even without an icon, so the upper bound is in the same grid
				// column on every line.
				col++;
				if (!simplemode)
					linesPane.add(line.getValuecomp1(), new GridBagConstraints(col++, row, 1, 1, 1, 0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in, 0, 0));
				row++;
			}
		}
		// Needed because components change after the dialog may already be shown.
		linesPane.revalidate();
		linesPane.repaint();
	}

	/**
	 * OK: closes the dialog; save tells subclasses to keep the conditions (the "保存条件" box).
	 */
	public void onconfirm(boolean save) {
		// Subclasses override this to apply the condition. The base class only hides the dialog.
		setVisible(false);
	}

	public void actionPerformed(ActionEvent e) {
		if ("ok".equals(e.getActionCommand()))
			onconfirm(cbSave.isSelected());
		else if ("cancel".equals(e.getActionCommand()))
			setVisible(false);
	}
}
