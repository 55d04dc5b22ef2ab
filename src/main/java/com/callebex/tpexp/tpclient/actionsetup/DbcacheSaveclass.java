/*
 * Holds one server cache definition; DbcacheSetupFrame fills it from its tables and round-trips it
 * as Gson JSON in the params column.
 */
package com.callebex.tpexp.tpclient.actionsetup;

import com.callebex.tpexp.tpclient.component.SaveableDbcolinfo;

import java.util.HashMap;
import java.util.Vector;

public class DbcacheSaveclass {

    /****
     * 缓存名称
     */
    public String cachename;
    public String tablename;

    /***
     * 包括的每一列的信息。
     */
    public Vector<SaveableDbcolinfo> cols=new Vector<SaveableDbcolinfo>();

    /****
     * 可搜索的列
     */
    public HashMap<String,String> searchablecols=null;

    /***
     * 缓存列中文搜索索引
     */
    public HashMap<String,String> chinesecols=null;

    /**
     * Copied from the cache row; the setup frame stores "0" when no flag is chosen.
     */
    public String disaccset; //区分账套标志
}
