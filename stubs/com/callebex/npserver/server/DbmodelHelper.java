package com.callebex.npserver.server;

import com.callebex.np.communicate.RecordTrunk;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.format.DateTimeFormatter;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Stand-in for the product's server: turns result sets into fresh DBTableModels as the client
 * expects them (lower-case names, types number/varchar/date, plain text values, rows saved) and
 * saves the modified rows a client sends back.
 */
public class DbmodelHelper {

	private static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private static final Pattern NAME = Pattern
			.compile("[A-Za-z_][A-Za-z0-9_$#]*(\\.[A-Za-z_][A-Za-z0-9_$#]*)?");

	/**
	 * Table, column and sequence names go into SQL text, so they must be plain identifiers.
	 */
	public static String checkName(String name) throws Exception {
		if (name == null || !NAME.matcher(name).matches())
			throw new Exception("非法的名称 " + name);
		return name;
	}

	public static String coltype(int sqltype) {
		switch (sqltype) {
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.SMALLINT:
		case Types.TINYINT:
		case Types.DOUBLE:
		case Types.FLOAT:
		case Types.REAL:
			return "number";
		case Types.DATE:
		case Types.TIMESTAMP:
		case Types.TIMESTAMP_WITH_TIMEZONE:
			return "date";
		default:
			return "varchar";
		}
	}

	/**
	 * NULL is "", numbers in plain form ("1", not "1.0"), dates yyyy-MM-dd HH:mm:ss.
	 */
	public static String value(ResultSet rs, int col, String coltype) throws Exception {
		if (coltype.equals("number")) {
			BigDecimal d = rs.getBigDecimal(col);
			return d == null ? "" : d.stripTrailingZeros().toPlainString();
		}
		if (coltype.equals("date")) {
			Timestamp t = rs.getTimestamp(col);
			return t == null ? "" : DATETIME.format(t.toLocalDateTime());
		}
		String s = rs.getString(col);
		return s == null ? "" : s;
	}

	/**
	 * A row as read from the database: status saved, no save result.
	 */
	public static RecordTrunk savedRecord(Vector<String> values) {
		RecordTrunk rec = new RecordTrunk(values);
		rec.setDbstatus(RecordTrunk.DBSTATUS_SAVED);
		return rec;
	}

