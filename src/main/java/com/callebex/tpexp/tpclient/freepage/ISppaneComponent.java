/*
 * Declares the contract a page component implements. It covers identity and editor access, and row
 * and column access by index, field name or title. It also covers listener registration and event
 * firing, record creation, insertion, deletion, querying and save checks, and getters for account
 * and operator context. A set of event hooks each receive an EventControlIF. Only signatures are
 * fixed here; no meaning is given to the int return codes.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.util.RemoteSelectHelper;
import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.component.ComptitleBar;
import com.callebex.tpexp.tpclient.smart.interfaced.EventControlIF;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * 窗口组件的标准事件
 */
public interface ISppaneComponent {
    public String getCompname();

    // 获得组件的类型
    public String getComptype();

    // 获得组件的描述
    public String getDesc();

    // 获得组件的编辑窗口
    public JComponent getEditcomp();

    public int getRowcount();

    public int getColumncount();

    /**
     * Field names and display titles are kept apart: getColumnindex takes a field name, while the
     * two Bytitle lookups take a title.
     */
    public String[] getColumnnames();

    public String[] getColumntitles();

    public int getColumnindex(String fieldname);

    public int getColumnindexBytitle(String title);
    
    public String getColumnnameBytitle(String title);
    
    // 数据改变后的消息
    public void dataChanged(int row);

    public void dataChanged();

    public int getRow();

    public void setRow(int row);

    public void scrollToRow(int row, int col);

    public String getItemvalue(int row, String colname);

    public void setItemvalue(int row, String colname, String value);

    // 获得可以被其它构件调用的方法名
    public String[] getMethodnames();

    /**
     * Adds and removes IComplistener callbacks, whose compEvent takes the same CompEventDefine
     * type that fireEvent and onEventHandle accept.
     */
    public void addComplistener(IComplistener comlstener);

    public void removeComplistener(IComplistener comlstener);

    public Vector<CompEventDefine> getCompevents();

    public void stopEdit();

    // 对构件进行查询
    public int dbQuery(String XmlQueryData, String userDesc);

    public int newRecord();

    public int newRecord(boolean showInput);

    public int insertRecord(int row);

    public int delRecord(int row);

    public DBTableModel getModifieddbmodel();

    public String getTablename();

    public String getViewname();

    public DBTableModel getDbmodel();

    public String checkCansave();

    public void setRowerror(int row, String message);

    public int search(String viewname, String searchfield);

    /**
     * The relate column name and relate value are each read and written as plain strings.
     */
    public String getRelatecolname();

    public void setRelatecolname(String relatecolname);

    public String getRelatevalue();

    public void setRelatevalue(String relatevalue);

    public void startEdit();

    // 获得主键字段名
    public String getPkcolname();

    // 获得记录的主键字段值
    public String getPkvalue(int row);

    public boolean isModified();

    public String getTitle();
    
    public void setTitle(String title);
    
    public void setEditable(boolean iseditable);
    
    public void setEditable(String colname, boolean iseditable); 

    public void setTitlebar(ComptitleBar titlebar);

    public ComptitleBar getTitlebar();

    /**
     * Returns several row indices, unlike getRow and setRow, which handle a single row.
     */
    public int[] getSelectedrows();

    public boolean saveCompprops();

    public boolean loadCompprops();

    /**
     * Takes a model and a starting row index, and returns an int.
     */
    public int appendDbmodel(DBTableModel model, int fromrow);

    public int fireEvent(CompEventDefine compevent);

    public void setVisible(boolean isvisible);

    public boolean isVisible();

    // 获得高级编辑的方法
    public JComponent getAdvanceEditpane();

    public int onEventHandle(CompEventDefine comevent);

    // 处理事件的方法
    public HashMap<String, String> getHanldeMap();

    public void getRemoteOtherWheres(RemoteSelectHelper wheres);

    public void filterAccountset(boolean filter);

    /**
     * All account-set and operator getters return plain strings, including the date from
     * getOperatedate.
     */
    public String getAccyear();

    public String getAccmonth();

    public String getAccountsetid();

    public String getOperatedate();

    public String getOperatorid();

    public String getOperatorname();

    public String getOperatorcode();

    public String getAccgrpid();

    public String getRetailid();

    /**
     * Both take a field name; the setter also takes an initial value.
     */
    public String getHovOtherWheres(String fieldName);

    public void setHovOtherWheres(String fieldName, String initValue);

    public EventControlIF getController();

    public void setController(EventControlIF controller);

    // 以下是需要构件实现的事件方法（Event）
    public int onInitPage();

    public int onAddedMasterData(EventControlIF controller);

    /**
     * One onAddedData overload adds a boolean named isshowEdtidialog to the controller argument.
     */
    public int onAddedData(EventControlIF controller, boolean isshowEdtidialog);

    public int onAddedData(EventControlIF dialog);

    public int onEditData(EventControlIF dialog);

    public int onInsertData(EventControlIF dialog);

    public int onDeleteData(EventControlIF dialog);
    
    public int onSaveData(DBTableModel dbTableModel);
    /**
     * sppane构件数据改变
     */
    public int onItemchanged(int row, String colname, String value,
            EventControlIF dialog);

    /**
     * Takes the same parameters as onItemchanged but is declared separately.
     */
    public int onMasterItemchanged(int row, String colname, String value,
            EventControlIF dialog);

    /**
     * sppane中显示行改变
     */
    public int onRowchanged(int oldrow, int row,
            EventControlIF dialog);

    public int onTreechanged(String treename, String oldvalue, String keyid,
            EventControlIF dialog);

    public int onBeforeTableEdit(int oldrow, String fieldname,
            EventControlIF dialog);

    /**
     * onMouseClick receives a click count, while onMouseClickR receives a row index.
     */
    public int onMouseClick(int clickCount, EventControlIF dialog);

    public int onMouseClickR(int row, EventControlIF dialog);
}
