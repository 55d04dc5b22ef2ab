/*
 * Answers the designer's requests over the tables t_tp_action, t_tp_actiontrigger and
 * t_tp_dbcache. The list methods return those tables through DbmodelHelper.query, and saveTriggers
 * and saveCaches pass the client's rows to DbmodelHelper.saveRows. actionParams loads the action's
 * class by reflection and reports its parameter descriptions as JSON. searchCache reads the cache
 * definition's JSON into DbcacheSaveclass and filters the table in SQL by the other params and the
 * operator's account set. It then matches the search text in Java against the searchable columns
 * and the pinyin initials of the chinese columns, and copies the matching rows into a model with
 * the cache's columns.
 */
package com.callebex.npserver.server;

import com.callebex.np.auth.TUserinfo;
import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.CommandBase;
import com.callebex.np.communicate.DataCommand;
import com.callebex.np.communicate.NVPair;
import com.callebex.np.communicate.ParamCommand;
import com.callebex.np.communicate.RecordTrunk;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.communicate.StringCommand;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.pinyin.PinyinHelper;
import com.callebex.tpexp.tpclient.actionsetup.DbcacheSaveclass;
import com.callebex.tpexp.tpclient.component.SaveableDbcolinfo;
import com.callebex.tpexp.tpclient.workflow.ActionIF;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Stand-in for the product's server: the tp: requests of the designer (server actions, their
 * triggers, server caches).
 */
public class TpHandler {
	private static Category logger = Category.getInstance(TpHandler.class);

	public static ServerResponse listActions(Connection con, ClientRequest req) throws Exception {
		return Server.withData(DbmodelHelper.query(con,
				"select actionname, actiondesc \"desc\", classname from t_tp_action order by actionname"));
	}

	public static ServerResponse registerAction(Connection con, ClientRequest req) throws Exception {
		ParamCommand pc = (ParamCommand) req.commandAt(1);
		String actionname = pc.getValue("actionname");
		if (actionname == null || actionname.trim().length() == 0)
			return Server.error("动作名不能为空");
		if (DbmodelHelper.query(con, "select 1 from t_tp_action where actionname = ?", actionname)
				.getRowCount() > 0)
			return Server.error("服务器动作" + actionname + "已经存在");
		DbmodelHelper.execute(con, "insert into t_tp_action (actionname, actiondesc, classname) values (?, ?, ?)",
				actionname, pc.getValue("desc"), pc.getValue("classname"));
		return Server.ok();
	}

	/**
	 * Always "+OK" and the parameters of the action's class as JSON {"params":[...]}; none when
	 * the class does not load as an ActionIF.
	 */
	public static ServerResponse actionParams(Connection con, ClientRequest req) throws Exception {
		String actionname = ((ParamCommand) req.commandAt(1)).getValue("actionname");
		DBTableModel dm = DbmodelHelper.query(con, "select classname from t_tp_action where actionname = ?",
				actionname);
		Gson gson = new Gson();
		JsonObject saveparam = new JsonObject();
		saveparam.add("params", new JsonArray());
		if (dm.getRowCount() > 0) {
			try {
				ActionIF action = (ActionIF) Class.forName(dm.getItemValue(0, "classname"))
						.getDeclaredConstructor().newInstance();
				if (action.getParamdescs() != null)
					saveparam.add("params", gson.toJsonTree(action.getParamdescs()));
			} catch (Exception e) {
				logger.warn("服务器动作" + actionname + "的类不能装入: " + e);
			}
		}
		ServerResponse resp = Server.ok();
		resp.addCommand(new StringCommand(gson.toJson(saveparam)));
		return resp;
	}

	public static ServerResponse listTriggers(Connection con, ClientRequest req) throws Exception {
		return Server.withData(DbmodelHelper.query(con,
				"select servercommand, tablename, eventname, actionname, execorder, actionparams, seqid"
						+ " from t_tp_actiontrigger order by servercommand, tablename, eventname, execorder"));
	}

	public static ServerResponse saveTriggers(Connection con, ClientRequest req) throws Exception {
		DBTableModel data = ((DataCommand) req.commandAt(1)).getDbmodel();
		// a new row without an action (the blank row an empty list gets) is no trigger
		for (int row = 0; row < data.getRowCount(); row++)
			if (data.getdbStatus(row) == RecordTrunk.DBSTATUS_NEW && data.getItemValue(row, "actionname").trim().length() == 0)
				data.setdbStatus(row, RecordTrunk.DBSTATUS_SAVED);
		DbmodelHelper.saveRows(con, "t_tp_actiontrigger", "seqid", "t_tp_actiontrigger_seq", data);
		return Server.ok();
	}

	public static ServerResponse listCaches(Connection con, ClientRequest req) throws Exception {
		return Server.withData(DbmodelHelper.query(con,
				"select cachename, tablename, params, disaccset from t_tp_dbcache order by cachename"));
	}

