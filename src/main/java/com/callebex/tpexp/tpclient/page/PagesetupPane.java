/*
 * A designable form named "pageprop" that edits one Pagedefine's properties through a one-row
 * DBTableModel with five columns. loadData copies page values into row 0 and then into the form.
 * saveToPage copies the form into row 0 and then into the page. The OK button and every form value
 * change both call saveToPage, so edits reach the page immediately. The size button copies the
 * pane's current size into the page and reloads the form.
 */
package com.callebex.tpexp.tpclient.page;

import com.callebex.ide.designpanel.DesignablePanel;
import com.callebex.ide.designpanel.DesignableformChanged;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;

public class PagesetupPane extends DesignablePanel {

    Pagedefine page;

    /**
     * The page must be set before any action fires, because both buttons and the change listener
     * read it.
     */
    public PagesetupPane(Pagedefine page) {
        super("pageprop");
        this.page = page;
        // 生成dbmodel的记录
        initFromDbmodelNew();
        {
            JButton button = new JButton(new AbstractAction("确定") {
                @Override
				public void actionPerformed(ActionEvent ae) {
                    saveToPage();
                }
            });
            button.setName("btn_ok");
            add(button);
        }
        {
            JButton button = new JButton(new AbstractAction("用现在大小设定") {
                @Override
				public void actionPerformed(ActionEvent ae) {
                    applyCurrentSize();
                }
            });
            button.setName("btn_setsize");
            add(button);
        }
        super.addDesignableformChangeListener(new FormChangedListener());
    }
    
    void applyCurrentSize(){
        // Component.getSize returns a new Dimension, so later in-place edits in saveToPage do not
        // resize the pane. setPredefinesize does not mark the page modified.
        page.setPredefinesize(page.getSplitpane().getSize());
        loadData();
    }

    public void loadData() {
        // Ends any edit in progress before row 0 is overwritten. Width and height become strings
        // through concatenation with "".
        stopEdit();
        dbmodel.setItemValue(0, "pagename", page.getPagename());
        dbmodel.setItemValue(0, "pagetitle", page.getPagetitle());
        dbmodel.setItemValue(0, "width", page.getPredefinesize().width+"");
        dbmodel.setItemValue(0, "height", page.getPredefinesize().height+"");
        dbmodel.setItemValue(0, "displaytype", page.getDisplaytype());
        dbmodel2form();
    }
    @Override
	protected DBTableModel createDbmodel(){
        return new DBTableModel(createColumns());
    }

    /**
     * pagename is read-only in the form, so saveToPage writes back the same name. The display type
     * combobox stores the Pagedefine constants as values and shows different labels.
     */
    static Vector<DBColumnDisplayInfo> createColumns() {
        Vector<DBColumnDisplayInfo> columns = new Vector<DBColumnDisplayInfo>();
        {
	        DBColumnDisplayInfo c = new DBColumnDisplayInfo("pagename", "varchar", "页面名称");
	        c.setReadonly(true);
	        columns.add(c);
        }
        {
            DBColumnDisplayInfo c = new DBColumnDisplayInfo("pagetitle", "varchar", "页面标题");
	        columns.add(c);
        }
        {
	        columns.add(new DBColumnDisplayInfo("width", "number", "缺省宽度"));
        }
        {
	        columns.add(new DBColumnDisplayInfo("height", "number", "缺省高度"));
        }
        {
	        DBColumnDisplayInfo c = new DBColumnDisplayInfo("displaytype", "varchar", "缺省显示方式");
	        c.setEditcomptype("combobox");
	        c.addComboxBoxItem(Pagedefine.DISPLAY_FRAME, "框架窗口");
	        c.addComboxBoxItem(Pagedefine.DISPLAY_DIALOG, "对话窗口");
	        columns.add(c);
        }
        return columns;
    }
    /**
     * The name, title and display type setters each mark the page modified even when the value is
     * unchanged, so any form change flags the page. Width and height are changed inside the
     * existing Dimension. A value that cannot be parsed is ignored and the old number kept; for
     * example "abc" leaves a width of 1000.
     */
    void saveToPage(){
        stopEdit();
        form2dbmodel();
        page.setPagename(dbmodel.getItemValue(0, "pagename"));
        page.setPagetitle(dbmodel.getItemValue(0, "pagetitle"));
        page.setDisplaytype(dbmodel.getItemValue(0, "displaytype"));
        try{
            page.getPredefinesize().width=Integer.parseInt(dbmodel.getItemValue(0, "width"));}
        catch(Exception ex){}
        try{
            page.getPredefinesize().height=Integer.parseInt(dbmodel.getItemValue(0, "height"));}
        catch(Exception ex){}
    }
    class FormChangedListener implements DesignableformChanged{
        @Override
		public void valueChanged(String colname, String value) {
            saveToPage();
        }
    }
}
