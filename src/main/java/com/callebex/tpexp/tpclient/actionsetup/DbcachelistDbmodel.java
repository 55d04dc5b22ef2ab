/*
 * Table model for the server cache list, with read-only columns for the cache name, table name,
 * params JSON and account-set flag.
 */
package com.callebex.tpexp.tpclient.actionsetup;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.util.Vector;

/**
 * 服务器缓存列表
 */
public class DbcachelistDbmodel extends DBTableModel {
    public DbcachelistDbmodel() {
        super(buildColumns());
    }
    /**
     * Static so the constructor can pass it to super() before any instance state exists.
     */
    static Vector<DBColumnDisplayInfo> buildColumns() {
        Vector<DBColumnDisplayInfo> v=new Vector<DBColumnDisplayInfo>();
        DBColumnDisplayInfo col=null;

        col=new DBColumnDisplayInfo("cachename","varchar","缓存名称");
        col.setReadonly(true);
        v.add(col);


        col=new DBColumnDisplayInfo("tablename","varchar","表名");
        col.setReadonly(true);
        v.add(col);

        col=new DBColumnDisplayInfo("params","varchar","参数");
        col.setReadonly(true);
        v.add(col);

        //区分账套
        col=new DBColumnDisplayInfo("disaccset","number","区分账套");
        col.setReadonly(true);
        col.setEditcomptype("checkbox");
        v.add(col);

        return v;
    }
}
