/*
 * Builds and runs the client's query requests over a JDBC connection. select assembles a
 * parameterised select from a checked table name, the where lines, raw otherwheres, order columns
 * and an offset/fetch page, asking one row more than the page so that toDbmodel can set hasmore.
 * largeQuery writes a whole result into a deflated temporary file and stores it under a random
 * jobid in a static map. largeQueryStatus reads that map to send the file in 32 KB chunks from a
 * byte offset, and largeQueryEnd removes the entry and deletes the file. nextSeq and dbType answer
 * single values from a sequence, a max()+1, or the settings table.
 */
package com.callebex.npserver.server;

import com.callebex.np.communicate.BinfileCommand;
import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.CommandFactory;
import com.callebex.np.communicate.DataCommand;
import com.callebex.np.communicate.ParamCommand;
import com.callebex.np.communicate.RecordTrunk;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.gui.control.DBTableModel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the product's server: the query requests (通用查询, the chunked large query,
 * sequences, database type).
 */
public class QueryHandler {

	/** Bytes of a large query result sent per reply. */
	static final int CHUNK = 32 * 1024;

	private static final Vector<String> OPS = new Vector<String>(
			Arrays.asList("=", "<>", "!=", "<", "<=", ">", ">=", "like", "not like"));

	/** Large query results waiting to be fetched, by jobid. */
	private static ConcurrentHashMap<String, File> jobs = new ConcurrentHashMap<String, File>();

	/**
	 * 通用查询: select * from tablename with the where lines of [2] as bound parameters, the raw
	 * otherwheres, the order and the page startrow/maxrowcount.
	 */
	public static ServerResponse select(Connection con, ClientRequest req) throws Exception {
		ParamCommand pc = (ParamCommand) req.commandAt(1);
		StringBuffer sql = new StringBuffer("select * from " + DbmodelHelper.checkName(pc.getValue("tablename")));
		Vector<Object> params = new Vector<Object>();
		Vector<String> wheres = new Vector<String>();
		if (req.getCommandcount() > 2) {
			DBTableModel lines = ((DataCommand) req.commandAt(2)).getDbmodel();
			for (int i = 0; i < lines.getRowCount(); i++) {
				String op = lines.getItemValue(i, "op").trim().toLowerCase();
				if (!OPS.contains(op))
					throw new Exception("非法的比较符 " + op);
				wheres.add(DbmodelHelper.checkName(lines.getItemValue(i, "colname")) + " " + op + " ?");
				String value = lines.getItemValue(i, "value");
				if (lines.getItemValue(i, "datatype").equals("2"))
					params.add(Timestamp.valueOf(value.length() == 10 ? value + " 00:00:00" : value));
				else
					params.add(value);
			}
		}
		String otherwheres = pc.getValue("otherwheres");
		if (otherwheres != null && otherwheres.trim().length() > 0)
			wheres.add("(" + otherwheres.trim() + ")");
		for (int i = 0; i < wheres.size(); i++)
			sql.append((i == 0 ? " where " : " and ") + wheres.get(i));

		Vector<String> orders = new Vector<String>();
		addOrder(orders, pc.getValue("orderasc"), " asc");
		addOrder(orders, pc.getValue("orderdesc"), " desc");
		for (int i = 0; i < orders.size(); i++)
			sql.append((i == 0 ? " order by " : ", ") + orders.get(i));

		long startrow = Long.parseLong(pc.getValue("startrow"));
		long maxrowcount = Long.parseLong(pc.getValue("maxrowcount"));
		// one row more than asked tells whether more pages follow
		sql.append(" offset ? rows fetch next ? rows only");
		params.add(startrow);
		params.add(maxrowcount + 1);

		PreparedStatement ps = con.prepareStatement(sql.toString());
		try {
			for (int i = 0; i < params.size(); i++)
				ps.setObject(i + 1, params.get(i));
			return Server.withData(DbmodelHelper.toDbmodel(ps.executeQuery(), maxrowcount));
		} finally {
			ps.close();
		}
	}

	private static void addOrder(Vector<String> orders, String cols, String dir) throws Exception {
		if (cols == null)
			return;
		for (String c : cols.split(",")) {
			if (c.trim().length() > 0)
				orders.add(DbmodelHelper.checkName(c.trim()) + dir);
		}
	}

