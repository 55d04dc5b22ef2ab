/*
 * Edits a list of pairs, each made of a filter field and a filter condition, in an editable table,
 * and writes them into the parameter as text such as "<A,1>,<B,2>". The field column offers the
 * target component's column titles as combo choices. The table starts with any pairs the parameter
 * already holds, followed by blank rows. A side panel holds a confirm button and a list of fixed
 * default values: clicking one copies it into the condition cell of the table's current row. The
 * pair text is rebuilt and passed to onOk both on confirm and after every cell change.
 */
package com.callebex.tpexp.tpclient.method;

import com.callebex.np.communicate.NVPair;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.EditableTableListener;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.freepage.SpcompManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;

public class SelectwherepairPane extends ParamsetupbasePane{
    DBTableModel model ;
    CEditTableRowindicate table ;
    ColumnpairParam pairParam ;
    public SelectwherepairPane(SpcompManager compmgr, IParamsetupListener controlguide, CompmethodParam param, ISppaneComponent forcomp) {
        super(compmgr, controlguide, param, forcomp);
        // The parameter must be a ColumnpairParam; any other type makes this cast throw a
        // ClassCastException.
        pairParam = (ColumnpairParam)param ;

        initTable();
        loadPairs();

        table.addTablelistener( new TableChangeListener());
    }

