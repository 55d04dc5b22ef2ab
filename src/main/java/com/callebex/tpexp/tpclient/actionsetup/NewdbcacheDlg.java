/*
 * Modal dialog that asks for a unique name for a new database cache on the table given to the
 * constructor, plus a checkbox for the disaccset flag. The form holds one row with cachename and
 * disaccset. createContentPanel stores "1" in disaccset and pushes it into the form before the
 * dialog is shown. OK commits edits and rejects an empty trimmed name with an error while keeping
 * the dialog open. Otherwise it sets the result to 0 and disposes the dialog. Cancel sets -1.
 * Callers read getCachename and getAccountsetFlag afterwards.
 */
package com.callebex.tpexp.tpclient.actionsetup;

import com.callebex.ide.designpanel.DesignablePanel;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.callebex.ide.dialog.StandardDialog;
import com.callebex.np.gui.control.CMessageDialog;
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
 * 输入一个数据库缓存的名称
 */
public class NewdbcacheDlg extends StandardDialog {

	/**
	 * 表单面板
	 */
	private NewdbcachePanel contentPanel;

	/**
	 * Used only to build the banner text. A null value appears there as "null" through string
	 * concatenation.
	 */
	String tablename;

	public NewdbcacheDlg(Frame owner, String tablename)
			throws HeadlessException {
		super(owner, "新建数据库缓存。", true);
		this.tablename = tablename;
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	/**
	 * @see com.callebex.ide.dialog.StandardDialog#createBannerPanel()
	 */
	@Override
	public JComponent createBannerPanel() {
		BannerPanel bp = new BannerPanel("新建数据库缓存", "将在表\"" + tablename
				+ "\"上建立数据库缓存，请输入唯一的缓存名称");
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
				// The edit is stopped and copied into the model before getCachename reads row 0,
				// so the check sees what the user typed.
				contentPanel.stopEdit();
				contentPanel.form2dbmodel();
				String cachename=getCachename();
				// The name is trimmed, so a name of only spaces counts as empty. Returning here
				// leaves the dialog open with no result set.
				if(cachename.length()==0){
					CMessageDialog.errorMessage("错误", "必须输入缓存名");
					return;
				}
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
		contentPanel = new NewdbcachePanel();
		// The default "1" is written to row 0, and dbmodel2form then shows it in the form. Without
		// dbmodel2form the form would not show the preset value.
		contentPanel.getDbmodel().setItemValue(0, "disaccset", "1");
		contentPanel.dbmodel2form();
		return contentPanel;
	}

	class NewdbcachePanel extends DesignablePanel {
		public NewdbcachePanel() {
			super("newdbcache");
			initFromDbmodelNew();
		}

		@Override
		protected DBTableModel createDbmodel() {
			return new DBTableModel(buildColumns());// 在本类中，已经定义了buildColumns
		}

	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(350, 250);
	}

	/**
	 * 创建表格列定义信息
	 */
	static Vector<DBColumnDisplayInfo> buildColumns() {
		Vector<DBColumnDisplayInfo> columns = new Vector<DBColumnDisplayInfo>();
		DBColumnDisplayInfo info=new DBColumnDisplayInfo("cachename", "varchar", "数据库缓存名");
		columns.add(info);
		info = new DBColumnDisplayInfo("disaccset", "number", "区分账套");
		// Stored as a number column but edited through a checkbox. getAccountsetFlag returns its
		// raw string value.
		info.setEditcomptype("checkbox");
		columns.add(info);
		return columns;
	}

	@Override
	public void pack() {
		// Centering runs after super.pack(), so it uses the final dialog size.
		super.pack();
		this.localCenter();
	}
	
	public String getCachename(){
		// Trimmed, so " abc " becomes "abc". This is the same value the OK handler checks for
		// emptiness.
		return contentPanel.getDbmodel().getItemValue(0, "cachename").trim();
	}
	public String getAccountsetFlag(){
		// Not trimmed or converted. It returns "1" unless the user changed the checkbox.
		return contentPanel.getDbmodel().getItemValue(0, "disaccset");
	}
	
	

	// 测试程序是否正常的入口
	public static void main(String[] args) {
		// Test entry that opens the dialog for the table "pub_goods" after setting the debug flags
		// and database settings.
		DefaultNPParam.debug = 1;
		DefaultNPParam.develop = 1;
		DefaultNPParam.debugdbip = "203.0.113.37";
		DefaultNPParam.debugdbpasswd = "<password>";
		DefaultNPParam.debugdbsid = "orcl";
		DefaultNPParam.debugdbusrname = "<username>";

		UIFaceManager.installFace();
		NewdbcacheDlg d = new NewdbcacheDlg(null,"pub_goods");
		d.pack();
		d.setVisible(true);
	}
}
