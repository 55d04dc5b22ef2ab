/*
 * Modal dialog that collects the column and row counts for printing price labels. A caller can
 * prefill the fields with setxy, show the dialog, and after it closes read isOk, getx and gety.
 * The OK button, or Enter bound through addEnterkeyConfirm, calls confirm, which sets confirmed
 * and disposes only when both counts are given and are at least 1. Cancel disposes with confirmed
 * false. Enter also moves focus forward from the two number fields and the cancel button.
 */
package com.callebex.np.anyprint;

import com.callebex.np.gui.control.CDialog;
import com.callebex.np.gui.control.CNumberTextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class PricePageConfigDlg extends CDialog {
	private CNumberTextField columnField;
	private CNumberTextField rowField;

	/**
	 * Stays false unless confirm passes validation, so closing the window with its close button
	 * also reads as not confirmed.
	 */
	boolean confirmed = false;

	public PricePageConfigDlg(Frame owner) {
		super(owner, "设置价签打印行列数", true);
		initComponents();
		this.setPreferredSize(new Dimension(220, 180));
		this.localCenter();
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

	}

	void initComponents() {
		Container pane = this.getContentPane();
		pane.setLayout(new GridBagLayout());
		int line = 0;
		JLabel label1 = new JLabel("列数");
		pane.add(label1, new GridBagConstraints(0, line, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new java.awt.Insets(5, 12, 5, 5), 0, 0));

		columnField = new CNumberTextField(0);

		columnField.setPreferredSize(new Dimension(100, 27));
		// Adds Enter as a forward focus key, so pressing it in the column field moves on to the
		// row field.
		this.addEnterkeyTraver(columnField);
		pane.add(columnField, new GridBagConstraints(1, line, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new java.awt.Insets(5, 12, 5, 5), 0, 0));
		line++;
		JLabel label2 = new JLabel("行数");
		pane.add(label2, new GridBagConstraints(0, line, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new java.awt.Insets(5, 12, 5, 5), 0, 0));
		rowField = new CNumberTextField(0);
		rowField.setPreferredSize(new Dimension(100, 27));
		this.addEnterkeyTraver(rowField);
		pane.add(rowField, new GridBagConstraints(1, line, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new java.awt.Insets(5, 12, 5, 5), 0, 0));

		JPanel btnpanel = new JPanel();
		JButton btn = new JButton("确定");
		// The binding goes in the window-wide input map, so Enter can confirm even when the OK
		// button does not have focus.
		this.addEnterkeyConfirm(btn);

		btn.setActionCommand("ok");
		btn.addActionListener(this);
		btnpanel.add(btn);
		JButton btn2 = new JButton("取消");
		this.addEnterkeyTraver(btn2);
		btn2.setActionCommand("cancel");
		btn2.addActionListener(this);
		btnpanel.add(btn2);
		line++;
		pane.add(btnpanel, new GridBagConstraints(0, line, 2, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new java.awt.Insets(5, 12, 5, 5), 0, 0));
	}
	protected static String ACTION_ENTERKEYCONFIRM = "enterkeyconfirm";
	protected void addEnterkeyConfirm(JComponent comp) {
		KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
		comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(enterKey,ACTION_ENTERKEYCONFIRM);
		// This action-map key matches ACTION_ENTERKEYCONFIRM, which links the input-map entry
		// above to the DialogKeyAction.
		comp.getActionMap().put("enterkeyconfirm", new DialogKeyAction(ACTION_ENTERKEYCONFIRM));
	}
	protected static String ACTION_DISPOSE = "CDialogDispose";

	class DialogKeyAction extends AbstractAction {
		DialogKeyAction(String cmd) {
			super(cmd);
			// Storing the command under ACTION_COMMAND_KEY puts it in the ActionEvent, which is
			// what actionPerformed below checks.
			this.putValue(ACTION_COMMAND_KEY, cmd);
		}

		public void actionPerformed(ActionEvent e) {
			// Walks up the parent chain from the event source and disposes the first Window it
			// finds; if the chain ends without a Window, nothing is disposed.
			if (ACTION_DISPOSE.equals(e.getActionCommand())) {
				Object obj = e.getSource();
				while (obj != null) {
					if (obj instanceof Window) {
						((Window) obj).dispose();
						break;
					} else if (obj instanceof Container) {
						obj = ((Container) obj).getParent();
					} else {
						obj = null;
					}
				}
			} else if( ACTION_ENTERKEYCONFIRM.equals(e.getActionCommand())){
				enterkeyConfirm();
			}else {
				System.out.println("Action: " + e);
			}
		}
	}

	protected static String ACTION_CANCEL = "cancel";
	int columns ;
	int rows;

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("ok")) {
			confirm();
		} else if (command.equals("cancel")) {
			cancel();
		}
	}
	protected void enterkeyConfirm(){
		this.confirm();
	}
	public void setxy(int x,int y){
		columnField.setText(new StringBuilder().append(x).toString());
		rowField.setText(new StringBuilder().append(y).toString());
	}
	void confirm() {
		String sx=this.columnField.getText().trim();
		String sy=this.rowField.getText().trim();
		// Blank fields are rejected here and the dialog stays open so the user can correct them.
		if(sx.trim().length()==0 || sy.trim().length()==0){
			JOptionPane.showMessageDialog(this, "列数和行数必须设置");
			return;
		}
		columns=Integer.valueOf(sx);
		rows=Integer.valueOf(sy);
		// Both values are parsed before this check, so input of "3" and "0" stores columns 3 and
		// rows 0, then the dialog stays open with a message.
		if(columns<1 ||rows<1){
			JOptionPane.showMessageDialog(this, "列数和行数必须大于等于1");
			return;
		}
		confirmed = true;
		
		this.dispose();
	}
	/**
	 * Returns the last parsed value even after a failed check, so it is only meaningful when isOk
	 * is true.
	 */
	public int getx(){
		return columns;
	}
	public int gety(){
		return rows;
	}
	void cancel() {
		confirmed = false;
		this.dispose();
	}

	public boolean isOk() {
		return confirmed;
	}

	protected void addEnterkeyTraver(Component comp) {
		KeyStroke k = KeyStroke
				.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
		// Starts from the existing forward keys, so Enter is added to them rather than replacing
		// them.
		Set oldtraversalkeys = comp
				.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
		HashSet set = new HashSet(oldtraversalkeys);
		set.add(k);
		comp.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				set);
	}

	/**
	 * Shows the dialog on its own with no owner frame.
	 */
	public static void main(String[] args) {
		PricePageConfigDlg dlg =new PricePageConfigDlg(null);
		dlg.pack();
		dlg.setVisible(true);
	}
}
