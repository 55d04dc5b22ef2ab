package com.callebex.npserver.server;

import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.DataCommand;
import com.callebex.np.communicate.NVPair;
import com.callebex.np.communicate.ParamCommand;
import com.callebex.np.communicate.ResultCommand;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.communicate.StringCommand;
import com.callebex.np.gui.control.DBTableModel;

import java.sql.Connection;

/**
 * Stand-in for the product's server: the SYS:/Smart: requests (online sites, ping, system
 * options, the smart controllers) and the licence requests, which it always refuses.
 */
public class SysHandler {

	/**
	 * SYS:移除在线站点: [1] holds the seqids of the sites as seq_0, seq_1 ...
	 */
	public static ServerResponse removeSites(Connection con, ClientRequest req) throws Exception {
		for (NVPair nv : ((ParamCommand) req.commandAt(1)).getNvpairs())
			DbmodelHelper.execute(con, "delete from t_sys_online_site where seqid = ?", nv.value);
		return Server.ok();
	}

	/**
	 * Smart:移除登录站点: the caller's own site, known by its ip.
	 */
	public static ServerResponse removeOwnSite(Connection con, ClientRequest req) throws Exception {
		DbmodelHelper.execute(con, "delete from t_sys_online_site where clientip = ?", req.getContextvalue("localip"));
		return Server.ok();
	}

	/**
	 * ping: notes the time on the caller's site; never reports an upgrade.
	 */
	public static ServerResponse ping(Connection con, ClientRequest req) throws Exception {
		DbmodelHelper.execute(con, "update t_sys_online_site set pingdate = sysdate where clientip = ?",
				req.getContextvalue("localip"));
		return Server.ok();
	}

	/**
	 * Smart:查询系统选项: ddlid, ddlname of the keyword given in [1].
	 */
	public static ServerResponse options(Connection con, ClientRequest req) throws Exception {
		String keyword = ((StringCommand) req.commandAt(1)).getString();
		return Server.withData(DbmodelHelper.query(con,
				"select ddlid, ddlname from t_sys_option where keyword = ? order by sortno, ddlid", keyword));
	}

	/**
	 * smart:保存…: saves the rows of [1] into table, new ones keyed from <table>_seq, and answers
	 * one line result per row.
	 */
	public static ServerResponse saveController(Connection con, ClientRequest req, String table) throws Exception {
		DBTableModel data = ((DataCommand) req.commandAt(1)).getDbmodel();
		ResultCommand rc = new ResultCommand();
		rc.getLineresults().addAll(DbmodelHelper.saveRows(con, table, "seqid", table + "_seq", data));
		ServerResponse resp = Server.ok();
		resp.addCommand(rc);
		return resp;
	}

	/**
	 * smart:删除…: [1] is the seqid of the row.
	 */
	public static ServerResponse deleteController(Connection con, ClientRequest req, String table) throws Exception {
		DbmodelHelper.execute(con, "delete from " + DbmodelHelper.checkName(table) + " where seqid = ?",
				((StringCommand) req.commandAt(1)).getString());
		return Server.ok();
	}

	/**
	 * Licence requests: there is no licence service, so every one is refused.
	 */
	public static ServerResponse refuseLicense(Connection con, ClientRequest req) throws Exception {
		return Server.error("未授权（授权服务不可用）");
	}

	/**
	 * npserver:querytransaction: this server runs no transactions in the background, so any id is
	 * unknown; the answer is finished, with the error as the final response.
	 */
	public static ServerResponse queryTransaction(Connection con, ClientRequest req) throws Exception {
		String id = ((ParamCommand) req.commandAt(1)).getValue("transactionid");
		ServerResponse resp = Server.ok();
		ParamCommand pc = new ParamCommand();
		pc.addParam("transactionmessage", "没有这个事务 " + id);
		pc.addParam("isfinished", "1");
		resp.addCommand(pc);
		resp.addCommand(new StringCommand("-ERROR:没有这个事务 " + id));
		return resp;
	}
}
