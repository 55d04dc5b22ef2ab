/*
 * Builds the pane for editing an expression parameter. A read-only table on the east lists each
 * display column of the component's data model by title and column name, and a text area in the
 * center holds the expression, preloaded from param. Double-clicking a table row inserts that
 * column's title in square brackets at the caret, the form Exprcalcer resolves by title. The
 * confirm button stores the trimmed text into param and calls onOk; the clear button empties the
 * area, stores that result the same way and calls onOk.
 */
package com.callebex.tpexp.tpclient.expr;

import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.CTextArea;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.freepage.SpcompManager;
import com.callebex.tpexp.tpclient.method.CompmethodParam;
import com.callebex.tpexp.tpclient.method.IParamsetupListener;
import com.callebex.tpexp.tpclient.method.ParamsetupbasePane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 设置表达式用的界面
 */
public class ExprEditPane extends ParamsetupbasePane {
    private DBTableModel tableModel;
    private CEditableTable table;
    private CTextArea exprArea;

    public ExprEditPane(SpcompManager compmgr, IParamsetupListener listener,
                        CompmethodParam param, ISppaneComponent comp) {
        super(compmgr, listener, param, comp);
        // initComponents must run first because fillTable writes into tableModel and exprArea,
        // which are still null before it.
        initComponents();
        fillTable();
    }

    void fillTable()
    {
        for(DBColumnDisplayInfo info :comp.getDbmodel().getDisplaycolumninfos())
        {
            // The count is read before appendRow, so it is the index of the row about to be added;
            // with three rows present, row is 3 and the new row lands at index 3.
            int row = tableModel.getRowCount();
            tableModel.appendRow();
            tableModel.setItemValue(row,"title",info.getTitle());
            tableModel.setItemValue(row,"colname",info.getColname());
        }
        //将已经定义的表达式显示
        String expr = param.getValue();
        // Shows the expression already stored in param so that editing starts from the current
        // value.
        exprArea.setText(expr);
    }
    void initComponents() {
        tableModel = new DBTableModel(createColumns());
        table = new CEditableTable(tableModel);
        //增加鼠标双击事件,将当前列插入到表达式的位置
        table.addMouseListener(new MouseClickInsertListener());

        this.setLayout(new BorderLayout());
        //右边列出字段名称
        JScrollPane scrollpane = new JScrollPane(table);
        // The table's scroll pane takes the east side while the expression area fills the center,
        // so the area gets any spare width.
        this.add(scrollpane,BorderLayout.EAST);
        //中间是为了构造表达式文字
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
        exprArea = new CTextArea();
        exprArea.setPreferredSize(new Dimension(600,200));
        panel.add(exprArea);
        this.add(panel,BorderLayout.CENTER);
        //下面是按钮
         JPanel buttonpn=new JPanel();

            buttonpn.add(new JButton(new AbstractAction("确定") {
              public void actionPerformed(ActionEvent e) {
                // Stores the text trimmed, so leading and trailing blanks or newlines never reach
                // param.
                param.setValue(exprArea.getText().trim());
                onOk();
              }
            }));
          buttonpn.add(new JButton(new AbstractAction("清空") {
            public void actionPerformed(ActionEvent e) {
                // Clearing also commits and closes through onOk, so it acts the same as confirming
                // an empty expression.
                exprArea.setText("");
                param.setValue(exprArea.getText().trim());
                onOk();
            }
          }));
        this.add(buttonpn,BorderLayout.SOUTH);
    }
    @Override
    protected void onOk() {
        super.onOk();
    }

    class MouseClickInsertListener implements MouseListener
    {
        public void mouseClicked(MouseEvent e) {
               if(e.getClickCount() == 2)
               {
                   int row = table.rowAtPoint(e.getPoint());
                   // rowAtPoint returns -1 for a click below the last row; the range check skips
                   // that case.
                   if(row > -1 && row < table.getRowCount())
                   {
                       String title = tableModel.getItemValue(row,"title");
                       // Inserts the title rather than the column name, wrapped as [title];
                       // Exprcalcer later maps it back to the column by matching display titles.
                       exprArea.getTextarea().insert("[" + title + "]",exprArea.getTextarea().getCaretPosition());
                   }
               }
         }
         public void mousePressed(MouseEvent e) {
         }
         public void mouseReleased(MouseEvent e) {
         }
         public void mouseEntered(MouseEvent e) {
         }
         public void mouseExited(MouseEvent e) {
         }
    }


    /**
     * The column names "title" and "colname" must match the keys used in fillTable and in the
     * double-click listener, or those lookups miss.
     */
    static Vector<DBColumnDisplayInfo> createColumns() {
        Vector<DBColumnDisplayInfo> dbcolumnlist = new Vector();
        DBColumnDisplayInfo dispinfo;
        //列名    类型   标题
        dispinfo = new DBColumnDisplayInfo("title", "varchar", "标题");
        dispinfo.setTablecolumnwidth(200);
        // Read-only so the listed columns cannot be edited by the user.
        dispinfo.setReadonly(true);
        dbcolumnlist.add(dispinfo);

        dispinfo = new DBColumnDisplayInfo("colname", "varchar", "列名");
        dispinfo.setTablecolumnwidth(200);
        dispinfo.setReadonly(true);
        dbcolumnlist.add(dispinfo);
        return dbcolumnlist;
    }
}
