/*
 * Client side of the online licensing exchange. Each action sends a request named "Smart:在线授权"
 * whose first command is the action word and whose second is the product code, then reads the
 * status command of the reply. checkRegLicense asks the server for the product state and, if it is
 * not OK, opens RegLicenseDlg through activeRegSoft. inactiveRegSoft asks the user to confirm and
 * then sends the deactivation request. The return values 0 and -1 let the caller decide whether
 * login may go on.
 */
package com.callebex.tpexp.tpclient.pms;

import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.communicate.StringCommand;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.utils.SendHelper;

import javax.swing.JOptionPane;

import org.apache.log4j.Category;

public class RegLicenseClient {
	Category logger = Category.getInstance(RegLicenseClient.class);
	
	/**
	 * 检查授权，如果没有经过授权，则弹出激活界面
	 * @return
	 * 	0:正常
	 * 	-1:错误
	 */
	public int checkRegLicense(String prodcode){
		logger.info("授权检查====================");
		logger.info("授权产品标识===================="+prodcode);
		ClientRequest req = new ClientRequest("Smart:在线授权");
		req.addCommand(new StringCommand("check"));
		req.addCommand(new StringCommand(prodcode));
		ServerResponse resp=null;
		try {
			resp =SendHelper.sendRequest(req);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Any status other than +OK is shown to the user as the error text, and the check ends
		// with -1.
		String returncode = resp.getCommand();
		if (!returncode.equals("+OK")) {
			CMessageDialog.errorMessage("提示", returncode);
			return -1;
		}
		
		// The second reply command holds the product state text; only a value starting with OK
		// counts as activated and skips the dialog.
		String prodreturncode = ((StringCommand)resp.commandAt(1)).getString();
		if (!prodreturncode.startsWith("OK")){
			CMessageDialog.infoMessage("提示", prodreturncode,3);
			
			// 没有激活，需要注册该软件；ONLINE时不允许编辑客户信息
			boolean embedded = true;
			// A state starting with ONLINE opens the dialog with customer editing off, so a
			// customer name already on file is read-only; any other non-OK state allows editing.
			if (prodreturncode.startsWith("ONLINE")){
				embedded = false;
			}
			try {
				return activeRegSoft(prodcode,embedded);
			} catch (Exception e) {
				CMessageDialog.errorMessage("错误",e.getMessage());
				return -1;
			}
		}
		
		return 0;
	}
	
	/**
	 * 用户激活该产品软件
	 * @param prodcode
	 * @return
	 * 		0: 表示激活成功，允许用户登录
	 * 		-1：表示用户放弃激活操作，不允许登录
	 */
	public int activeRegSoft(String prodcode){
		return activeRegSoft(prodcode,true);
	}
	
	/**
	 * 用户激活该产品软件
	 * @param prodcode
	 * @param editcustomer  是否允许客户信息进行编辑，true表示允许编辑，false表示禁止编辑
	 * 				该参数用户控制在已经有客户信息的时候不允许客户再编辑
	 * @return
	 * 		0: 表示激活成功
	 * 		-1：表示用户放弃激活操作
	 */
	public int activeRegSoft(String prodcode,boolean editcustomer){
		RegLicenseDlg regdlg = new RegLicenseDlg(prodcode,editcustomer);
		regdlg.pack();
		regdlg.setVisible(true);
		// isOk is reached only through the dialog's onOk path, which runs after the server accepts
		// the registration; closing the dialog any other way gives -1.
		if (!regdlg.isOk()){
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * 注销该软件
	 */
	public void inactiveRegSoft(String prodcode){
		int r = JOptionPane.showConfirmDialog(null, "注销后，系统将无法正常使用，是否继续？");
		// Any answer but Yes, including No, Cancel or closing the box, returns without contacting
		// the server.
		if (r != JOptionPane.YES_OPTION){
			return;
		}
		ClientRequest req = new ClientRequest("Smart:在线授权");
		req.addCommand(new StringCommand("inactive"));
		req.addCommand(new StringCommand(prodcode));
		ServerResponse resp=null;
		try {
			resp =SendHelper.sendRequest(req);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String returncode = resp.getCommand();
		if (!returncode.equals("+OK")) {
			CMessageDialog.errorMessage("错误", returncode);
			return;
		}
		CMessageDialog.infoMessage("提示", "注销成功");
	}
}