	/**
	 * np:大数据量查询: runs the sql into a deflated file (the column header as DBTableModel.writeData
	 * with no rows, each row as RecordTrunk.writeData, then an end marker) and answers the first
	 * chunk; the rest is fetched with np:大数据量查询状态.
	 */
	public static ServerResponse largeQuery(Connection con, ClientRequest req) throws Exception {
		ParamCommand pc = (ParamCommand) req.commandAt(1);
		long startrow = Long.parseLong(pc.getValue("startrow"));
		long maxrowcount = Long.parseLong(pc.getValue("maxrowcount"));
		File f = File.createTempFile("largequery", ".dat");
		f.deleteOnExit();
		int count = 0;
		Statement st = con.createStatement();
		try {
			ResultSet rs = st.executeQuery(pc.getValue("sql"));
			for (long i = 0; i < startrow && rs.next(); i++)
				;
			// the header: the columns and no rows
			DBTableModel header = DbmodelHelper.emptyDbmodel(rs.getMetaData());
			OutputStream out = new DeflaterOutputStream(new BufferedOutputStream(new FileOutputStream(f)));
			try {
				header.writeData(out);
				int n = header.getColumnCount();
				while ((maxrowcount <= 0 || count < maxrowcount) && rs.next()) {
					Vector<String> values = new Vector<String>();
					for (int i = 0; i < n; i++)
						values.add(DbmodelHelper.value(rs, i + 1, header.getColumnDBType(i)));
					DbmodelHelper.savedRecord(values).writeData(out);
					count++;
				}
				CommandFactory.writeShort(-1, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			f.delete();
			throw e;
		} finally {
			st.close();
		}
		String jobid = UUID.randomUUID().toString();
		jobs.put(jobid, f);
		return chunk(jobid, f, 0, "查询完成，共" + count + "条记录");
	}

	public static ServerResponse largeQueryStatus(Connection con, ClientRequest req) throws Exception {
		ParamCommand pc = (ParamCommand) req.commandAt(1);
		String jobid = pc.getValue("jobid");
		File f = jobid == null ? null : jobs.get(jobid);
		if (f == null)
			return Server.error("没有这个查询任务 " + jobid);
		return chunk(jobid, f, Long.parseLong(pc.getValue("startpos")), "正在下载");
	}

	/**
	 * np:大数据量查询结束: drops the job and its file; an unknown jobid is fine.
	 */
	public static ServerResponse largeQueryEnd(Connection con, ClientRequest req) throws Exception {
		String jobid = ((ParamCommand) req.commandAt(1)).getValue("jobid");
		File f = jobid == null ? null : jobs.remove(jobid);
		if (f != null)
			f.delete();
		return Server.ok();
	}

	private static ServerResponse chunk(String jobid, File f, long startpos, String msg) throws Exception {
		byte[] data;
		RandomAccessFile raf = new RandomAccessFile(f, "r");
		try {
			long len = Math.max(0, Math.min(CHUNK, raf.length() - startpos));
			data = new byte[(int) len];
			raf.seek(startpos);
			raf.readFully(data);
			startpos += len;
		} finally {
			raf.close();
		}
		ServerResponse resp = Server.ok();
		ParamCommand pc = new ParamCommand();
		pc.addParam("jobid", jobid);
		pc.addParam("msg", msg);
		pc.addParam("haserror", "0");
		pc.addParam("finished", startpos >= f.length() ? "true" : "false");
		pc.addParam("length", String.valueOf(data.length));
		resp.addCommand(pc);
		if (data.length > 0)
			resp.addCommand(new BinfileCommand(data));
		return resp;
	}

	/**
	 * tp:通用取序号: the next value of seqname, or max(pkcolumn)+1 of tablename without one.
	 */
	public static ServerResponse nextSeq(Connection con, ClientRequest req) throws Exception {
		ParamCommand pc = (ParamCommand) req.commandAt(1);
		String seqname = pc.getValue("seqname");
		String seqid;
		if (seqname != null && seqname.trim().length() > 0) {
			seqid = DbmodelHelper.nextval(con, seqname.trim());
		} else {
			String sql = "select nvl(max(" + DbmodelHelper.checkName(pc.getValue("pkcolumn")) + "), 0) + 1 from "
					+ DbmodelHelper.checkName(pc.getValue("tablename"));
			seqid = DbmodelHelper.query(con, sql).getItemValue(0, 0);
		}
		ServerResponse resp = Server.ok();
		ParamCommand result = new ParamCommand();
		result.addParam("seqid", seqid);
		resp.addCommand(result);
		return resp;
	}

	/**
	 * SYS:查询数据库类型: the status is the answer, the database's compatibility mode ("oracle").
	 */
	public static ServerResponse dbType(Connection con, ClientRequest req) throws Exception {
		DBTableModel dm = DbmodelHelper.query(con,
				"select setting_value from information_schema.settings where setting_name = ?", "MODE");
		return Server.response(dm.getItemValue(0, 0).toLowerCase());
	}
}