	/**
	 * The columns of a result, no rows.
	 */
	public static DBTableModel emptyDbmodel(ResultSetMetaData md) throws Exception {
		Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			String name = md.getColumnLabel(i).toLowerCase();
			cols.add(new DBColumnDisplayInfo(name, coltype(md.getColumnType(i)), name));
		}
		return new DBTableModel(cols);
	}

	/**
	 * Reads at most maxrows rows (no limit when maxrows <= 0); hasmore tells whether rows remain.
	 */
	public static DBTableModel toDbmodel(ResultSet rs, long maxrows) throws Exception {
		DBTableModel dbmodel = emptyDbmodel(rs.getMetaData());
		int n = dbmodel.getColumnCount();
		long count = 0;
		while (rs.next()) {
			if (maxrows > 0 && count >= maxrows) {
				dbmodel.setHasmore(true);
				break;
			}
			Vector<String> values = new Vector<String>();
			for (int i = 0; i < n; i++)
				values.add(value(rs, i + 1, dbmodel.getColumnDBType(i)));
			dbmodel.addRecord(savedRecord(values));
			count++;
		}
		return dbmodel;
	}

	public static DBTableModel query(Connection con, String sql, String... params) throws Exception {
		PreparedStatement ps = con.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++)
				ps.setString(i + 1, params[i]);
			return toDbmodel(ps.executeQuery(), 0);
		} finally {
			ps.close();
		}
	}

	/**
	 * Saves the modified rows of data into table by keycol: status 1 inserted (an empty key
	 * is taken from seqname, a row with neither is skipped), 2 updated (a row no longer there is
	 * an error), 3 deleted. Only columns
	 * the table has are written. Returns one result record per saved row with the row's
	 * tmppkid and values in the request's column order, the key filled in, status saved and the
	 * deleted flag set for deleted rows.
	 */
	public static Vector<RecordTrunk> saveRows(Connection con, String table, String keycol,
			String seqname, DBTableModel data) throws Exception {
		Vector<String> tablecols = new Vector<String>();
		PreparedStatement ps = con.prepareStatement("select * from " + checkName(table) + " where 1=0");
		try {
			ResultSetMetaData md = ps.executeQuery().getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++)
				tablecols.add(md.getColumnLabel(i).toLowerCase());
		} finally {
			ps.close();
		}
		Vector<String> cols = new Vector<String>();
		for (DBColumnDisplayInfo info : data.getDisplaycolumninfos()) {
			String name = info.getColname().toLowerCase();
			if (tablecols.contains(name) && !name.equals(keycol) && !cols.contains(name))
				cols.add(name);
		}

		Vector<RecordTrunk> results = new Vector<RecordTrunk>();
		for (int row = 0; row < data.getRowCount(); row++) {
			RecordTrunk rec = data.getRecordThunk(row);
			int status = rec.getDbstatus();
			String key = data.getItemValue(row, keycol);
			if (key == null)
				key = "";
			if (status == RecordTrunk.DBSTATUS_NEW && key.length() == 0) {
				if (seqname == null)
					continue;
				key = nextval(con, seqname);
			}
			if (key.length() == 0)
				continue;

			StringBuffer sql = new StringBuffer();
			Vector<String> params = new Vector<String>();
			if (status == RecordTrunk.DBSTATUS_NEW) {
				sql.append("insert into " + table + " (" + keycol);
				params.add(key);
				for (String c : cols) {
					sql.append(", " + c);
					params.add(data.getItemValue(row, c));
				}
				sql.append(") values (?");
				for (int i = 0; i < cols.size(); i++)
					sql.append(", ?");
				sql.append(")");
			} else if (status == RecordTrunk.DBSTATUS_MODIFIED) {
				sql.append("update " + table + " set ");
				for (int i = 0; i < cols.size(); i++) {
					sql.append((i > 0 ? ", " : "") + cols.get(i) + " = ?");
					params.add(data.getItemValue(row, cols.get(i)));
				}
				sql.append(" where " + keycol + " = ?");
				params.add(key);
			} else if (status == RecordTrunk.DBSTATUS_DELETE) {
				sql.append("delete from " + table + " where " + keycol + " = ?");
				params.add(key);
			} else {
				continue;
			}
			if (status != RecordTrunk.DBSTATUS_MODIFIED || cols.size() > 0) {
				if (execute(con, sql.toString(), params.toArray(new String[0])) == 0 && status == RecordTrunk.DBSTATUS_MODIFIED)
					throw new Exception("记录" + key + "不存在，可能已被删除");
			}

			Vector<String> values = new Vector<String>();
			for (int i = 0; i < data.getColumnCount(); i++)
				values.add(data.getItemValue(row, i));
			int keyindex = data.getColumnindex(keycol);
			if (keyindex >= 0)
				values.set(keyindex, key);
			RecordTrunk result = savedRecord(values);
			result.setTmppkid(rec.getTmppkid());
			if (status == RecordTrunk.DBSTATUS_DELETE)
				result.setDbdeleted(1);
			results.add(result);
		}
		return results;
	}

	public static String nextval(Connection con, String seqname) throws Exception {
		PreparedStatement ps = con.prepareStatement("select " + checkName(seqname) + ".nextval from dual");
		try {
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getBigDecimal(1).toPlainString();
		} finally {
			ps.close();
		}
	}

	/**
	 * "" is bound as NULL, as Oracle stores it.
	 */
	public static int execute(Connection con, String sql, String... params) throws Exception {
		PreparedStatement ps = con.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++) {
				String v = params[i];
				if (v == null || v.length() == 0)
					ps.setNull(i + 1, Types.VARCHAR);
				else
					ps.setString(i + 1, v);
			}
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
}