	/**
	 * Rows without a cachename (the blank row of an empty list) are skipped.
	 */
	public static ServerResponse saveCaches(Connection con, ClientRequest req) throws Exception {
		DBTableModel data = ((DataCommand) req.commandAt(1)).getDbmodel();
		DbmodelHelper.saveRows(con, "t_tp_dbcache", "cachename", null, data);
		return Server.ok();
	}

	/**
	 * The cache name comes as a StringCommand (tp:重新生成服务器缓存数据) or as the cachename
	 * param (tp:重建带索引缓存). Searches read the table itself, so rebuilding only checks that
	 * the cache is defined and its table can be read.
	 */
	public static ServerResponse rebuildCache(Connection con, ClientRequest req) throws Exception {
		CommandBase cmd = req.commandAt(1);
		String cachename = cmd instanceof StringCommand ? ((StringCommand) cmd).getString()
				: ((ParamCommand) cmd).getValue("cachename");
		DBTableModel def = DbmodelHelper.query(con, "select tablename from t_tp_dbcache where cachename = ?",
				cachename);
		if (def.getRowCount() == 0)
			return Server.error("没有服务器缓存" + cachename);
		DbmodelHelper.query(con, "select count(*) from " + DbmodelHelper.checkName(def.getItemValue(0, "tablename")));
		return Server.ok();
	}

	/**
	 * tp:查询带索引缓存: the rows of the cache's table whose searchable columns begin with the
	 * search text (contain it when it starts with *; the pinyin initials of chinese columns count
	 * too; "*:*" is every row), the other params as equal conditions on same-named columns and,
	 * for a cache kept per account set, the operator's account set. The columns are the cache's,
	 * also with no rows.
	 */
	public static ServerResponse searchCache(Connection con, ClientRequest req) throws Exception {
		ParamCommand pc = (ParamCommand) req.commandAt(1);
		String cachename = pc.getValue("cachename");
		DBTableModel def = DbmodelHelper.query(con,
				"select tablename, params, disaccset from t_tp_dbcache where cachename = ?", cachename);
		if (def.getRowCount() == 0)
			return Server.error("没有服务器缓存" + cachename);
		DbcacheSaveclass cache = new Gson().fromJson(def.getItemValue(0, "params"), DbcacheSaveclass.class);
		Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
		for (SaveableDbcolinfo col : cache.cols)
			cols.add(col.toDbcolinfo());
		DBTableModel dbmodel = new DBTableModel(cols);

		StringBuffer sql = new StringBuffer("select * from " + DbmodelHelper.checkName(def.getItemValue(0, "tablename")));
		Vector<String> params = new Vector<String>();
		for (NVPair nv : pc.getNvpairs()) {
			if (nv.name.equals("cachename") || nv.name.equals("searchtext") || dbmodel.getColumnindex(nv.name) < 0)
				continue;
			sql.append(params.size() == 0 ? " where " : " and ");
			sql.append(DbmodelHelper.checkName(nv.name) + " = ?");
			params.add(nv.value);
		}
		if (def.getItemValue(0, "disaccset").equals("1")) {
			sql.append(params.size() == 0 ? " where " : " and ");
			sql.append("accountsetid = ?");
			params.add(TUserinfo.getCurrentoperator().getAccountsetid());
		}

		String text = pc.getValue("searchtext").trim().toLowerCase();
		boolean all = text.equals("*:*");
		boolean contains = text.startsWith("*");
		text = text.replaceAll("^\\*+", "");
		HashMap<String, String> searchable = cache.searchablecols == null ? new HashMap<String, String>()
				: cache.searchablecols;
		HashMap<String, String> chinese = cache.chinesecols == null ? new HashMap<String, String>()
				: cache.chinesecols;

		PreparedStatement ps = con.prepareStatement(sql.toString());
		try {
			for (int i = 0; i < params.size(); i++)
				ps.setString(i + 1, params.get(i));
			DBTableModel rows = DbmodelHelper.toDbmodel(ps.executeQuery(), 0);
			for (int row = 0; row < rows.getRowCount(); row++) {
				boolean match = all;
				for (int c = 0; c < cols.size() && !match; c++) {
					String colname = cols.get(c).getColname();
					String v = rows.getColumnindex(colname) < 0 ? "" : rows.getItemValue(row, colname);
					if (searchable.containsKey(colname))
						match = matches(v.toLowerCase(), text, contains);
					if (!match && chinese.containsKey(colname))
						match = matches(PinyinHelper.tranFirstpinyin(v).toLowerCase(), text, contains);
				}
				if (!match)
					continue;
				Vector<String> values = new Vector<String>();
				for (DBColumnDisplayInfo col : cols) {
					String colname = col.getColname();
					values.add(rows.getColumnindex(colname) < 0 ? "" : rows.getItemValue(row, colname));
				}
				dbmodel.addRecord(DbmodelHelper.savedRecord(values));
			}
		} finally {
			ps.close();
		}
		return Server.withData(dbmodel);
	}

	private static boolean matches(String value, String text, boolean contains) {
		if (text.length() == 0)
			return false;
		return contains ? value.contains(text) : value.startsWith(text);
	}
}
