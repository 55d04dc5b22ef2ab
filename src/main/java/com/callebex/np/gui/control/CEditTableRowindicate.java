/*
 * Editable table that can show a row indicator in its enclosing scroll pane's row header, and that
 * refits its columns when the model changes. initRowhead must run after the table sits in a
 * JScrollPane's viewport; it installs the indicator and a selection listener that repaints it.
 * Each tableChanged repaints the indicator and, once there is a parent, reruns tableAutosize
 * against the parent's width.
 */
package com.callebex.np.gui.control;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class CEditTableRowindicate extends CEditableTable{
    protected TableRowIndicator rowindicate;
    protected boolean autosize = true;

    public CEditTableRowindicate(TableModel dm) {
        super(dm);
    }

    /**
     * Returns silently, leaving rowindicate null, while the table is not yet wrapped in a viewport
     * inside a scroll pane.
     */
    public void initRowhead(){
        Component parent=this.getParent();
        if (!(parent instanceof JViewport)) return;
        if (!(parent.getParent() instanceof JScrollPane)) return;
        JScrollPane sp=(JScrollPane)parent.getParent();
        rowindicate=new TableRowIndicator(this);
        sp.setRowHeaderView(rowindicate);
        this.getSelectionModel().addListSelectionListener(
            new RowindicateListener());
    }



    class RowindicateListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent E) {
          rowindicate.repaint();
        }
    }

    /**
     * Sums 1, every column's preferred width and the indicator width; three 75-pixel columns with
     * a 30-pixel indicator give 256.
     */
    public int getMaxwidth(){
        int colcol =  this.getColumnCount();
        int width=1;

        for(int i=0;i<colcol;i++){
            width +=  this.getColumnModel().getColumn(i).getPreferredWidth();
        }

        width += this.getRowindicatewidth();
        return width;
    }



    public void tableChanged(TableModelEvent e) {

        super.tableChanged(e);
        if(rowindicate != null){
            rowindicate.invalidate();
            rowindicate.repaint();
        }

        if(super.getParent() == null){ //如果等于NULL,则不能获取大小
            return ;
        }
        tableAutosize();
    }

     /**
      * Stretches the columns to fill the parent when their total is narrower, otherwise turns
      * resizing off so the table scrolls sideways; autoSize runs again after the mode changes.
      */
     public void tableAutosize(){
        if(!isAutosize()) return;

        autoSize();
        //判断是否达到最大宽度
        //如果小于最大宽度,则要调整宽度
        if(this.getMaxwidth() < super.getParent().getSize().width){
            this.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        }else{
            this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
        autoSize();
     }


    public int getRowindicatewidth() {
        if(rowindicate==null) return 0;
        return rowindicate.getpreferedWidth();
    }

    public boolean isAutosize() {
        return autosize;
    }

    public void setAutosize(boolean autosize) {
        this.autosize = autosize;
    }

    public TableRowIndicator getRowindicate() {
        return rowindicate;
    }

    public void setRowindicatewidth(int w) {
        rowindicate.setSettedwidth(w);
    }
}
