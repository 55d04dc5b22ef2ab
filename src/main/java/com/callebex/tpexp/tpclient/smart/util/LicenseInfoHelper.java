/*
 * Fetches license details from the server and shows them as read-only text in a modal dialog, and
 * checks at login whether a product code is licensed. loadLicenseInfo sends one request and, on a
 * "+OK" reply, passes the reply's second and third commands to buildLicenseText, which formats
 * them as lines for LicenseDialog. checkLoginLicense sends its own request and shows the reply
 * text as an error when the reply is not "+OK". Neither method keeps state between calls.
 */
package com.callebex.tpexp.tpclient.smart.util;

import com.jidesoft.dialog.ButtonPanel;
import com.callebex.ide.dialog.StandardDialog;
import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.ParamCommand;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.communicate.StringCommand;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.utils.DecimalHelper;
import com.callebex.np.utils.SendHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Category;

/**
 * 显示授权信息
 */
public class LicenseInfoHelper {

	static Category logger = Category.getInstance(LicenseInfoHelper.class);

	public static void loadLicenseInfo() {
		ClientRequest request = new ClientRequest("SYS:查询授权信息");
		ServerResponse response = null;
		try {
			response = SendHelper.sendRequest(request);
		} catch (Exception e) {
			logger.error(e);
		}
		String res = response.getCommand();
		// Any reply command other than "+OK" ends the method without showing a dialog.
		if (!res.equals("+OK")) {
			return;
		}
		// Command 1 holds the named license values; command 2 holds the numbered entries.
		StringBuffer text = buildLicenseText((ParamCommand) response.commandAt(1), (ParamCommand) response
				.commandAt(2));

		LicenseDialog dialog = new LicenseDialog(text.toString());
		dialog.pack();
		dialog.setVisible(true);
	}

	/**
	 * Each entry value is colon-separated: field 0 is a module name, 1 the site count, 2 and 3 the
	 * start and end of the period, and 4 a business type when present. For example, "A:5:s:e" in
	 * single-module mode gives "A 授权站点数：5 授权日期:s 至 e".
	 */
	private static StringBuffer buildLicenseText(ParamCommand licenseInfo, ParamCommand licenseParam) {
		StringBuffer txt = new StringBuffer();
		String namekey = "";
		String[] values = null;

		namekey = "version";
		String version = licenseInfo.getValue(namekey);
		txt.append("产品版本：");
		txt.append(version);
		txt.append("\n");

		namekey = "accsetnum";
		String accsetnum = licenseInfo.getValue(namekey);
		txt.append("授权账套数:");
		txt.append(accsetnum);
		txt.append("\n");
		
		namekey = "retailnum";
		String retailnum = licenseInfo.getValue(namekey);
		// The store count line is added only when the value compares greater than zero.
		if(DecimalHelper.comparaDecimal(retailnum, "0") > 0){
			txt.append("账套内门店授权数：");
			txt.append(retailnum);
			txt.append("\n");		
		}
		
		namekey = "sitemode";
		String siteMode = licenseInfo.getValue(namekey);
		txt.append("站点控制方式：");
		txt.append(siteMode);
		txt.append("\n");
		// The raw mode is printed before this default is applied, so an empty or missing mode
		// still shows as empty or missing but lists entries the single-module way.
		if (siteMode == null || siteMode.length() == 0)
			siteMode = "单一模块";
		// Global-user mode reads only entry_0, so one site count and one period describe the whole
		// license.
		if (siteMode.equals("全局用户")) {

			namekey = "entry_0";
			values = licenseParam.getValue(namekey).split(":");
			txt.append("授权站点数:");
			txt.append(values[1]);
			txt.append("\n");

			txt.append("授权日期:");
			txt.append(values[2]);
			txt.append(" 至 ");
			txt.append(values[3]);
			txt.append("\n");

		} else if (siteMode.equals("业务类型")) {

			HashSet ts = new HashSet();
			// The pair count is used as the entry count, so entries must be named entry_0 up to
			// entry_(count-1).
			int limit = licenseParam.getNvpairs().size();

			for (int r = 0; r < limit; r++) {
				namekey = "entry_" + r;
				values = licenseParam.getValue(namekey).split(":");
				// Entries with no fifth field are skipped, and only the first entry for each
				// business type is listed.
				if (values.length > 4 && !ts.contains(values[4])) {
					txt.append(values[4]);
					txt.append(" 授权站点数：");
					txt.append(values[1]);

					txt.append(" 授权日期:");
					txt.append(values[2]);
					txt.append(" 至 ");
					txt.append(values[3]);
					txt.append("\n");
					ts.add(values[4]);
				}
			}
			ts.clear();
		} else if (siteMode.equals("单一模块")) {

			int limit = licenseParam.getNvpairs().size();
			for (int r = 0; r < limit; r++) {
				namekey = "entry_" + r;
				values = licenseParam.getValue(namekey).split(":");
				txt.append(values[0]);
				txt.append(" 授权站点数：");
				txt.append(values[1]);

				txt.append(" 授权日期:");
				txt.append(values[2]);
				txt.append(" 至 ");
				txt.append(values[3]);
				txt.append("\n");
			}
		}
		return txt;
	}

	/**
	 * The field initializer for text runs after the superclass constructor, so the content panel
	 * shows the text only if it is built after this constructor finishes.
	 */
	static class LicenseDialog extends StandardDialog {

		public LicenseDialog(String lTxt) {
			super((Frame) null, "授权信息", true);
			text = lTxt;
		}

		@Override
		public JComponent createBannerPanel() {

			return null;
		}

		@Override
		public JComponent createContentPanel() {
			JPanel contentPanel = new JPanel();
			contentPanel.setLayout(new BorderLayout());

			new JTextArea();

			JTextArea vl = new JTextArea();
			vl.setText(text);
			vl.setLineWrap(true);
			vl.setEnabled(false);
			contentPanel.add(new JScrollPane(vl), BorderLayout.CENTER);

			return contentPanel;
		}

		@Override
		public ButtonPanel createButtonPanel() {
			ButtonPanel buttonPanel = new ButtonPanel(4);

			buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 6, 10));

			AbstractAction cancelAction = new AbstractAction("关闭") {

				@Override
				public void actionPerformed(ActionEvent e) {
					close();
				}
			};
			buttonPanel.addButton(new JButton(cancelAction), "CANCEL");
			setDefaultCancelAction(cancelAction);

			return buttonPanel;
		}

		/**
		 * Records -1 as the result and then hides the dialog, for both the button and the default
		 * cancel action.
		 */
		public void close() {
			setDialogResult(-1);
			setVisible(false);
		}

		@Override
		public void pack() {
			super.pack();
			localCenter();
		}

		@Override
		public Dimension getPreferredSize() {
			return new Dimension(380, 300);
		}

		String text = null;
	}

	/**
	 * Returns true only on a "+OK" reply; otherwise it shows the reply command text as an error
	 * message and returns false.
	 */
	public static boolean checkLoginLicense(String prodcode){
		ClientRequest request = new ClientRequest("Smart:LoginLincensechecker");
		request.addCommand(new StringCommand(prodcode));
		ServerResponse response = null;
		try {
			response = SendHelper.sendRequest(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String errMsg = response.getCommand();
		if (!errMsg.equals("+OK")) {
			CMessageDialog.errorMessage("错误", errMsg);
			return false;
		}
		return true;
	}

}
