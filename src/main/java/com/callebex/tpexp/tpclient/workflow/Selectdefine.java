package com.callebex.tpexp.tpclient.workflow;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.sql.Connection;
import java.util.Vector;

/**
 * 流程配置中的查询定义
 * 有两种方式：
 * 1.SQL定义，2.主表定义（表名+主键列名）
 */
public class Selectdefine {
	public static final int TYPE_SQL   = 1;
	public static final int TYPE_TABLE = 2;
	
	String sql;      //SQL定义
	/**
	 * Set only by the constructors: 1 for SQL, 2 for table plus key column; fields of the other
	 * mode stay null.
	 */
	int    type;     //类型，1 用SQL定义，2 用主表定义 
	String tablename;//主表定义，表名称
	String pkcolname;//主表定义，主键列名称

	/**
	 * Only stored and exposed; fetchData does not read it.
	 */
	boolean lockdatabase = true; //是否加数据库锁，缺省true
	
	
	public boolean isLockdatabase() {
		return lockdatabase;
	}
	public void setLockdatabase(boolean lockdatabase) {
		this.lockdatabase = lockdatabase;
	}
	/**
	 * selectdefine定义，SQL定义方式
	 * @param sql
	 */
	public Selectdefine(String sql) {
		this.sql =sql;
		this.type = TYPE_SQL;
	}
	/**
	 * select定义，主表定义方式
	 * @param tablename
	 * @param pkcolname
	 */
	public Selectdefine(String tablename,String pkcolname) {
		this.tablename = tablename;
		this.pkcolname = pkcolname;
		this.type = TYPE_TABLE;
	}
	public String getSql() {
		return sql;
	}
	public int getType() {
		return type;
	}
	public String getTablename() {
		return tablename;
	}
	public String getPkcolname() {
		return pkcolname;
	}
	/**
	 * 取流程Action所需要的数据
	 * @param con 数据库连接
	 * @param primkey 主键值
	 * @return DBTableModel数据
	 */
	public DBTableModel fetchData(Connection con,String primkey) throws Exception {
		//返回固定列的示例数据
		Vector columnDefines = new Vector();
		columnDefines.add(new DBColumnDisplayInfo("seqid","number"));
		columnDefines.add(new DBColumnDisplayInfo("credate","date"));
		columnDefines.add(new DBColumnDisplayInfo("goodsid","number"));
		columnDefines.add(new DBColumnDisplayInfo("companyid","number"));
		columnDefines.add(new DBColumnDisplayInfo("storerid","number"));
		columnDefines.add(new DBColumnDisplayInfo("lotid","number"));
		columnDefines.add(new DBColumnDisplayInfo("salesqty","number"));
		columnDefines.add(new DBColumnDisplayInfo("salesmoney","number"));
		DBTableModel ret = new DBTableModel(columnDefines);
		ret.appendRow();
		ret.appendRow();
		return ret;
		
	}
}
