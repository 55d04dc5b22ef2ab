/*
 * Shows a component's general settings as a form over row 0 of the CommDBModel that createDbmodel
 * supplies. bind copies the CompModel values into row 0 and pushes them to the form. reverbind
 * ends editing, pulls the form into row 0 and writes the values back to the CompModel. The code
 * and title column fields are enabled only while the type is "树", whether the type came from bind
 * or from the user changing it. Lookup help is attached to the table and view name fields.
 */
package com.callebex.tpexp.tpclient.compdesign;

import com.callebex.ide.designpanel.DesignablePanel;
import com.callebex.ide.designpanel.DesignableformChanged;
import com.callebex.np.communicate.NVPair;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.component.CompModel;
import com.callebex.tpexp.tpclient.component.DesignablePaneHelper;

import java.util.Vector;

public class CommonPanel extends DesignablePanel{

    public CommonPanel() {
        super("CommonPanel");
        initFromDbmodelNew();
        addDesignableformChangeListener(new DesignableformChanged(){

            // Only a change of comptype switches the two tree fields on or off.
            public void valueChanged(String colname, String newvalue){
                if(colname.equalsIgnoreCase("comptype"))
                    setEditable(newvalue.equals("树"));
            }
        });
    DesignablePaneHelper helper = new DesignablePaneHelper(this);
    Vector<NVPair> extrapairs = new Vector<NVPair>();
    // Both pairs use tablename as their first name, one for the dbtablename field and one for
    // dbviewname. The view field's helper below lists only dbviewname.
    extrapairs.addElement(new NVPair("tablename", "dbtablename"));
    extrapairs.addElement(new NVPair("tablename", "dbviewname"));
    helper.addHelpListener("dbtablename", "tp.系统表选择帮助页面",
                           "tp.系统表定义列表", extrapairs, null);

    extrapairs = new Vector<NVPair>();
    extrapairs.addElement(new NVPair("tablename", "dbviewname"));
    helper.addHelpListener("dbviewname", "tp.系统表选择帮助页面",
                           "tp.系统表定义列表", extrapairs, null);
    }


    protected DBTableModel createDbmodel(){
        return new CommDBModel();
    }

    /**
     * Writes every field into row 0 before dbmodel2form, so the form shows all eight values
     * together. The tree fields are then switched on or off from the stored type.
     */
    public void bind(CompModel compmodel){
        dbmodel.setItemValue(0, "comptype", compmodel.getComptype());
        dbmodel.setItemValue(0, "compdesc", compmodel.getCompdesc());
        dbmodel.setItemValue(0, "compname", compmodel.getCompname());
        dbmodel.setItemValue(0, "dbcachename", compmodel.getDbcachename());
        dbmodel.setItemValue(0, "dbtablename", compmodel.getDbtablename());
        dbmodel.setItemValue(0, "dbviewname", compmodel.getDbviewname());
        dbmodel.setItemValue(0, "codecolname", compmodel.getCodecolname());
        dbmodel.setItemValue(0, "titlecolname", compmodel.getTitlecolname());

        dbmodel2form();
        if(compmodel.getComptype().equals("树")){
            setEditable(true);
        } else {
            setEditable(false);
        }
    }

    public void setreadonly() {
      setEditable(false);
    }



    public void reverbind(CompModel compModel){
        // stopEdit and form2dbmodel come first, so values typed into the form reach row 0 before
        // it is read.
        stopEdit();

        this.form2dbmodel();
        compModel.setComptype(dbmodel.getItemValue(0, "Comptype"));
        compModel.setCompdesc(dbmodel.getItemValue(0, "Compdesc"));
        compModel.setCompname(dbmodel.getItemValue(0, "Compname"));
        compModel.setDbcachename(dbmodel.getItemValue(0, "dbcachename"));
        compModel.setDbtablename(dbmodel.getItemValue(0, "Dbtablename"));
        compModel.setDbviewname(dbmodel.getItemValue(0, "Dbviewname"));

        // For any type other than "树", the code and title column values are not written back, and
        // the CompModel keeps its previous values for them.
        if(compModel.getComptype().equals("树")){
            compModel.setCodecolname(dbmodel.getItemValue(0, "Codecolname"));
            compModel.setTitlecolname(dbmodel.getItemValue(0, "Titlecolname"));
        }
    }



    /**
     * 设置分类编码列和分类标题列是否可以编辑.
     */
    public void setEditable(boolean flag) {
        // Only the edit components are enabled or disabled; the values in row 0 stay as they are.
        dbmodel.getColumninfo("codecolname").getEditComponent().
                setEnabled(flag);
        dbmodel.getColumninfo("titlecolname").getEditComponent().
                setEnabled(flag);
    }
}
