/*
 * Holds one page's definition: name, title, display type, preferred size and a SplitablePane whose
 * component manager owns the page's components. The setters for name, title and display type raise
 * a page-level modified flag. isEditmodified combines that flag with the manager's own flag, and
 * setEditmodified sets both together, so callers can test or reset the whole page's unsaved state
 * in one call. A synchronized static registry lets pages be added and later found by name.
 */
package com.callebex.tpexp.tpclient.page;

import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.freepage.SpcompManager;
import com.callebex.tpexp.tpclient.freepage.SplitablePane;

import java.awt.Dimension;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * 特定页面的定义信息<br>
 * 它包含保存页面中各组件信息以及页面编辑状态信息<br>
 * 这些信息在config中被调用
 */
public class Pagedefine
{
    Category logger = Category.getInstance(Pagedefine.class);
    /**
     * 页面名称
     */
    public String pagename;
    /**
     * 页面标题
     */
    public String pagetitle;

    /**
     * 页面主容器<br>
     * 其中包含该页面所有信息
     */
    SplitablePane splitpane = null;
    /**
     * 显示类型:在窗口显示
     */
    public static final String DISPLAY_FRAME="在窗口显示";
    /**
     * 显示类型:在对话框中显示
     */
    public static final String DISPLAY_DIALOG="在对话框显示";
    /**
     * 显示类型
     */
    String displaytype =DISPLAY_FRAME;

    /**
     * 对应的预定义大小
     */
    public Dimension predefinesize=new Dimension(1000,700);

    /**
     * 编辑修改标志，当页面或者内部做了修改，但没save时，该标志为true
     */
    public boolean editmodified = false;

    /**
     * Shared by all instances; access goes through the synchronized static methods, which lock on
     * the class.
     */
    static Vector<Pagedefine> pages = new Vector<Pagedefine>();
    static public synchronized void addPage(Pagedefine newpage){
        pages.add(newpage);
    }
    /**
     * Linear scan that returns the first page whose pagename field equals the argument, so an
     * earlier page shadows a later one with the same name; returns null when none matches. Each
     * registered page needs a non-null pagename field, because the field is compared directly
     * rather than through getPagename.
     */
    static public synchronized Pagedefine getPage(String pagename){
        for(Pagedefine page:pages)
            if(page.pagename.equals(pagename))
                return page;
        return null;
    }

    public int openFrame(String pagename) {
    	return 0;
    }


    public int openDialog(String pagename) {
    	return 0;
    }


    static public Pagedefine newPage(){
        return new Pagedefine();
    }



    /**
     * Every page starts with its own empty SplitablePane, and getCompmanager and getComp reach the
     * components through it.
     */
    public Pagedefine(){
        splitpane = new SplitablePane();
    }
    public String getPagename() {
        // Replaces a null name with "" and stores it, so later reads of the field also see "".
        if (pagename == null)
            pagename = "";
        return pagename;
    }
    public void setPagename(String pagename) {
        this.pagename = pagename;
        editmodified=true;
    }
    public String getDisplaytype() {
        return displaytype;
    }
    public void setDisplaytype(String displaytype) {
        this.displaytype = displaytype;
        editmodified=true;
    }
    public Dimension getPredefinesize() {
        return predefinesize;
    }
    /**
     * Unlike the other setters, this does not set editmodified.
     */
    public void setPredefinesize(Dimension predefinesize) {
        this.predefinesize = predefinesize;
    }
    public SplitablePane getSplitpane() {
        return splitpane;
    }
    public SpcompManager getCompmanager() {
        return splitpane.getCompmanager();
    }
    public String getPagetitle() {
        return pagetitle;
    }
    public void setPagetitle(String pagetitle) {
        this.pagetitle = pagetitle;
        editmodified=true;
    }
    public ISppaneComponent getComp(String compname) {
        return getCompmanager().getComp(compname);
    }

    /**
     * 清除页面中所有组件和元素
     */
    public void clearAll(){
        // Removes child components one at a time from index 0 until none remain, then empties the
        // manager's registry so the view and the registry agree.
        while(splitpane.getComponentCount()>0){
            splitpane.remove(0);
        }
        splitpane.getCompmanager().clearAll();
    }

    /**
     * 是否有未保存的更改
     */
    public boolean isEditmodified(){
        // True when either the page's own flag or the component manager's flag is set.
        if(editmodified) return true;
        if(splitpane.getCompmanager().isEditmodified()) return true;
        return false;
    }

    /**
     * 设置修改标志
     */
    public void setEditmodified(boolean b){
        // Passes the same value to the component manager, so one call clears or raises both flags.
        editmodified = b;
        splitpane.getCompmanager().setEditmodified(b);
    }
}
