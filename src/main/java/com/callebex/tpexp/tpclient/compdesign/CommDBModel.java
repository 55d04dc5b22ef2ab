/*
 * Defines the layout of the record that CommonPanel edits for a component's general settings. It
 * holds the name, type and description, the database table, view and cache the component uses, and
 * the code and title columns used when the component is a tree. Each instance gets these columns
 * from createColumns through the DBTableModel constructor.
 */
package com.callebex.tpexp.tpclient.compdesign;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.util.Vector;

public class CommDBModel extends DBTableModel {

    public CommDBModel() {
        super(createColumns());
    }

    private static Vector<DBColumnDisplayInfo> createColumns() {
        Vector<DBColumnDisplayInfo> colv = new Vector<DBColumnDisplayInfo>();
        DBColumnDisplayInfo  colinfo = new DBColumnDisplayInfo("compname","varchar","元件名");
        colinfo.setTablecolumnwidth(200);
        colinfo.setReadonly(true);
        colv.add(colinfo);

        // comptype offers four types, each stored under the same text it shows, and is read-only
        // like compname. CommonPanel enables the code and title column fields only for the value
        // "树".
        colinfo = new DBColumnDisplayInfo("comptype","varchar","元件类型");
        colinfo.setEditcomptype("combobox");
        colinfo.addComboxBoxItem("表格", "表格");
        colinfo.addComboxBoxItem("卡片", "卡片");
        colinfo.addComboxBoxItem("查询条件卡片", "查询条件卡片");
        colinfo.addComboxBoxItem("树", "树");
        colinfo.setTablecolumnwidth(100);
        colinfo.setReadonly(true);
        colv.add(colinfo);


        colinfo = new DBColumnDisplayInfo("compdesc","varchar","元件说明");
        colinfo.setTablecolumnwidth(400);
        colv.add(colinfo);

        // Table and view names are set uppercase.
        colinfo = new DBColumnDisplayInfo("dbtablename","varchar","表名");
        colinfo.setUppercase(true);
        colv.add(colinfo);

        colinfo = new DBColumnDisplayInfo("dbviewname","varchar","视图名");
        colinfo.setUppercase(true);
        colv.add(colinfo);

        colv.add(new DBColumnDisplayInfo("dbcachename","varchar","对应数据库缓存名"));
        // These two columns only matter for tree components. CommonPanel disables their editors
        // for other types and copies them back only for that type.
        colv.add(new DBColumnDisplayInfo("codecolname","varchar","分类编码列"));
        colv.add(new DBColumnDisplayInfo("titlecolname","varchar","分类标题列"));
        return colv;
    }




}
