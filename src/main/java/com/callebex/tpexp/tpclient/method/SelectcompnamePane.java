/*
 * Lists each component held by the component manager in a read-only table of name and type, and
 * lets a click choose one. The clicked row's name becomes the parameter's value, and onOk is then
 * called. The constructor calls initUi first, then loadComponents, then attaches the click
 * listener, because both later steps use the model and table that initUi creates.
 */
package com.callebex.tpexp.tpclient.method;

import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.freepage.SpcompManager;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JScrollPane;

public class SelectcompnamePane extends ParamsetupbasePane{
    private DBTableModel model ;
    private CEditableTable table ;
    public SelectcompnamePane(SpcompManager compmgr, IParamsetupListener controlguide, CompmethodParam param, ISppaneComponent forcomp) {
        super(compmgr, controlguide, param, forcomp);
        initUi();
        loadComponents();
        table.addMouseListener(new ComponentClickListener());
    }
    /**
     * Adds one row per component, in the manager's order. rownum is read before appendRow, so it
     * is the index of the new row: with 2 rows already present, the third component goes into row
     * 2.
     */
    void loadComponents(){
        Iterator tor = compmgr.getComps().iterator();
        while ( tor.hasNext() ){
            ISppaneComponent item = (ISppaneComponent)tor.next();
            int rownum = model.getRowCount();
            model.appendRow();
            model.setItemValue(rownum,"compname",item.getCompname());
            model.setItemValue(rownum,"comptype",item.getComptype());
        }
    }
    void initUi(){
        Vector<DBColumnDisplayInfo> columns = buildColumns();
        model = new DBTableModel(columns);
        table = new CEditableTable(model);
        // Cells are never edited here; the table only offers rows to pick from.
        table.setReadonly(true);
        table.setHighlightselectedrow(true);

        this.setLayout(new BorderLayout());
        JScrollPane scroll = new JScrollPane(table);
        add( scroll ,BorderLayout.CENTER);
    }
    static Vector<DBColumnDisplayInfo> buildColumns(){
        Vector<DBColumnDisplayInfo> result = new Vector<DBColumnDisplayInfo>();
        DBColumnDisplayInfo columninfo = new DBColumnDisplayInfo("compname","varchar","元件名");
        columninfo.setTablecolumnwidth(200);
        result.add(columninfo);

        columninfo = new DBColumnDisplayInfo("comptype","varchar","元件类型");
        columninfo.setTablecolumnwidth(100);
        result.add(columninfo);
        return result;
    }
    class ComponentClickListener extends MouseAdapter{
        public void mouseClicked(MouseEvent e) {
            // Every click has a count of at least 1, so a single click selects. A negative row
            // means no row is current, and the click is ignored.
            if (e.getClickCount() > 0){
                if ( table.getRow() < 0 )
                    return ;
                int currow = table.getRow();
                String compname = model.getItemValue(currow,"compname");
                // Only the name column is stored; the type column is shown for display only.
                param.setValue(compname);
                onOk();
            }
        }
    }
}
