/*
 * Background task that pings the application server on a timer and shuts the client down on a bad
 * reply or an upgrade flag. run waits three seconds, then loops ping and sleep until stopped. A
 * shutdown hook calls setShutdownflag, which sets stopped and interrupts the sleeping loop. ping's
 * reactions run on the Swing event thread and share errorCount, stopped, canShowError and
 * pingInterval with the loop, hence the volatile fields.
 */
package com.callebex.np.gui.util;

import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.RemoteConnector;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.communicate.StringCommand;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.np.utils.SendHelper;
import com.callebex.npserver.server.Server;

import java.text.SimpleDateFormat;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * 定时的发送ping ,如果返回的命令不是ok，那么会触发处理。
 * 
 */

public class PingThread implements Runnable {
	/**
	 * Five minutes in milliseconds (5 × 60 × 1000 = 300000). ping lowers it to 30000 after a reply
	 * that is not +OK.
	 */
	volatile int pingInterval = 5 * 60 * 1000;
	volatile int errorCount = 0;
	volatile int stopped = 0; // 1代表停止了
	Category logger = Category.getInstance(PingThread.class);
	SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	Thread runnerThread = null;

	public void run() {
		runnerThread = Thread.currentThread();

		Thread t1 = new Thread() {
			public void run() {
				logger.info("\u5173\u95edPingThread============");
				setShutdownflag();
			}
		};
		Runtime.getRuntime().addShutdownHook(t1);

		// sleep 3 seconds.
		try {
			Thread.sleep(3000);
		} catch (InterruptedException ex1) {
		}

		// Once errorCount is above one, the event thread sends a request to remove the login site
		// and exits the JVM, and this loop ends.
		while (stopped == 0) {
			if (errorCount > 1) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						logger.debug("PingThread system exit;");
						ClientRequest request = new ClientRequest(
								"Smart:移除登录站点");
						ServerResponse response = null;
						try {
							response = SendHelper.sendRequest(request);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						String result = response.getCommand();
						if (!result.equals("+OK")) {
							logger.error(result);
						}
						System.exit(0);
					}
				});
				break;
			}
			try {
				this.ping();
			} catch (Exception ex) {

			}
			try {
				Thread.sleep(pingInterval);
			} catch (InterruptedException ex) {
				// An interrupt, such as the one sent by setShutdownflag, ends the loop.
				break;
			}
		}
	}

	volatile boolean canShowError = true;

	void ping() {
		StringCommand sc = new StringCommand("ping");
		ClientRequest request = new ClientRequest();
		request.addCommand(sc);
		ServerResponse response = null;
		long time = System.currentTimeMillis();
		RemoteConnector connector = new RemoteConnector();
		String appsvrURL = DefaultNPParam.defaultappsvrurl;
		// In debug or single-process mode, the request is handled by the in-process Server rather
		// than over the network. A network failure is only logged and does not change errorCount.
		if (DefaultNPParam.debug == 1 || DefaultNPParam.single == 1) {
			response = Server.getInstance().process(request);
		} else {
			try {
				response = connector.submitRequest(appsvrURL, request);
			} catch (Exception ex) {
				logger.error("error", ex);
				return;
			}
		}
		time = System.currentTimeMillis() - time;
		DefaultNPParam.pingtime = time;
		logger.info("PING=======" + "\u7a7a\u95f2\u5185\u5b58\uff1a"
				+ Runtime.getRuntime().freeMemory());
		logger.info("PING=======" + "\u5185\u5b58\u603b\u6570\uff1a"
				+ Runtime.getRuntime().totalMemory());
		logger.info("PING=======" + "\u6700\u5927\u5185\u5b58\uff1a"
				+ Runtime.getRuntime().maxMemory());

		final StringCommand s0 = (StringCommand) response.commandAt(0);
		// For a reply not starting with +OK, the first one shows the message once and sets
		// errorCount to 1. Any later one, once errorCount is above zero, exits. Either way, the
		// next wait drops to 30 seconds.
		if (!s0.getString().startsWith("+OK")) {
			logger.error(s0.getString());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					//只弹出一次，然后退出
					if (errorCount == 0
							&& stopped == 0 && canShowError) {
						logger.debug("ping show error message;");
						canShowError = false;
						errorCount++;
						CMessageDialog.errorMessage("\u63d0\u793a", s0
								.getString());
					} else if (errorCount > 0) { //第一次提示后，点确钮退出
						logger.debug("ping system exit;");
						System.exit(0);
					}
					pingInterval = 30000;
				}
			});
			return;
		}
		// 紧急升级提醒
		
		logger.info("在线升级升级重启判断====start");
		// A second command equal to 1 marks an upgrade: the user is told, the thread sleeps for
		// the current pingInterval, and then the JVM exits.
		if (response.getCommandcount() > 1) {
			StringCommand sc2 = (StringCommand)response.commandAt(1);
			String releaseflag = sc2.getString();
			logger.info("releaseflag======"+releaseflag);
			if (releaseflag.equals("1")) { // 提示然后退出
				CMessageDialog.infoMessage("提示", "系统已做自动升级，请对业务单据进行保存,30秒后自动退出！");
				try {
					Thread.sleep(pingInterval);
				} catch (InterruptedException ex) {
				}
				System.exit(0);
			}
		}
		
		logger.info("在线升级升级重启判断====end");

	}

	public void setShutdownflag() {
		stopped = 1;
		if (runnerThread != null) {
			runnerThread.interrupt();
		}
	}

	public static void main(String[] argv) {
		new DefaultNPParam();
		DefaultNPParam.debug = 1;
		DefaultNPParam.develop = 1;
		PingThread t = new PingThread();
		Thread t2 = new Thread(t);
		t2.start();
	}
}
