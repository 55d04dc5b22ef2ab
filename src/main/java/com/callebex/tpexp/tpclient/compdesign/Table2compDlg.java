/*
 * Modal dialog that collects settings for generating components from a database table or view:
 * table and view names, component name and description, and which parts to generate (card, table,
 * query card, tree). The form is a DesignablePanel over the model from createColumnModel. pack
 * fills defaults from the table name given to the constructor, and the OK button copies the form
 * back into that model. Callers check the dialog result (0 for OK, -1 for Cancel) and read the
 * values through getResultdbmodel.
 */
package com.callebex.tpexp.tpclient.compdesign;

import com.callebex.ide.designpanel.DesignablePanel;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.callebex.ide.dialog.StandardDialog;
import com.jidesoft.icons.JideIconsFactory;
import com.callebex.np.communicate.NVPair;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.component.DesignablePaneHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

public class Table2compDlg extends StandardDialog
{

    private NewCompPanel contentPanel;
    /**
     * Table the dialog was opened for; fillDefaults uses it as both the table name and the initial
     * view name.
     */
    String dbTableName;

    public Table2compDlg(Frame owner,String dbtablename)
    {
        super(owner,"由表生成元件", true);
        this.dbTableName = dbtablename;
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    /**
     * Writes defaults into row 0 and pushes them to the form. The view name starts equal to the
     * table name and the card, table and query-card flags start as "1", while the tree flag,
     * component name, description and both tree columns are left unset.
     */
    void fillDefaults()
    {
        DBTableModel dbmodel = contentPanel.getDbmodel();
        dbmodel.setItemValue(0, "dbtablename", dbTableName);
        dbmodel.setItemValue(0, "dbviewname", dbTableName);
        dbmodel.setItemValue(0, "cardflag", "1");
        dbmodel.setItemValue(0, "tableflag", "1");
        dbmodel.setItemValue(0, "querycondflag", "1");

        contentPanel.dbmodel2form();
    }

    public JComponent createBannerPanel()
    {
        BannerPanel bannerPanel = new BannerPanel("由表生成元件", "选择表或视图，生成卡片 、表格、查询条件等元件", JideIconsFactory.getImageIcon("jide/jide32.png")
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

        btnOk.setName("OK");
        btnCancel.setName("CANCEL");

        buttonPanel.addButton(btnOk, "AFFIRMATIVE");
        buttonPanel.addButton(btnCancel, "CANCEL");

        // OK copies the form into the model and disposes the dialog without checking any field;
        // the values stay readable through getResultdbmodel.
        btnOk.setAction(new AbstractAction("生成元件") {
            public void actionPerformed(ActionEvent e) {
                contentPanel.form2dbmodel();
                setDialogResult(0);
                setVisible(false);
                dispose();
            }
        });

        btnCancel.setAction(new AbstractAction("取消") {
            public void actionPerformed(ActionEvent e) {
                setDialogResult(-1);
                setVisible(false);
                dispose();
            }
        });

        // Registers Cancel and OK as the dialog's default actions and makes OK the root pane
        // default button, so pressing Enter generates just like clicking OK.
        this.setDefaultCancelAction(btnCancel.getAction());
        setDefaultAction(btnOk.getAction());
        this.getRootPane().setDefaultButton(btnOk);

        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        return buttonPanel;
    }

    public JComponent createContentPanel() {
        contentPanel = new NewCompPanel();
        return contentPanel;
    }

    /**
     * Form over createColumnModel's fields, with a lookup attached to the view name field.
     */
    class NewCompPanel extends DesignablePanel

    {
        public NewCompPanel()
        {
            super("newcomp");
            this.initFromDbmodelNew();
            // Registers help on dbviewname with the given help page and list names, passing one
            // relation pair that links tablename with dbviewname.
            DesignablePaneHelper helper=new DesignablePaneHelper(this);

            Vector columns=new Vector();
            Vector relations=new Vector();
            relations.addElement(new NVPair("tablename","dbviewname"));
            helper.addHelpListener("dbviewname","tp.系统表选择帮助页面","tp.系统表定义列表",relations,null);
        }

        protected DBTableModel createDbmodel()
        {
            return createColumnModel();
        }
    }

    /**
     * Each call refills the defaults, overwriting any earlier edits to those fields.
     */
    public void pack() {
        super.pack();
        this.localCenter();
        fillDefaults();
    }

    public Dimension getPreferredSize() {
         return new Dimension(600, 480);
    }

    /**
     * Defines ten fields in display order. The table name is upper-cased and read-only, and the
     * view name is upper-cased but editable. compname and compdesc get table widths 200 and 400.
     * The four generate flags are number columns edited as checkboxes, and two plain text columns
     * name the tree's code and title columns.
     */
    static DBTableModel createColumnModel() {
        DBColumnDisplayInfo col1 = null;
        Vector colModel = new Vector();
        col1 = new DBColumnDisplayInfo("dbtablename", "varchar", "表名");
        col1.setUppercase(true);
        col1.setReadonly(true);
        colModel.add(col1);

        col1 = new DBColumnDisplayInfo("dbviewname", "varchar", "视图名");
        col1.setUppercase(true);
        colModel.add(col1);

        col1 = new DBColumnDisplayInfo("compname", "varchar", "元件名");
        col1.setTablecolumnwidth(200);
        colModel.add(col1);

        col1 = new DBColumnDisplayInfo("compdesc", "varchar", "元件说明");
        col1.setTablecolumnwidth(400);
        colModel.add(col1);

        col1 = new DBColumnDisplayInfo("cardflag", "number", "生成卡片");
        col1.setEditcomptype("checkbox");
        colModel.add(col1);

        col1 = new DBColumnDisplayInfo("tableflag", "number", "生成表格");
        col1.setEditcomptype("checkbox");
        colModel.add(col1);

        col1 = new DBColumnDisplayInfo("querycondflag", "number", "生成查询卡片");
        col1.setEditcomptype("checkbox");
        colModel.add(col1);      
        col1 = new DBColumnDisplayInfo("treeflag", "number", "生成树");
        col1.setEditcomptype("checkbox");
        colModel.add(col1); 
        colModel.add(new DBColumnDisplayInfo("codecolname", "varchar", "树分类编码列"));
        colModel.add(new DBColumnDisplayInfo("titlecolname", "varchar", "树分类标题列"));

        return new DBTableModel(colModel);
    }

    /**
     * Returns the same model the form writes into. After OK it holds the user's entries; after
     * Cancel it still holds only what fillDefaults put there.
     */
    public DBTableModel getResultdbmodel()
    {
        return contentPanel.getDbmodel();
    }

    /**
     * Standalone launch with debug and develop flags set, showing the dialog for a sample table
     * name.
     */
    public static void main(String[] args)
    {
       DefaultNPParam.debug=1;
       DefaultNPParam.develop=1;

        Table2compDlg w = new Table2compDlg(null,"pub_goods");
        w.pack();
        w.setVisible(true);
    }


}
