package com.callebex.npserver.server;

import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.DataCommand;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.communicate.StringCommand;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpserver.transcation.ServertranManager;

import java.sql.Connection;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.apache.log4j.Category;

/**
 * Stand-in for the product's server, which is another program and not part of this project.
 * In debug mode the client hands every request to process in the same JVM; it is answered from
 * the H2 database that ServertranManager opens on first use.
 */
public class Server {
	private Category logger = Category.getInstance(Server.class);

	private static Server instance = new Server();

	/**
	 * Answers one request inside the transaction of con, which process commits or rolls back.
	 */
	public interface Handler {
		ServerResponse process(Connection con, ClientRequest req) throws Exception;
	}

	private ConcurrentHashMap<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
	private volatile DataSource datasource = null;

	public static Server getInstance() {
		return instance;
	}

	public void register(String requestname, Handler handler) {
		handlers.put(requestname, handler);
	}

	public void setDatasource(DataSource datasource) {
		this.datasource = datasource;
	}

	/**
	 * Never throws: a failure is answered as "-ERROR:<message>".
	 */
	public ServerResponse process(ClientRequest req) {
		try {
			ServertranManager.loadServertranse();
			// a request without the caller's address was handed in by this machine (PingThread)
			if (req.getContextvalue("localip") == null)
				req.putContextvalue("localip", "127.0.0.1");
			String name = req.getCommand();
			Handler handler = handlers.get(name);
			if (handler == null)
				return error("未知命令 " + name);
			if (datasource == null)
				return error("服务器数据库没有打开");
			Connection con = datasource.getConnection();
			try {
				con.setAutoCommit(false);
				ServerResponse resp = handler.process(con, req);
				con.commit();
				return resp;
			} catch (Exception e) {
				con.rollback();
				throw e;
			} finally {
				con.close();
			}
		} catch (Throwable e) {
			logger.error("error", e);
			return error(e.getMessage() == null ? e.toString() : e.getMessage());
		}
	}

	public static ServerResponse response(String status) {
		ServerResponse resp = new ServerResponse();
		resp.addCommand(new StringCommand(status));
		return resp;
	}

	public static ServerResponse ok() {
		return response("+OK");
	}

	public static ServerResponse error(String msg) {
		return response("-ERROR:" + msg);
	}

	public static ServerResponse withData(DBTableModel dbmodel) {
		ServerResponse resp = ok();
		DataCommand dc = new DataCommand();
		dc.setDbmodel(dbmodel);
		resp.addCommand(dc);
		return resp;
	}
}
