/*
 * Wraps a PagelistSearchtableComp's editing component in a panel and exposes loading, searching,
 * row selection by index or by page name, and mouse listeners on the underlying table.
 */
package com.callebex.tpexp.tpclient.page;

import com.callebex.tpexp.tpclient.component.HelpdlgSearchtable;
import com.callebex.tpexp.tpclient.component.PagelistSearchtableComp;

import java.awt.BorderLayout;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 页面列表显示组件
 */
public class PagelistPane extends JPanel {
	PagelistSearchtableComp searchtable = null;
	public PagelistPane()
	{
	    setLayout(new BorderLayout());
	    searchtable = (PagelistSearchtableComp)PagelistSearchtableComp.createComp();
	    add(searchtable.getEditcomp(), BorderLayout.CENTER);
	}
	public void loadData(){
	    // Loads all rows, signals the change, then rebuilds the cache, in that order.
	    searchtable.loadFulldata();
	    searchtable.dataChanged();
	    searchtable.buildCache();
	}
	public void search(String pagename){
	    searchtable.search("", pagename);
	}
	public String getCurrentpagename(){
	    // Returns null when no row is selected, otherwise that row's pagename column.
	    int currow = searchtable.getRow();
	    if(currow<0) return null;
	    return searchtable.getItemvalue(currow, "pagename");
	}
	public int getRow(){
	    return searchtable.getRow();
	}
	/**
	 * 设定行号
	 * 如果行号>数据行数-1，则定位到最后一行，我们认定，新加入的行从最后面加入
	 * @param setrow
	 */
	public void setRow(int setrow){
	    // An index past the end is clamped to the last row; for example, with 5 rows a setrow of 9
	    // becomes 4. An empty table returns without change. Negative values are not clamped.
	    if(setrow>searchtable.getRowcount()-1){
	        //行号超出数据行数时，定位到最后一行
	        if(searchtable.getRowcount()<=0) return ;
	        setrow = searchtable.getRowcount()-1;
	    }
	    final HelpdlgSearchtable  tablePane= (HelpdlgSearchtable)searchtable.getEditcomp();
	    final int targetRow = setrow;
	    Runnable timerTask = new Runnable()
	    {
	        @Override
			public void run()
	        {
	            tablePane.getTable().setRow(targetRow);
	        }

	    };
	    // The selection is applied later on the Swing event thread, so a getRow call made right
	    // after this may still report the old row.
	    SwingUtilities.invokeLater(timerTask);
	}

	public void localPage(String pagename){
	    //定位到列表中的行
	    int localrow = searchtable.getDbmodel().searchColumnvalue("pagename", pagename);
	    if(localrow<0) return ;
	    searchtable.setRow(localrow);

	}
	
	public void addTablemouseListener(MouseListener mouseListener){
	    ((HelpdlgSearchtable)searchtable.getEditcomp()).getTable().addMouseListener(mouseListener);
	}
}
