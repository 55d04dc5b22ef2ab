/*
 * Registers two handlers on the in-process Server. The first answers with TRANSCATIONIDFLAG and
 * the transaction id t1. The second answers the poll command, counts the polls and reports the
 * transaction finished from the second poll on. SendhelpwithThread.sendRequest must keep polling
 * until then, return the result carried by the final answer, and leave no window showing.
 */
package com.callebex.np.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.ParamCommand;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.communicate.StringCommand;
import com.callebex.npserver.server.Server;
import com.callebex.tpexp.tpserver.transcation.ServertranManager;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A request answered with a transaction id is polled until the transaction is finished; its
 * result is returned and the waiting dialog closes by itself.
 */
class SendhelpwithThreadTest {

	@Test
	void pollsALongTransactionToItsResult() throws Exception {
		DefaultNPParam.debug = 1;
		ServertranManager.loadServertranse();
		int[] polls = { 0 };
		Server.getInstance().register("test:长事务", (con, req) -> {
			// A response whose command is the transaction flag tells SendhelpwithThread to start
			// polling with the id below instead of returning.
			ServerResponse resp = Server.response(SendhelpwithThread.TRANSCATIONIDFLAG);
			ParamCommand pc = new ParamCommand();
			pc.addParam("transactionid", "t1");
			resp.addCommand(pc);
			return resp;
		});
		Server.getInstance().register(SendhelpwithThread.QUERYTRANSCATIONCMD, (con, req) -> {
			polls[0]++;
			ServerResponse resp = Server.ok();
			ParamCommand pc = new ParamCommand();
			pc.addParam("transactionmessage", "第" + polls[0] + "步");
			// isfinished is "0" on the first poll and "1" from the second, so exactly two polls
			// are expected.
			pc.addParam("isfinished", polls[0] >= 2 ? "1" : "0");
			resp.addCommand(pc);
			// These two commands follow the poll's ParamCommand, and the returned response starts
			// with "+OK" and has "结果" at index 1, so the client's result is built from them.
			resp.addCommand(new StringCommand("+OK"));
			resp.addCommand(new StringCommand("结果"));
			return resp;
		});
		ServerResponse[] resp = new ServerResponse[1];
		try {
			// Runnable cannot throw checked exceptions, so the call wraps them in a
			// RuntimeException, which invokeAndWait passes back to this thread.
			SwingUtilities.invokeAndWait(() -> {
				try {
					resp[0] = new SendhelpwithThread().sendRequest(new ClientRequest("test:长事务"));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} finally {
			// the stand-in's own answer again for the other tests
			Server.getInstance().register(SendhelpwithThread.QUERYTRANSCATIONCMD,
					com.callebex.npserver.server.SysHandler::queryTransaction);
		}
		assertEquals(2, polls[0]);
		assertEquals("+OK", resp[0].getCommand());
		assertEquals("结果", ((StringCommand) resp[0].commandAt(1)).getString());
		// No window is left showing, so the waiting dialog closed by itself once the transaction
		// finished.
		for (Window w : Window.getWindows())
			assertEquals(false, w.isShowing());
	}
}
