/*
 * Modal dialog that creates a rule of the chosen type through RuleRepository, gives it the
 * starting expression and runs its setupUI over dm. The dialog closes and keeps the rule only when
 * setup returns true. A cancelled setup closes it with no rule, and a setup that throws shows the
 * error and leaves the dialog open, so the user can choose again.
 */
package com.callebex.tpexp.tpclient.rule.setup;

import com.callebex.np.gui.control.CButton;
import com.callebex.np.gui.control.CDialog;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.rule.define.Rulebase;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Category;

/**
 * 增加规则: pick a rule type, then set the new rule up over the columns of dm.
 */
public class SelectruleDialog extends CDialog {
	private Category logger = Category.getInstance(SelectruleDialog.class);
	private DBTableModel dbmodel;
	private String initexpr;
	/**
	 * The combo box offers RuleRepository.ruletypes in order, with the first type selected at the
	 * start.
	 */
	private JComboBox<String> typeBox = new JComboBox<String>(RuleRepository.ruletypes);
	private Rulebase rule = null;

	/**
	 * @param expr the new rule's starting expression
	 */
	public SelectruleDialog(Frame owner, DBTableModel dm, String expr) {
		super(owner, "增加规则", true);
		this.dbmodel = dm;
		this.initexpr = expr;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel center = new JPanel();
		center.add(new JLabel("规则类型"));
		center.add(typeBox);
		getContentPane().add(center, BorderLayout.CENTER);
		JPanel bottom = new JPanel();
		CButton btok = new CButton("确定");
		btok.setActionCommand("ok");
		btok.addActionListener(this);
		bottom.add(btok);
		CButton btcancel = new CButton("取消");
		btcancel.setActionCommand("cancel");
		btcancel.addActionListener(this);
		bottom.add(btcancel);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(btok);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("ok")) {
			Rulebase r = RuleRepository.createRule((String) typeBox.getSelectedItem());
			r.setExpr(initexpr);
			try {
				// A false result means the user cancelled setup, so rule is set to null and getOk
				// reports false.
				if (!r.setupUI(dbmodel))
					r = null;
			} catch (Exception ex) {
				logger.error("error", ex);
				// Returning before dispose keeps the dialog open and leaves rule as it was.
				JOptionPane.showMessageDialog(this, ex.getMessage(), "错误", JOptionPane.ERROR_MESSAGE);
				return;
			}
			rule = r;
			dispose();
		} else if (e.getActionCommand().equals("cancel")) {
			dispose();
		}
	}

	/**
	 * Both cancel and closing the window leave rule null.
	 */
	public boolean getOk() {
		return rule != null;
	}

	/**
	 * The set-up rule, or null when the dialog was cancelled.
	 */
	public Rulebase getRule() {
		return rule;
	}
}
