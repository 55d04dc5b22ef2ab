/*
 * Shows a page's split pane in run mode inside a modal dialog, with a designable toolbar above it
 * and OK/Cancel below. The dialog is registered as a listener on the page's component manager. A
 * component event named "帮助窗口选择完成" closes it as if OK were pressed. getResult then reports 0 for
 * OK and -1 for cancel. Closing the window is refused while the split pane's manager's closeWindow
 * returns non-zero. The content panel is built before pack, which relies on splitPane being set.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.jidesoft.dialog.ButtonPanel;
import com.callebex.ide.dialog.StandardDialog;
import com.jidesoft.swing.JideButton;
import com.callebex.np.gui.uimanager.UIFaceManager;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.page.Pagedefine;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Category;

/**
 * 分割页面的运行界面
 */
public class Selecthelpdlg extends StandardDialog implements ICompmanagerListener
{
	private Pagedefine page;
	private SplitablePane splitPane;
	/**
	 * Reads splitPane when constructed, so it must be created after createContentPanel assigns it.
	 * The toolbar is registered with the manager before both are laid out.
	 */
	class ToolbarSplitPanel extends JPanel
	{
		ToolbarSplitPanel()
		{
			setLayout(new BorderLayout());
			DesignableToolbar dt =new DesignableToolbar(splitPane.getCompmanager());
			splitPane.getCompmanager().setDesignabletoolbar(dt);
			add(dt,BorderLayout.NORTH);			
			add(splitPane,BorderLayout.CENTER);
		}
	}
	ToolbarSplitPanel toolbarPanel =null; 
	
	Category logger =Category.getInstance(SplitpagerunFrame.class);
	ISppaneComponent component =null;
	String emptyText ="";
	int result =0;

	public Selecthelpdlg(Frame owner,Pagedefine page) throws HeadlessException
	{
		super(owner,page.getPagetitle(),true);
		this.page =page;
		this.setDefaultCloseOperation( DISPOSE_ON_CLOSE);		
		page.getCompmanager().addListener(this);
	}
	protected void processWindowEvent(WindowEvent e)
	{
		if(e.getID()==WindowEvent.WINDOW_CLOSING)
		{
			// A non-zero answer returns without calling super, so the closing event is dropped and
			// the dialog stays open. All other events pass through.
			if(splitPane.getCompmanager().closeWindow()!=0)
				return;
		}
		super.processWindowEvent(e);
	}
	/**
	 * After the dialog is sized, the split pane is revalidated and repainted. The manager's
	 * toolbar is then rebuilt and afterInit runs, before the title is set and the dialog is
	 * centred.
	 */
	public void pack()
	{
		super.pack();
		splitPane.invalidate();
		splitPane.validate();
		splitPane.repaint();
		splitPane.getCompmanager().recreateToolbar();
		splitPane.afterInit();
		setTitle(page.getPagetitle());
		localCenter();
	}
	
	/**
	 * 0 after OK and -1 after cancel; it also reads 0 if neither has run.
	 */
	public int getResult()
	{
		return result;
	}

	public JComponent createBannerPanel() 
	{		
		return new JPanel();
	}

	public ButtonPanel createButtonPanel()
	{
		ButtonPanel buttonPanel = new ButtonPanel();
		AbstractAction act =new AbstractAction("确定")
		{
			public void actionPerformed(ActionEvent e) 
			{
				onOk();
			}
		};
		JideButton button1 = new JideButton(act);
		// The OK action is both the dialog's default action and the root pane's default button.
		buttonPanel.addButton(button1);setDefaultAction(act);
		act =new AbstractAction("取消")
		{
			public void actionPerformed(ActionEvent e) 
			{
				onCancel();
			}
		};setDefaultCancelAction(act);
		JideButton button2 = new JideButton(act);
		buttonPanel.addButton(button2);
		button1.setName("OK");button2.setName("CANCEL");
		this.getRootPane().setDefaultButton(button1);
		
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10,10, 10, 10));
		return buttonPanel;
	}
	public JComponent createContentPanel() 
	{		
		// The pane is taken from the page as is and switched to run mode before being wrapped with
		// its toolbar.
		splitPane = page.getSplitpane();
		splitPane.getCompmanager().setRunmode(true);
		toolbarPanel = new Selecthelpdlg.ToolbarSplitPanel();
		return toolbarPanel;
	}	
	/**
	 * Only sets debug parameters and installs the UI face; no dialog is opened.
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
	}

	/**
	 * Both onOk and onCancel hide and dispose the dialog, differing only in the result they leave
	 * behind.
	 */
	protected void onOk()
	{
		result =0;
		this.setVisible(false);
		dispose();
	}
	protected void onCancel()
	{
		result =-1;
		this.setVisible(false);
		dispose();
	}

	/**
	 * Returns 1 when this dialog handled the event by closing with OK, and 0 for every other event
	 * name.
	 */
	public int onEvent(ISppaneComponent comp,CompEventDefine event)
	{
		if(event.getEventname().equals("帮助窗口选择完成"))
		{
			onOk();
			return 1;
		}else
			return 0;
	}		
}
