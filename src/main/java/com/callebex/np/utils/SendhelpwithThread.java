/*
 * Sends a request on a worker thread while a waiting dialog shows progress, and follows up long
 * server transactions by polling. If the first reply carries the transaction-id flag, the worker
 * queries the transaction status every second, appends each progress message to the dialog, and
 * stops once isfinished is "1". It then builds the result from the commands from index 2 onward of
 * the last status reply. The worker writes its result to the response field, shared with the
 * caller's thread, which returns whatever that field holds once setVisible returns.
 */
package com.callebex.np.utils;

import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.ParamCommand;
import com.callebex.np.communicate.ServerResponse;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

public class SendhelpwithThread {
	public static final String QUERYTRANSCATIONCMD = "npserver:querytransaction";
	public static final String TRANSCATIONIDFLAG = "+OK:TRANSCATIONID";
	public static final String TRANSCATIONMESSAGE = "+OK:TRANSCATIONMESSAGE";
	WaitingDialog waitingDialog = null;
	ClientRequest request = null;
	ServerResponse response = null;
	Category logger = Category.getInstance(SendhelpwithThread.class);

	public SendhelpwithThread() {
	}

	public ServerResponse sendRequest(ClientRequest req) throws Exception {
		request = req;
		response = null;
		// The dialog starts uncloseable and is made closeable only after the worker reports
		// completion or an error.
		waitingDialog = new WaitingDialog(null, "正在处理请稍候");
		waitingDialog.setCanClose(false);
		waitingDialog.pack();
		SendThread st = new SendThread();
		st.start();
		// The worker starts before the dialog is shown; the returned response is null if the
		// worker has not stored one by the time setVisible returns.
		waitingDialog.setVisible(true);
		return response;
	}
	public ServerResponse sendRequestNotClose(ClientRequest req) throws Exception {
		request = req;
		response = null;
		waitingDialog = new WaitingDialog(null, "正在处理请稍候");
		waitingDialog.setCanClose(false);
		waitingDialog.pack();
		// Same as sendRequest, except that the worker leaves the dialog open after a successful
		// transaction.
		SendThread st = new SendThread(false);
		st.start();
		waitingDialog.setVisible(true);
		return response;
	}
	class SendThread extends Thread {
		boolean closeWhenDone = true;
		public SendThread() {
		};
		public SendThread(boolean closeWhenDone) {
			this.closeWhenDone = closeWhenDone;
		};
		public void run() {
			waitingDialog.appendMessage("开始发送请求",!closeWhenDone);
			
			ServerResponse respone;
			try {
				respone = SendHelper.sendRequest(request);
				String cmd = respone.getCommand();
				// Any first command other than the transaction flag is treated as a finished
				// result, and the method returns without hiding the dialog, leaving the user to
				// close it.
				if (!cmd.equals(TRANSCATIONIDFLAG)) {
					waitingDialog.appendMessage(cmd,!closeWhenDone);
					waitingDialog.appendMessage("服务器已处理完成,关闭窗口后继续操作",!closeWhenDone);
					waitingDialog.setCanClose(true);
					response = respone;
					return;
				}
				// The transaction id is read from the ParamCommand at index 1 of the first reply.
				ParamCommand param = (ParamCommand) respone.commandAt(1);
				String transactionid = param.getValue("transactionid");
				Thread.sleep(500);
				ServerResponse res;
				while (true) {
					ClientRequest query = new ClientRequest(QUERYTRANSCATIONCMD);
					ParamCommand pc = new ParamCommand();
					query.addCommand(pc);
					pc.addParam("transactionid", transactionid);
					res = SendHelper.sendRequest(query);
					res.getCommand();
					ParamCommand pc2 = (ParamCommand) res.commandAt(1);
					String message = pc2.getValue("transactionmessage");
					if(message!=null&&message.trim().length()>0){
						waitingDialog.appendMessage(message.trim(),!closeWhenDone);
					}
					String isfinished = pc2.getValue("isfinished");
					// A status reply without isfinished throws here and ends in the error branch
					// below.
					if (isfinished.equals("1")) {
						break;
					}
					Thread.sleep(1000);
				}
				response = new ServerResponse();
				// Indices 0 and 1 of the last status reply hold the status command and the
				// progress parameters; index 2 onward are copied into the result.
				for (int i = 2; i < res.getCommandcount(); i++) {
					response.addCommand(res.commandAt(i));
				}
				waitingDialog.appendMessage(response.getCommand(),!closeWhenDone);
				waitingDialog.appendMessage("服务器已处理完成,关闭窗口后继续操作",!closeWhenDone);
				waitingDialog.setCanClose(true);
				// On an error result, matched case-insensitively, the dialog is kept open so the
				// user can read the message.
				if(response.getCommand().toUpperCase().startsWith("-ERROR")){
					return ;
				}
				if(closeWhenDone){
					Thread.sleep(1000);
					// The dialog is hidden and disposed on the Swing event thread one second after
					// completion, and invokeAndWait holds the worker until that has happened.
					SwingUtilities.invokeAndWait(new Runnable(){
						public void run() {
							waitingDialog.setVisible(false);
							waitingDialog.dispose();
						}
					});
				}
			} catch (Exception e) {
				// On failure the response field is left null, so the caller gets null back.
				waitingDialog.appendMessage("错误:" + e.getMessage(),!closeWhenDone);
				waitingDialog.setCanClose(true);
				logger.error("error", e);
			}
		};
	}
}
