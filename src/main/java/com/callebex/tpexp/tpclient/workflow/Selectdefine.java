/*
 * Loads the rows a transaction or action works on into a DBTableModel of string values. The data
 * comes either from a given SQL statement or from one table matched on its key column, and the
 * constructor chosen fixes which. fetchData builds the query, locks the rows unless told not to,
 * binds the instance key, and maps column types to number, date or varchar. It then turns each
 * value into a normalised text form. Trandefine and Actiondefine call it with the instance's
 * primary key.
 */
package com.callebex.tpexp.tpclient.workflow;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import com.callebex.np.communicate.RecordTrunk;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.text.SimpleDateFormat;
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
	int    type;     //类型，1 用SQL定义，2 用主表定义 
	String tablename;//主表定义，表名称
	String pkcolname;//主表定义，主键列名称

	/**
	 * While this is true, every query gets " for update" appended, so the selected rows stay
	 * locked for the rest of the connection's transaction.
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
		//主表定义按主键取行，SQL定义时主键绑定到SQL中的每个?
		String select = type == TYPE_TABLE ? "select * from " + tablename + " where " + pkcolname + " = ?" : sql;
		// The suffix is added to the SQL text as it stands, so in SQL mode the given statement
		// must accept a trailing for update clause.
		PreparedStatement ps = con.prepareStatement(lockdatabase ? select + " for update" : select);
		try {
			// The same key is bound to every placeholder. For example, "where a = ? or b = ?"
			// receives primkey twice, and a statement with no placeholder runs with nothing bound.
			for (int i = 1; i <= ps.getParameterMetaData().getParameterCount(); i++)
				ps.setString(i, primkey);
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			Vector<DBColumnDisplayInfo> columnDefines = new Vector<DBColumnDisplayInfo>();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				// Any type not listed below, such as CHAR, CLOB or TIME, stays "varchar" and keeps
				// the driver's plain string.
				String coltype = "varchar";
				switch (md.getColumnType(i)) {
				case Types.NUMERIC: case Types.DECIMAL: case Types.INTEGER: case Types.BIGINT:
				case Types.SMALLINT: case Types.TINYINT: case Types.DOUBLE: case Types.FLOAT: case Types.REAL:
					coltype = "number";
					break;
				case Types.DATE: case Types.TIMESTAMP:
					coltype = "date";
				}
				// Names are stored in lower case whatever case the driver reports. The label gives
				// the alias when the query uses one.
				columnDefines.add(new DBColumnDisplayInfo(md.getColumnLabel(i).toLowerCase(), coltype));
			}
			DBTableModel ret = new DBTableModel(columnDefines);
			//值和从服务器读到的一样：空值为""，数值不带多余的0，日期为yyyy-MM-dd HH:mm:ss
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			while (rs.next()) {
				Vector<String> values = new Vector<String>();
				for (int i = 1; i <= columnDefines.size(); i++) {
					String coltype = columnDefines.elementAt(i - 1).getColtype();
					String value = rs.getString(i);
					// getString is checked first so that SQL NULL becomes "" without a numeric or
					// date read. A number 12.500 becomes "12.5", and 100 becomes "100" rather than
					// "1E+2" thanks to toPlainString. A DATE value is written with the time
					// 00:00:00.
					if (value != null && coltype.equals("number"))
						value = rs.getBigDecimal(i).stripTrailingZeros().toPlainString();
					else if (value != null && coltype.equals("date"))
						value = dateFormat.format(rs.getTimestamp(i));
					values.add(value == null ? "" : value);
				}
				RecordTrunk rec = new RecordTrunk(values);
				// These rows come from the database, so they are tagged as saved rather than new.
				rec.setDbstatus(RecordTrunk.DBSTATUS_SAVED);
				ret.addRecord(rec);
			}
			return ret;
		} finally {
			// The statement is closed even when a read fails, which also closes its ResultSet. The
			// returned model holds only strings, so it stays usable afterwards.
			ps.close();
		}
	}
}
