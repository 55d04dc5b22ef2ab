/*
 * Defines the column layout of the table ColPanel uses to list a component's fields, one row per
 * field. The constructor passes the layout built by createColumns to DBTableModel, so each
 * ColDBModel has these fifteen columns. Flag columns such as ispk or nullable are number columns
 * edited with a checkbox. ColPanel writes them as "1" or "0" and reads back only "1" as true.
 */
package com.callebex.tpexp.tpclient.compdesign;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.util.Vector;

public class ColDBModel extends DBTableModel {

    public ColDBModel() {
        super(createColumns());
    }

    /**
     * Builds a new Vector and new column objects on every call, so each model instance gets its
     * own. The order of the add calls is the order of the columns.
     */
    private static Vector<DBColumnDisplayInfo> createColumns() {
        Vector<DBColumnDisplayInfo> colv = new Vector<DBColumnDisplayInfo>();
        DBColumnDisplayInfo  colinfo = new DBColumnDisplayInfo("colname","varchar","字段名");
        colinfo.setTablecolumnwidth(100);
        colv.add(colinfo);
        // colinfo still refers to the colname entry already added to the vector, so this read-only
        // flag applies to the colname column.
        colinfo.setReadonly(true);
        colv.add(new DBColumnDisplayInfo("cntitle","varchar","中文名"));
        // data_type offers only varchar, number and date, each stored under the same text it
        // shows. Like colname, it is marked read-only.
        colinfo = new DBColumnDisplayInfo("data_type","varchar","数据类型");
        colinfo.setReadonly(true);
        colinfo.setEditcomptype("combobox");
        colinfo.addComboxBoxItem("varchar", "varchar");
        colinfo.addComboxBoxItem("number", "number");
        colinfo.addComboxBoxItem("date", "date");
        colv.add(colinfo);

        colinfo = new DBColumnDisplayInfo("edit_type","varchar","编辑控件");
        colinfo.setEditcomptype("combobox");
        colinfo.addComboxBoxItem("textfield", "textfield");
        colinfo.addComboxBoxItem("combobox", "combobox");
        colinfo.addComboxBoxItem("textarea", "textarea");
        colinfo.addComboxBoxItem("checkbox", "checkbox");
        colv.add(colinfo);

        colinfo = new DBColumnDisplayInfo("ispk","number","是否主键");
        colinfo.setEditcomptype("checkbox");
        colv.add(colinfo);

        colv.add(new DBColumnDisplayInfo("sequence","varchar","对应序列号"));

        colinfo = new DBColumnDisplayInfo("uppercase","number","大写");
        colinfo.setEditcomptype("checkbox");
        colv.add(colinfo);
        colv.add(new DBColumnDisplayInfo("numberformat","varchar","数字格式"));
        colinfo = new DBColumnDisplayInfo("withtime","number","日期带时间");
        colinfo.setEditcomptype("checkbox");
        colv.add(colinfo);

        colinfo = new DBColumnDisplayInfo("nullable","number","允许为空");
        colinfo.setEditcomptype("checkbox");
        colv.add(colinfo);

        colinfo = new DBColumnDisplayInfo("readonly","number","只读");
        colinfo.setEditcomptype("checkbox");
        colv.add(colinfo);

        colinfo = new DBColumnDisplayInfo("calcsum","number","合计");
        colinfo.setEditcomptype("checkbox");
        colv.add(colinfo);

        colinfo = new DBColumnDisplayInfo("updateable","number","数据库可更新");
        colinfo.setEditcomptype("checkbox");
        colv.add(colinfo);

        colinfo = new DBColumnDisplayInfo("dbcolumn","number","数据库列");
        colinfo.setEditcomptype("checkbox");
        colv.add(colinfo);

        // The scale is a plain number column. ColPanel writes it as text such as "2" and parses it
        // back into an int.
        colv.add(new DBColumnDisplayInfo("data_scale","number","小数点后位数"));

        return colv;
    }
}
