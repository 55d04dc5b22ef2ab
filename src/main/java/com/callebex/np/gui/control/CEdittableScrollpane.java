/*
 * Scroll pane that puts a LeftTopComponent in the corner above the row header and, when its view
 * is a CEditTableRowindicate, refits that table as the pane resizes. The inner layout sizes the
 * corner component to the row header's width and the column header's height after each normal
 * layout. Both constructors run initComponents, so the table must already be the view when the
 * pane is built.
 */
package com.callebex.np.gui.control;

import com.callebex.ide.freezetable.LeftTopComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneLayout;

public class CEdittableScrollpane extends JScrollPane{
    LeftTopComponent leftTopComp=null;
    CEditTableRowindicate rowTable=null;

    public CEdittableScrollpane(Component view) {
        super(view);
        initComponents();
    }
    /**
     * The resize listener is only added when the table's autosize is on at this moment; turning it
     * on later adds none.
     */
    void initComponents(){
        leftTopComp = new LeftTopComponent();
        add(leftTopComp);
        setLayout(new ScrollpaneLayout());
        Component n=this.getViewport().getView();
        if(!(n instanceof CEditTableRowindicate)) return;
        rowTable=(CEditTableRowindicate)n;
        if(!rowTable.isAutosize()) return;
        this.addComponentListener(new ComponentAdapter(){
            public void componentResized(ComponentEvent ComponentEvent) {
                resizeTable(true);
            }
        });
    }

    public LeftTopComponent getLefttopcomp() {
        return leftTopComp;
    }

 /**
  * Same fit-or-scroll rule as CEditTableRowindicate.tableAutosize, measured against the scroll
  * pane width, while the table's autosize is on. The parameter is not read.
  */
 protected void resizeTable(boolean registerResize)
  {
       if(!rowTable.isAutosize()) return;
       rowTable.autoSize();
       if(rowTable.getMaxwidth() < this.getSize().width){
           rowTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
       }else{
           rowTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
       }
  }

    public CEdittableScrollpane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
        initComponents();
    }


      class ScrollpaneLayout extends ScrollPaneLayout
      {
          public void layoutContainer(Container parent)
              {
                  super.layoutContainer(parent);
                  // Row and column headers are null until set, for example by
                  // CEditTableRowindicate.initRowhead, so the corner component is not placed until
                  // both exist.
                  if(this.colHead != null && rowHead != null && leftTopComp != null){
                      leftTopComp.setBounds(1,1,rowHead.getWidth(),colHead.getHeight());
                  }
              }
      }
}
