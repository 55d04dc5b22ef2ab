/*
 * Modal dialog that registers a new server action from an action name, a description and a Java
 * class name. The form is a DesignablePanel built on the one-row model from buildColumns. OK
 * commits any pending edit, copies the form into that model, sets the result to 0 and disposes the
 * dialog. Cancel sets the result to -1. After the dialog closes, callers read the entered row
 * through getDbmodel. contentPanel is assigned only in createContentPanel, so getDbmodel works
 * only after the dialog has built its content.
 */
package com.callebex.tpexp.tpclient.actionsetup;

import com.callebex.ide.designpanel.DesignablePanel;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.callebex.ide.dialog.StandardDialog;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.uimanager.UIFaceManager;
import com.callebex.np.utils.DefaultNPParam;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

/**
 * 注册动作信息视图，直接输入动作名字，描述，java类名
 */
public class NewactionDlg extends StandardDialog {
	
	/**
	 * 表单面板
	 */
	private NewactionPanel contentPanel;

	public NewactionDlg(Frame owner) throws HeadlessException {
		super(owner, "登记新的服务器动作", true);
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	/**
	 * @see com.callebex.ide.dialog.StandardDialog#createBannerPanel()
	 */
	@Override
	public JComponent createBannerPanel() {
		BannerPanel bp = new BannerPanel("登记动作",
				"登记新的服务器动作，输入唯一动作名，说明和JAVA类名");
		bp.setFont(new Font("Tahoma", Font.PLAIN, 11));
		bp.setBackground(Color.WHITE);
		bp.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		return bp;
	}

	/**
	 * @see com.callebex.ide.dialog.StandardDialog#createButtonPanel()
	 */
	@Override
	public ButtonPanel createButtonPanel() {
		ButtonPanel pn = new ButtonPanel();
		JButton btnOk = new JButton();
		JButton btnCancel = new JButton();
		btnOk.setAction(new AbstractAction("确定") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Edits still in progress are stopped first, so the value being typed is included
				// when form2dbmodel copies the fields into the model.
				contentPanel.stopEdit();
				contentPanel.form2dbmodel();
				// 0 marks acceptance and Cancel uses -1. Callers can tell the two apart by this
				// result, because both paths dispose the dialog.
				setDialogResult(0);
				dispose();
			}
		});
		btnCancel.setAction(new AbstractAction("取消") {
			@Override
			public void actionPerformed(ActionEvent e) {
				setDialogResult(-1);
				dispose();
			}
		});
		btnOk.setName("OK");
		btnCancel.setName("CANCEL");
		pn.addButton(btnOk, "AFFIRMATIVE");
		pn.addButton(btnCancel, "CANCEL");
		// Registering the default actions and the root pane's default button lets keyboard
		// shortcuts run the same handlers as the buttons, including the stopEdit step.
		setDefaultCancelAction(btnCancel.getAction());
		setDefaultAction(btnOk.getAction());
		this.getRootPane().setDefaultButton(btnOk);
		pn.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return pn;

	}

	/**
	 * @see com.callebex.ide.dialog.StandardDialog#createContentPanel()
	 */
	@Override
	public JComponent createContentPanel() {
		contentPanel = new NewactionPanel();
		return contentPanel;
	}

	class NewactionPanel extends DesignablePanel {
		public NewactionPanel() {
			// The form is named "newaction". initFromDbmodelNew builds its fields from the model
			// returned by createDbmodel below.
			super("newaction");
			initFromDbmodelNew();
		}

		@Override
		protected DBTableModel createDbmodel() {
			return new DBTableModel(buildColumns());// 在本类中，已经定义了buildColumns
		}

	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(400, 280);
	}

	/**
	 * 创建表格列定义信息
	 */
	static Vector<DBColumnDisplayInfo> buildColumns() {
		// All three columns are varchar. Their names, actionname, desc and classname, are the keys
		// a caller uses to read the entered values from getDbmodel.
		Vector<DBColumnDisplayInfo> columns = new Vector<DBColumnDisplayInfo>();
		DBColumnDisplayInfo info = new DBColumnDisplayInfo("actionname",
				"varchar", "动作名称");
		columns.add(info);
		info = new DBColumnDisplayInfo("desc", "varchar", "说明");
		columns.add(info);
		info = new DBColumnDisplayInfo("classname", "varchar", "JAVA类名");
		columns.add(info);
		return columns;
	}

	@Override
	public void pack() {
		// Centering runs after super.pack(), so it uses the dialog's final size.
		super.pack();
		this.localCenter();
	}

	public DBTableModel getDbmodel() {
		return contentPanel.getDbmodel();
	}

	// 测试程序是否正常的入口
	public static void main(String[] args) {
		// Test entry. The debug flags and the debug database settings are set before the look and
		// feel is installed and before any window is created.
		DefaultNPParam.debug = 1;
		DefaultNPParam.develop = 1;
		DefaultNPParam.debugdbip = "203.0.113.1";
		DefaultNPParam.debugdbpasswd = "<password>";
		DefaultNPParam.debugdbsid = "orcl";
		DefaultNPParam.debugdbusrname = "<username>";

		UIFaceManager.installFace();
		NewactionDlg d = new NewactionDlg(null);
		d.pack();
		d.setVisible(true);
	}
}
