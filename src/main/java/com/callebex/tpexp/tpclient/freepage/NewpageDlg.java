/*
 * Runs a modal dialog that asks for a new page's unique name and its title. Both fields are kept
 * in a one-row DBTableModel with the columns from createColumns. OK writes the form into that
 * model, requires both trimmed values to be non-empty, and rejects a name that Pagefactory already
 * knows. Callers read the values with getPagename and getPagetitle after the dialog closes.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.callebex.ide.designpanel.DesignablePanel;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.callebex.ide.dialog.StandardDialog;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.uimanager.UIFaceManager;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.page.Pagefactory;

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
import javax.swing.JDialog;
import javax.swing.border.BevelBorder;

public class NewpageDlg extends StandardDialog
{
	/**
	 * Assigned in createContentPanel, so getPagename and getPagetitle need that call to have run
	 * first.
	 */
	private NewpageDlg.PageFormPanel pageForm;	
	public NewpageDlg(Frame owner) throws HeadlessException
	{
		super(owner,"新建页面",true);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}
	public JComponent createBannerPanel() 
	{
		BannerPanel banner =new BannerPanel("新建页面","新建页面，输入唯一页面名称。"
				+"页面标题为页面窗口的标题。");		
		banner.setFont(new Font("Tahoma",0,11));
		banner.setBackground(Color.WHITE);
		banner.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		return banner;
	}
	public ButtonPanel createButtonPanel()
	{
		ButtonPanel buttonPanel = new ButtonPanel();
		JButton button1=new JButton();
		JButton button2=new JButton();
		button1.setAction(new AbstractAction("确定")
		{
			public void actionPerformed(ActionEvent e) 
			{
				// Order matters: stopEdit commits any cell still being edited, and form2dbmodel
				// copies the form into the model, before the values are read.
				pageForm.stopEdit();
				pageForm.form2dbmodel();
				if(getPagename().length()==0 || getPagetitle().length()==0)
				{
					CMessageDialog.errorMessage("提示", "必须页面名称和页面标题");
					return;
				}
				// A non-null page info for the name means it is taken, so the dialog stays open
				// for another name.
				if(Pagefactory.getPageinfo(getPagename())!=null)
				{
					CMessageDialog.errorMessage("提示","\""+getPagename()+"\"已经有人使用了，请重新命名");
					return;
				}				
				// Result 0 marks success, and cancel sets -1 instead.
				setDialogResult(0);
				dispose();
			}
		});		
		button2.setAction(new AbstractAction("取消")
		{
			public void actionPerformed(ActionEvent e) 
			{
				setDialogResult(-1);
				dispose();
			}
		});
		button1.setName("OK");button2.setName("CANCEL");
		buttonPanel.addButton(button1,"AFFIRMATIVE");
		buttonPanel.addButton(button2,"CANCEL");
		this.setDefaultCancelAction(button2.getAction());
		this.setDefaultAction(button1.getAction());
		// With OK as the root pane's default button, pressing Enter in the form triggers the
		// validating OK action.
		this.getRootPane().setDefaultButton(button1);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10,10, 10, 10));
		return buttonPanel;
	}
	public JComponent createContentPanel() 
	{
		pageForm =new NewpageDlg.PageFormPanel();
		return pageForm;
	}
	class PageFormPanel extends DesignablePanel
	{
		public PageFormPanel()
		{
			super("newpage");
			initFromDbmodelNew();			
		}
		/**
		 * Gives the form a model built from createColumns, so its column names match the keys read
		 * in getPagename and getPagetitle.
		 */
		protected DBTableModel createDbmodel()
		{
			return new DBTableModel(createColumns());
		}		
	}
	public Dimension getPreferredSize()
	{
		return new Dimension(350,250);
	}	

	/**
	 * Defines the form's two varchar fields, pagename and pagetitle, each with its display label.
	 */
	static Vector<DBColumnDisplayInfo> createColumns()
	{
		Vector<DBColumnDisplayInfo> v =new Vector<DBColumnDisplayInfo>();
		{
			DBColumnDisplayInfo colinfo =new DBColumnDisplayInfo("pagename","varchar","页面唯一名称");
			v.add(colinfo);
		}		
		{
			DBColumnDisplayInfo colinfo =new DBColumnDisplayInfo("pagetitle","varchar","页面标题");
			v.add(colinfo);
		}		
		return v;
	}
	/**
	 * Centring runs after super.pack, so it uses the dialog's final size.
	 */
	public void pack()
	{
		super.pack();
		localCenter();
	}

	public String getPagename()
	{
		// Reads row 0, the form's only row, and trims it, so a name of only spaces counts as empty
		// in the OK check.
		return pageForm.getDbmodel().getItemValue(0,"pagename").trim();
	}
	
	public String getPagetitle()
	{
		return pageForm.getDbmodel().getItemValue(0,"pagetitle").trim();
	}		
	/**
	 * 测试
	 */
	public static void main(String[] args)
	{
		DefaultNPParam.debug=1;
		DefaultNPParam.develop=1;
		DefaultNPParam.debugdbip="203.0.113.10";
		DefaultNPParam.debugdbpasswd="YOUR_DB_PASSWORD";
		DefaultNPParam.debugdbsid="orcl";
		DefaultNPParam.debugdbusrname="demo_user";
		UIFaceManager.installFace();
		NewpageDlg newpageDlg =new NewpageDlg(null);
		newpageDlg.pack();
		newpageDlg.setVisible(true);		
	}
}