    /**
     * The combo items must be added before rows are filled, so existing pair names show among the
     * choices of the title1 column.
     */
    void loadPairs(){
        DBColumnDisplayInfo colinfo = model.getDBColumnDisplayInfo("title1");
        for ( String columntitle : comp.getColumntitles()){
            colinfo.addComboxBoxItem(columntitle,columntitle);
        }
        Iterator tor = pairParam.getColumnpairs().iterator();
        while ( tor.hasNext() ){
            NVPair pair = (NVPair)tor.next();
            int rownum = model.getRowCount();
            model.appendRow();
            model.setItemValue(rownum,"title1",pair.getName());
            model.setItemValue(rownum,"title2",pair.getValue());
        }
        // Ten empty rows are added after the saved pairs so new pairs can be typed in. Empty rows
        // are later skipped when the text is built.
        for ( int i=0 ;i< 10;i++ ){
            model.appendRow();
        }
    }
    void initTable(){
        Vector<DBColumnDisplayInfo> columns = buildColumns();
        model = new DBTableModel(columns);
        table = new CEditTableRowindicate(model);
        table.setReadonly(false);
        table.setHighlightselectedrow(true);

        this.setLayout(new BorderLayout());
        CEdittableScrollpane scroll = new CEdittableScrollpane(table);
        table.initRowhead();
        add( scroll ,BorderLayout.CENTER);
        add( buildSidePanel(), BorderLayout.EAST);
    }
    CEditableTable initValueTable = null ;
    DBTableModel initValueModel = null ;
    /**
     * The side panel holds the confirm button above a short scrolling list of six default-value
     * labels.
     */
    JPanel buildSidePanel(){
        JPanel result = new JPanel();
        result.setLayout(new BoxLayout(result, BoxLayout.Y_AXIS));
        JButton confirmButton = new JButton(new AbstractAction("确定"){
            public void actionPerformed(ActionEvent e) {
                confirm();
            }
        });
        result.add( confirmButton );
        
        initValueModel = new DBTableModel(buildInitValueColumns());
        initValueTable = new CEditableTable(initValueModel);
        initValueTable.setReadonly(true);
        initValueTable.setHighlightselectedrow(true);
        initValueTable.addMouseListener(new InitValueClickListener());
        JScrollPane scroll = new JScrollPane(initValueTable);
        scroll.setPreferredSize(new Dimension(50,100));
        result.add( scroll ,BorderLayout.CENTER);
        initValueModel.appendRow();
        initValueModel.setItemValue(0,"initvalue","当前账套");
        initValueModel.appendRow();
        initValueModel.setItemValue(1,"initvalue","当前会计年");
        initValueModel.appendRow();
        initValueModel.setItemValue(2,"initvalue","当前会计期");
        initValueModel.appendRow();
        initValueModel.setItemValue(3,"initvalue","当前操作日期");
        initValueModel.appendRow();
        initValueModel.setItemValue(4,"initvalue","当前系统日期");

        initValueModel.appendRow();
        initValueModel.setItemValue(5,"initvalue","当前用户");

        // Rows were appended to the model directly, so the table is sent a change event to pick
        // them up.
        TableModelEvent tablechangeevent = new TableModelEvent(initValueModel);
        initValueTable.tableChanged(tablechangeevent);
        
        return result;
    }
    /**
     * Ends any cell edit before the rows are read. A row is kept only if both its field and its
     * condition are non-empty.
     */
    void confirm(){
        table.stopEdit();
        StringBuffer whereexp = new StringBuffer();
        for ( int i=0 ;i<model.getRowCount() ;i++ ){
            String title1 = model.getItemValue(i,"title1");
            String title2 = model.getItemValue(i,"title2");
            if ( title1.length() == 0 || title2.length() == 0 )
                continue ;
            if ( whereexp.length() > 0 )
                whereexp.append(",");
            // Rows (A,1), (B,""), (C,3) give "<A,1>,<C,3>": B is skipped, and commas only separate
            // pairs after the first.
            whereexp.append("<").append(title1).append(",");
            whereexp.append(title2).append(">");
        }
        param.setValue(whereexp.toString());
        onOk();
    }
    /**
     * Rebuilds the same pair text as confirm after each cell change, so the parameter follows the
     * table without pressing the button.
     */
    class TableChangeListener implements EditableTableListener{
        public void onItemchanged(int rowno, String itemname, String oldvalue, String newvalue) {
            StringBuffer whereexp = new StringBuffer();
            for ( int i=0 ;i<model.getRowCount() ;i++ ){
                String title1 = model.getItemValue(i,"title1");
                String title2 = model.getItemValue(i,"title2");
                if ( title1.length() == 0 || title2.length() == 0 )
                    continue ;
                if ( whereexp.length() > 0 )
                    whereexp.append(",");
                whereexp.append("<").append(title1).append(",");
                whereexp.append(title2).append(">");
            }
            param.setValue(whereexp.toString());
            onOk();
        }
    }
    static Vector<DBColumnDisplayInfo> buildColumns(){
        Vector<DBColumnDisplayInfo> result = new Vector<DBColumnDisplayInfo>();
        DBColumnDisplayInfo columninfo = new DBColumnDisplayInfo("title1","varchar","过滤字段");
        columninfo.setTablecolumnwidth(200);
        // The field column is edited through a combobox whose items loadPairs fills.
        columninfo.setEditcomptype("combobox");

        result.add(columninfo);

        columninfo = new DBColumnDisplayInfo("title2","varchar","过滤条件");
        columninfo.setTablecolumnwidth(200);
        columninfo.setUppercase(true);
        result.add(columninfo);

        return result;
    }
    static Vector<DBColumnDisplayInfo> buildInitValueColumns(){
        Vector<DBColumnDisplayInfo> result = new Vector<DBColumnDisplayInfo>();
        DBColumnDisplayInfo columninfo = new DBColumnDisplayInfo("initvalue","varchar","缺省值");
        columninfo.setTablecolumnwidth(200);
        result.add(columninfo);

        return result;
    }
    /**
     * Fills the condition of the main table's current row with the clicked default label.
     */
    class InitValueClickListener extends MouseAdapter{
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() > 0){
                if ( initValueTable.getRow() < 0 )
                    return ;
                // Any edit in the main table is ended first, so the copied value is not
                // overwritten by a cell that is still open.
                table.stopEdit();
                int currow = initValueTable.getRow();
                String cellvalue = initValueModel.getItemValue(currow,"initvalue");
                // Does nothing if the main table has no current row.
                int editrow = table.getRow();
                if  ( editrow < 0 )
                    return ;
                model.setItemValue(editrow,"title2",cellvalue);
                // The value was written straight into the model, so a change event tells the table
                // to redraw it.
                TableModelEvent tablechangeevent = new TableModelEvent(model);
                table.tableChanged(tablechangeevent);
            }
        }
    }
}
