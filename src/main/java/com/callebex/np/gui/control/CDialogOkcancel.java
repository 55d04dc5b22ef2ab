package com.callebex.np.gui.control;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Dialog with OK and Cancel buttons. Subclasses add createOkcancelPane() to their content and
 * check their input in onOk before calling super.onOk(); isOk() tells how the dialog was left.
 */
public class CDialogOkcancel extends CDialog {
	protected boolean ok = false;

	public CDialogOkcancel(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		// Closing from the title bar disposes without onCancel, so ok stays false unless onOk ran.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	public boolean isOk() {
		return ok;
	}

	/**
	 * The buttons send "ok" and "cancel" to actionPerformed; OK is the default button and Esc
	 * cancels.
	 */
	public JPanel createOkcancelPane() {
		JPanel pane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton btnOk = new JButton("确定");
		btnOk.setActionCommand("ok");
		btnOk.addActionListener(this);
		pane.add(btnOk);
		JButton btnCancel = new JButton("取消");
		btnCancel.setActionCommand("cancel");
		btnCancel.addActionListener(this);
		pane.add(btnCancel);
		// Enter presses OK unless the focused component uses the key itself.
		getRootPane().setDefaultButton(btnOk);
		// WHEN_IN_FOCUSED_WINDOW, so Esc works from any component in the dialog.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		// The action name "cancel" joins the Esc binding to this action.
		getRootPane().getActionMap().put("cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		});
		return pane;
	}

	/**
	 * Adds one form line to a GridBagLayout panel: the title in row py, column 0, and comp,
	 * width wide, beside it. Returns the next row.
	 */
	protected int addLine(JPanel cp, int py, String title, JComponent comp, int width) {
		cp.add(new JLabel(title), new GridBagConstraints(0, py, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 2, 4), 0, 0));
		// The height is fixed at 25, the width is the one given.
		comp.setPreferredSize(new Dimension(width, 25));
		// Weight 1.0 with HORIZONTAL fill lets the component take the spare width; the label keeps
		// 0.0.
		cp.add(comp, new GridBagConstraints(1, py, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 4, 2, 4), 0, 0));
		return py + 1;
	}

	protected void onOk() {
		// Set before dispose, so isOk() already reads true when a modal setVisible returns.
		ok = true;
		dispose();
	}

	protected void onCancel() {
		ok = false;
		dispose();
	}

	public void actionPerformed(ActionEvent e) {
		if ("ok".equals(e.getActionCommand()))
			onOk();
		else if ("cancel".equals(e.getActionCommand()))
			onCancel();
	}
}
