/*
 * Supplies the OK and Cancel button panel that JIDE's StandardDialog asks for. Both buttons run
 * onOk or onCancel, which record the ok flag and the dialog result and then dispose. Subclasses
 * can relabel the buttons through getOkName and getCancelName.
 */
package com.callebex.ide.dialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;

import org.apache.log4j.Category;

import com.jidesoft.dialog.ButtonPanel;

/**
 * A StandardDialog with ready OK and Cancel buttons. Subclasses give the banner and the content;
 * after a modal show isOk() tells whether the dialog was closed by OK.
 */
public abstract class StandardOKCancelDialog extends StandardDialog {
	protected Category logger = Category.getInstance(getClass());
	private boolean ok = false;

	public StandardOKCancelDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	@Override
	public ButtonPanel createButtonPanel() {
		ButtonPanel pn = new ButtonPanel();
		// The actions call the overridable onOk and onCancel, so a subclass override changes both
		// the button and the default action.
		JButton btnOk = new JButton(new AbstractAction(getOkName()) {
			public void actionPerformed(ActionEvent e) {
				onOk();
			}
		});
		JButton btnCancel = new JButton(new AbstractAction(getCancelName()) {
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		});
		btnOk.setName(OK);
		btnCancel.setName(CANCEL);
		pn.addButton(btnOk, ButtonPanel.AFFIRMATIVE_BUTTON);
		pn.addButton(btnCancel, ButtonPanel.CANCEL_BUTTON);
		// The same action objects are registered as the dialog's default actions.
		setDefaultCancelAction(btnCancel.getAction());
		setDefaultAction(btnOk.getAction());
		getRootPane().setDefaultButton(btnOk);
		pn.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return pn;
	}

	public void onOk() {
		// ok is set before dispose, so isOk is right as soon as a modal show returns.
		ok = true;
		setDialogResult(RESULT_AFFIRMED);
		dispose();
	}

	public void onCancel() {
		ok = false;
		setDialogResult(RESULT_CANCELLED);
		dispose();
	}

	public boolean isOk() {
		return ok;
	}

	public String getOkName() {
		return "确定";
	}

	public String getCancelName() {
		return "取消";
	}
}
