/*
 * Shows a page definition's split pane as a modal dialog with OK and Cancel buttons.
 * createContentPanel or setPage takes the split pane from the page and switches its component
 * manager to run mode, then builds the body with PageContentPanel. pack then re-lays out the pane,
 * rebuilds the toolbar, runs the pane's after-init step and centres the dialog. OK and Cancel
 * record a result code and hide the dialog, while closing the window goes through only when the
 * component manager's closeWindow answers yes.
 */
package com.callebex.tpexp.tpclient.utils;

import com.jidesoft.dialog.ButtonPanel;
import com.callebex.ide.dialog.StandardDialog;
import com.jidesoft.swing.JideButton;
import com.callebex.np.gui.uimanager.UIFaceManager;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.freepage.DesignableToolbar;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.freepage.SplitablePane;
import com.callebex.tpexp.tpclient.page.Pagedefine;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Category;

public class VisiablepageDlg extends StandardDialog {

	private static final long serialVersionUID = 1L;
	
	protected Pagedefine page;
	/**
	 * Null until createContentPanel or setPage runs; pack, processWindowEvent and PageContentPanel
	 * all dereference it, so one of those must run first.
	 */
	private SplitablePane splitPane;
	PageContentPanel contentPanel=null;
	Category logger = Category.getInstance(VisiablepageDlg.class);
	/**
	 * Read by the PageContentPanel constructor, so it only affects content panels built after it
	 * is set.
	 */
	boolean toolbarVisible=false;
	
	public VisiablepageDlg(Pagedefine page,boolean istoolbar) throws HeadlessException {
		super((Frame)null,page.getPagetitle(),true);
		this.page=page;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.toolbarVisible=istoolbar;
	}

	public VisiablepageDlg(JFrame owner, Pagedefine page,boolean istoolbar) throws HeadlessException {
		super(owner, page.getPagetitle(),true);
		this.page=page;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.toolbarVisible=istoolbar;
	}

	public VisiablepageDlg(JDialog owner, Pagedefine page,boolean istoolbar) throws HeadlessException {
		super(owner, page.getPagetitle(),true);
		this.page=page;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.toolbarVisible=istoolbar;
	}

	public VisiablepageDlg(Pagedefine page, String title,boolean istoolbar) throws HeadlessException {
		super((Frame)null,title,true);
		this.page=page;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.toolbarVisible=istoolbar;
	}

	public VisiablepageDlg(JFrame owner, Pagedefine page, String title,boolean istoolbar) throws HeadlessException {
		super(owner, title,true);
		this.page=page;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.toolbarVisible=istoolbar;
	}

	
	/**
	 * Builds the body from the outer splitPane field. It collapses the title bars of all managed
	 * components to height zero and registers a new toolbar with the component manager even when
	 * the toolbar is not shown. The split pane then fills the centre.
	 */
	class PageContentPanel extends JPanel{
		private static final long serialVersionUID = 1L;
		PageContentPanel(){
			
			//将标题栏全部隐藏为了增加显示区域
			Vector<ISppaneComponent> v = splitPane.getCompmanager().getComps();
			for(int i=0;i<v.size();i++){
				v.get(i).getTitlebar().setBarheight(0);
			}
			setLayout(new BorderLayout());
			
			DesignableToolbar toolbar = new DesignableToolbar(splitPane.getCompmanager());
			splitPane.getCompmanager().setDesignabletoolbar(toolbar);
			if(toolbarVisible)
			add(toolbar,BorderLayout.NORTH);
			add(splitPane,BorderLayout.CENTER);
		}
		
	}
	
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            // Any answer other than YES_OPTION swallows the closing event, so the dialog stays
            // open.
            int res = splitPane.getCompmanager().closeWindow();
            if(res!=JOptionPane.YES_OPTION) {
                return;
            }
        }
        super.processWindowEvent(e);
    }
    

	public void setPage(Pagedefine page) {
		this.page = page;
		splitPane = page.getSplitpane();
		splitPane.getCompmanager().setRunmode(true);
		
		Container contentPane = getContentPane();
		// Here the panel goes straight into the CENTER region of the dialog's content pane,
		// whereas createContentPanel returns its panel for the caller to place.
		contentPanel = new PageContentPanel();
		contentPane.add(contentPanel,BorderLayout.CENTER);
	}
	
	public void pack(){
		super.pack();
		
		//使界面重新刷新一遍
        splitPane.invalidate();
        splitPane.validate();
        splitPane.repaint();
		
        splitPane.getCompmanager().recreateToolbar();
        onAfterInit();
        setTitle(page.getPagetitle());
		localCenter();
		
	}

	protected void onAfterInit() {
        splitPane.afterInit();
    }
	
    // 不显示横幅面板
    public JComponent createBannerPanel() {
        return null;
    }
    
	public ButtonPanel createButtonPanel() {
        // Builds OK and then Cancel, each calling onOK or onCancel through its action, with a
        // 10-pixel empty border around the panel.
        ButtonPanel buttonPanel= new ButtonPanel();

		AbstractAction cancelAction = new AbstractAction("取消" /*i18n*/) {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		};
        AbstractAction okAction = new AbstractAction("确定"/*i18n*/) {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                onOK();
            }
        };
        setDefaultAction(okAction);
        JideButton okButton = new JideButton(okAction);
        buttonPanel.addButton(okButton);
        okButton.setName("OK"); /*i18n*/
        // cancel
        setDefaultCancelAction(cancelAction);
        JideButton cancelButton = new JideButton(cancelAction);
        buttonPanel.addButton(cancelButton);
        cancelButton.setName("CANCEL");    /*i18n*/
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,10));
		return buttonPanel;
    }
	
	public JComponent createContentPanel() {
		splitPane = page.getSplitpane();
		splitPane.getCompmanager().setRunmode(true);
		contentPanel = new PageContentPanel();
		return contentPanel;
	}

	/**
	 * Sets the debug and development flags and the debug database connection parameters, then
	 * installs the UI face; no dialog is created here.
	 */
	public static void main(String args[]) {
		DefaultNPParam.debug=1;
		DefaultNPParam.develop=1;
	    DefaultNPParam.debugdbip = "203.0.113.37";
	    DefaultNPParam.debugdbpasswd = "<DB_PASSWORD>";
	    DefaultNPParam.debugdbsid = "orcl";
	    DefaultNPParam.debugdbusrname = "demo_user";
	    
		
		UIFaceManager.installFace();
	}

	protected void onCancel() {
		// Result -1 marks cancel and 0 marks OK. Both handlers only hide the dialog, so the result
		// can be read after the modal setVisible(true) call returns.
		this.setDialogResult(-1);
		this.setVisible(false);
	}
	
	
    protected void onOK() {
       this.setDialogResult(0);
       this.setVisible(false);
	}
    
    private Dimension dimsize=null;
    
	@Override
	public Dimension getPreferredSize() {
		// A size given to setDimsize takes precedence over the layout's preferred size, so pack
		// sizes the dialog to it; passing null restores the computed size.
		if(dimsize!=null)
		return dimsize;
		return super.getPreferredSize();
	}

	/**
	 * 设定固定的首选大小
	 */
	public void setDimsize(Dimension dimsize) {
		this.dimsize = dimsize;
	}
}
