/*
 * Lists every page known to Pagefactory in a read-only table of page name and title, and lets a
 * click pick one. The picked page's name is written into the parameter, and onOk is called.
 * Construction builds the table, fills it and only then listens for clicks, so no click can reach
 * an empty or missing model.
 */
package com.callebex.tpexp.tpclient.method;

import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.freepage.SpcompManager;
import com.callebex.tpexp.tpclient.page.Pagefactory;
import com.callebex.tpexp.tpclient.page.Pageinfo;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JScrollPane;

public class SelectpagePane extends ParamsetupbasePane{
    private DBTableModel model ;
    private CEditableTable table ;
    public SelectpagePane(SpcompManager compmgr, IParamsetupListener controlguide, CompmethodParam param, ISppaneComponent forcomp) {
        super(compmgr, controlguide, param, forcomp);
        initUi();
        loadPages();
        table.addMouseListener(new PageClickListener());
    }
    /**
     * Adds one row per page info. rownum is taken before appendRow, so it indexes the row just
     * added: for an empty model the first page goes into row 0.
     */
    void loadPages(){
        Iterator tor = Pagefactory.getPageinfos().iterator();
        while ( tor.hasNext() ){
            Pageinfo item = (Pageinfo)tor.next();
            int rownum = model.getRowCount();
            model.appendRow();
            model.setItemValue(rownum,"pagename",item.getPagename());
            model.setItemValue(rownum,"pagetitle",item.getPagetitle());
        }
    }
    void initUi(){
        Vector<DBColumnDisplayInfo> columns = buildColumns();
        model = new DBTableModel(columns);
        table = new CEditableTable(model);
        table.setReadonly(true);
        table.setHighlightselectedrow(true);

        this.setLayout(new BorderLayout());
        JScrollPane scroll = new JScrollPane(table);
        add( scroll ,BorderLayout.CENTER);
    }
    static Vector<DBColumnDisplayInfo> buildColumns(){
        Vector<DBColumnDisplayInfo> result = new Vector<DBColumnDisplayInfo>();
        DBColumnDisplayInfo columninfo = new DBColumnDisplayInfo("pagename","varchar","页面名称");
        columninfo.setTablecolumnwidth(200);
        result.add(columninfo);

        columninfo = new DBColumnDisplayInfo("pagetitle","varchar","页面标题");
        columninfo.setTablecolumnwidth(100);
        result.add(columninfo);
        return result;
    }
    class PageClickListener extends MouseAdapter{
        public void mouseClicked(MouseEvent e) {
            // The test passes for any click, including a single one. The row check stops a click
            // on empty space from reading row -1.
            if (e.getClickCount() > 0){
                if ( table.getRow() < 0 )
                    return ;
                int currow = table.getRow();
                String pagename = model.getItemValue(currow,"pagename");
                // The title column is display-only; the parameter receives the page name.
                param.setValue(pagename);
                onOk();
            }
        }
    }
}
