/*
 * Modal dialog that asks for the name of a new cache search component, prefilled with the name of
 * the cache it is opened for. The content is a DesignablePanel over a one-column (compname)
 * DBTableModel built from createColumns. pack writes the cache name into row 0 and pushes it to
 * the form. The OK action pulls the form back into the model before reading the trimmed name. OK
 * sets result 0 only for a non-blank name, Cancel sets -1, and callers read getCompname
 * afterwards.
 */
package com.callebex.tpexp.tpclient.compdesign;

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

public class NewdbcachecompDlg extends StandardDialog {

    private DbCachePanel contentPanel;

    /**
     * Cache being wrapped; it appears in the banner text and is the default component name written
     * by pack.
     */
    String cacheName;
    
    public NewdbcachecompDlg(Frame owner,String cachename) throws HeadlessException {
        super(owner, "新建缓存搜索元件。", true);
        this.cacheName = cachename;
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    public JComponent createBannerPanel() {
        BannerPanel bannerPanel = new BannerPanel("新缓存搜索元件", "建立搜索服务器缓存\"" +
                                                  cacheName+"\"的元件，输入新的搜索元件名"
        );
        bannerPanel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        bannerPanel.setBackground(Color.WHITE);
        bannerPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        return bannerPanel;
    }

    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();

        JButton btnOk = new JButton();
        JButton btnCancel = new JButton();

        // stopEdit commits any cell still being edited and form2dbmodel copies the form into row
        // 0; only after both can getCompname see what the user typed.
        btnOk.setAction(new AbstractAction("确定") {
            public void actionPerformed(ActionEvent e) {
                contentPanel.stopEdit();
                contentPanel.form2dbmodel();
                // 判断新建元件的名字
                if(getCompname().length()==0)
                {
                	CMessageDialog.errorMessage("错误","必须输入元件名");
                	return;
                }
                setDialogResult(0);
                dispose();
            }
        });

        btnCancel.setAction(new AbstractAction("取消") {
            public void actionPerformed(ActionEvent e) {
                setDialogResult(-1);
                dispose();
            }
        });

        btnOk.setName("OK");
        btnCancel.setName("CANCEL");

        buttonPanel.addButton(btnOk, "AFFIRMATIVE");
        buttonPanel.addButton(btnCancel, "CANCEL");

        // Registers Cancel and OK as the dialog's default actions and makes OK the root pane
        // default button, so pressing Enter runs the same name check as clicking OK.
        this.setDefaultCancelAction(btnCancel.getAction());
        setDefaultAction(btnOk.getAction());
        this.getRootPane().setDefaultButton(btnOk);

        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        return buttonPanel;
    }

    public JComponent createContentPanel() {
        contentPanel = new DbCachePanel();
        return contentPanel;
    }

    /**
     * Form whose only field is compname; its model comes from createDbmodel, which wraps the
     * columns from createColumns.
     */
    class DbCachePanel extends DesignablePanel
    {
        public DbCachePanel() {
            super("newdbcachecomp");
            this.initFromDbmodelNew();
        }

        protected DBTableModel createDbmodel() {
            return new DBTableModel(createColumns());
        }

    }

    public Dimension getPreferredSize() {
         return new Dimension(350, 250);
    }
    
    
    static Vector<DBColumnDisplayInfo> createColumns()
    {
    	Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
    	cols.add(new DBColumnDisplayInfo("compname", "varchar", "缓存元件名"));
    	
    	return cols;
        
    }

    /**
     * Relies on contentPanel already existing. Each call overwrites row 0's compname with
     * cacheName, replacing anything typed before, then refreshes the form from the model.
     */
    public void pack()
    {
    	super.pack();
    	localCenter();
    	contentPanel.getDbmodel().setItemValue(0, "compname", this.cacheName);
    	contentPanel.dbmodel2form();
    }
    
    /**
     * Trims the stored value, e.g. "  orders " becomes "orders" and "   " becomes an empty string,
     * which the OK action rejects.
     */
    public String getCompname()
    {
    	return contentPanel.getDbmodel().getItemValue(0, "compname").trim();
    }
    
    /**
     * Standalone launch: sets debug and develop flags plus debug database connection settings,
     * installs the UI face, then packs and shows the dialog for a sample cache name.
     */
    public static void main(String[] args)
    {
    	DefaultNPParam.debug=1;
    	DefaultNPParam.develop=1;
    	DefaultNPParam.debugdbip="203.0.113.10";
    	DefaultNPParam.debugdbpasswd="<password>";
    	DefaultNPParam.debugdbsid="orcl";
    	DefaultNPParam.debugdbusrname="devuser";
        UIFaceManager.installFace();
        NewdbcachecompDlg niw = new NewdbcachecompDlg(null,"客户");
        niw.pack();
        niw.setVisible(true);
    }

}
