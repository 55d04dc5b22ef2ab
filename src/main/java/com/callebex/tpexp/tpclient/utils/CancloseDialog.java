/*
 * Modal three-way prompt (save, don't save, cancel) whose buttons each record a choice in saveFlag
 * and dispose the dialog; yesnocancel builds it with a custom title and message, shows it and
 * returns that flag. The banner is created with fixed text, and pack then swaps in the instance
 * title and message, so pack must run after createBannerPanel.
 */
package com.callebex.tpexp.tpclient.utils;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.callebex.ide.dialog.StandardDialog;
import com.callebex.tpexp.tpclient.resource.IconsResource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class CancloseDialog extends StandardDialog {

	private static final long serialVersionUID = 3261666315661297112L;
	public static final int DOSAVE = 1;
	public static final int DONOSAVE = 2;
	public static final int DOCANCEL = 3;
	/**
	 * Stays 0 when the dialog closes without any of the three buttons, so callers can get a value
	 * other than the three constants.
	 */
	int saveFlag = 0;
	private BannerPanel bannerPanel;
	String title = "是否保存";
	String message = "尚未保存，现在是否保存？";

	public CancloseDialog(Frame owner) throws HeadlessException {
		super(owner, "是否保存", true);
		setPreferredSize(new Dimension(320, 120));
	}
	
	public CancloseDialog(Frame owner,String title,String msg) throws HeadlessException {
		super(owner, title, true);
		this.title = title;
		this.message = msg;
		setPreferredSize(new Dimension(320, 120));
	}
	
	@Override
	public JComponent createBannerPanel() {
		bannerPanel = new BannerPanel("是否保存",
				"尚未保存，现在是否保存？", IconsResource.newicon);
		bannerPanel.setFont(new Font("宋体", Font.PLAIN, 12));
		bannerPanel.setBackground(Color.WHITE);
		bannerPanel.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
		
		return bannerPanel;
	}

	@Override
	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel(0);
		AbstractAction saveAction = new AbstractAction("保存") {

			public void actionPerformed(ActionEvent e) {
				saveFlag = DOSAVE;
				dispose();
			}

		};
		JButton b1 = new JButton(saveAction);

		AbstractAction nosaveAction = new AbstractAction("不存") {

			public void actionPerformed(ActionEvent e) {
				saveFlag = DONOSAVE;
				dispose();
			}

		};
		JButton b2 = new JButton(nosaveAction);

		AbstractAction cancelAction = new AbstractAction("取消") {

			public void actionPerformed(ActionEvent e) {
				saveFlag = DOCANCEL;
				dispose();
			}

		};

		JButton b3 = new JButton(cancelAction);

		b1.setName("OK");
		b3.setName("CANCEL");
		// Buttons are added as don't-save, save, cancel; Enter runs save, and cancelAction is the
		// default cancel.
		buttonPanel.addButton(b2, "ALTERNATIVE", -1);
		buttonPanel.addButton(b1, "AFFIRMATIVE", -1);
		buttonPanel.addButton(b3, "CANCEL", -1);
		setDefaultAction(saveAction);
		setDefaultCancelAction(cancelAction);
		return buttonPanel;
	}

	@Override
	public JComponent createContentPanel() {
		return new JPanel();
	}

	@Override
	public void pack() {
		super.pack();
		bannerPanel.setTitle(title);
		bannerPanel.setSubtitle(message);
		// Height becomes the preferred height minus 10, i.e. 110 with the 320 x 120 preferred size
		// set in both constructors, while width keeps what pack chose.
		this.setBounds(this.getX(), this.getY(), this.getWidth(), this
				.getPreferredHeight() - 10);
		localCenter();
	}

	private int getPreferredHeight() {
		return (int) this.getPreferredSize().getHeight();
	}

	public int getSaveflag() {
		return saveFlag;
	}
	/**
	 * 显示一个有是、否和取消三个按钮的对话框，按钮处理各不同参数值返回
	 * @param title 
	 * @param msg 提示信息
	 * @return 返回参数：是为CancloseDialog.DOSAVE，否为CancloseDialog.DONOSAVE，取消为CancloseDialog.DOCANCEL，
	 */
	public static int yesnocancel(Frame owner,String title,String msg)
	{
		// Returns only after the dialog is hidden, relying on the modal flag passed to the super
		// constructor; the result is the constant the clicked button stored, or 0.
		CancloseDialog dlg = new CancloseDialog(owner,title,msg);
		dlg.pack();
		dlg.setVisible(true);
		return dlg.getSaveflag();
	}
	public static void main(String[] args)
	{
		// Manual check that shows the prompt without an owner frame.
		yesnocancel(null,"test","yes,no,cancel?");
	}
}
