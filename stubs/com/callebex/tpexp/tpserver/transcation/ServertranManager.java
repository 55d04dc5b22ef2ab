package com.callebex.tpexp.tpserver.transcation;

import com.callebex.npserver.server.QueryHandler;
import com.callebex.npserver.server.Server;
import com.callebex.npserver.server.SysHandler;
import com.callebex.npserver.server.TpHandler;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;

import org.apache.log4j.Category;
import org.h2.jdbcx.JdbcConnectionPool;
import org.h2.tools.RunScript;

/**
 * Stand-in for the product's server: loads its transactions, i.e. opens the H2 database (Oracle
 * mode), creates the schema where it is missing and registers the request handlers with Server.
 * The JDBC URL is the system property tp.server.dburl; the debugdb* settings of the client are
 * never used.
 */
public class ServertranManager {
	private static Category logger = Category.getInstance(ServertranManager.class);

	public static final String DBURL_PROPERTY = "tp.server.dburl";
	public static final String DEFAULT_DBURL = "jdbc:h2:./tpserver;MODE=Oracle;AUTO_SERVER=TRUE";

	private static boolean loaded = false;

	/**
	 * Idempotent; a failure is logged, and Server then answers every request with an error.
	 */
	public static synchronized void loadServertranse() {
		if (loaded)
			return;
		loaded = true;
		Server server = Server.getInstance();
		registerHandlers(server);
		try {
			String url = System.getProperty(DBURL_PROPERTY, DEFAULT_DBURL);
			logger.info("服务器数据库 " + url);
			InputStream schema = Server.class.getResourceAsStream("schema.sql");
			if (schema == null)
				throw new Exception("schema.sql is not on the classpath");
			JdbcConnectionPool pool = JdbcConnectionPool.create(url, "sa", "");
			Connection con = pool.getConnection();
			try {
				Reader reader = new InputStreamReader(schema, StandardCharsets.UTF_8);
				RunScript.execute(con, reader);
				reader.close();
			} finally {
				con.close();
			}
			server.setDatasource(pool);
		} catch (Exception e) {
			logger.error("服务器数据库打开失败", e);
		}
	}

	static void registerHandlers(Server server) {
		server.register("通用查询", QueryHandler::select);
		server.register("np:大数据量查询", QueryHandler::largeQuery);
		server.register("np:大数据量查询状态", QueryHandler::largeQueryStatus);
		server.register("np:大数据量查询结束", QueryHandler::largeQueryEnd);
		server.register("tp:通用取序号", QueryHandler::nextSeq);
		server.register("SYS:查询数据库类型", QueryHandler::dbType);

		server.register("tp:查询所有服务器动作", TpHandler::listActions);
		server.register("tp:登记新的服务器动作", TpHandler::registerAction);
		server.register("tp:查询服务器动作参数表", TpHandler::actionParams);
		server.register("tp:查询所有服务器动作触发表", TpHandler::listTriggers);
		server.register("tp:保存服务器动作触发表", TpHandler::saveTriggers);
		server.register("tp:查询所有服务器缓存", TpHandler::listCaches);
		server.register("tp:保存服务器缓存列表", TpHandler::saveCaches);
		server.register("tp:重新生成服务器缓存数据", TpHandler::rebuildCache);
		server.register("tp:重建带索引缓存", TpHandler::rebuildCache);
		server.register("tp:查询带索引缓存", TpHandler::searchCache);

		server.register("SYS:移除在线站点", SysHandler::removeSites);
		server.register("Smart:移除登录站点", SysHandler::removeOwnSite);
		server.register("ping", SysHandler::ping);
		server.register("Smart:查询系统选项", SysHandler::options);
		String[][] controllers = { { "专项控制器", "t_smart_dev" }, { "事件控制器", "t_smart_controller" },
				{ "函数控制器", "t_smart_func" }, { "命令服务处理", "t_smart_service" } };
		for (String[] c : controllers) {
			final String table = c[1];
			server.register("smart:保存" + c[0], (con, req) -> SysHandler.saveController(con, req, table));
			server.register("smart:删除" + c[0], (con, req) -> SysHandler.deleteController(con, req, table));
		}
		server.register("Smart:在线授权", SysHandler::refuseLicense);
		server.register("SYS:查询授权信息", SysHandler::refuseLicense);
		server.register("Smart:LoginLincensechecker", SysHandler::refuseLicense);
		server.register("npserver:querytransaction", SysHandler::queryTransaction);
	}
}
