/*
 * Modal dialog listing the sessions logged in for the current operator's account group, with
 * refresh, remove and close buttons. createContentPanel builds the table and model and does the
 * first load. reloadOnlineList fetches rows from the server view and replaces the model's
 * contents. removeOnlineSites sends the seqid of each selected row to the server and then reloads.
 * The table and tableModel fields are only set in createContentPanel, so both actions depend on it
 * having run first.
 */
package com.callebex.np.gui.util;

import com.jidesoft.dialog.ButtonPanel;
import com.callebex.ide.dialog.StandardOKCancelDialog;
import com.callebex.np.auth.TUserinfo;
import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.ParamCommand;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.SendHelper;
import com.callebex.tpexp.tpclient.utils.TableXUIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;

/**
 * OnlineListDlg在线用户、终端
 * 
 */

public class OnlineListDlg extends StandardOKCancelDialog {

	private static final long serialVersionUID = 1L;

	public OnlineListDlg(JFrame parent) {
		super(parent, "在线用户", true);
	}

	public ButtonPanel createButtonPanel() {
		ButtonPanel bp = new ButtonPanel(SwingConstants.HORIZONTAL);
		Border outsideBorder = BorderFactory.createEmptyBorder(0, 10, 6, 10);
		bp.setBorder(outsideBorder);

		AbstractAction ajRefresh = new AbstractAction("刷新") {
			public void actionPerformed(ActionEvent actionevent) {
				reloadOnlineList();
			}
		};
		final AbstractAction ajRemove = new AbstractAction("移除在线站点") {
			public void actionPerformed(ActionEvent actionevent) {
				removeOnlineSites();
			}
		};

		AbstractAction ajCancel = new AbstractAction("关闭") {
			public void actionPerformed(ActionEvent actionevent) {
				onCancel();
			}
		};
		
		JButton btnRefresh = new JButton(ajRefresh);
		JButton btnRemove = new JButton(ajRemove);
		JButton btnCancel = new JButton(ajCancel);
		
		bp.addButton(btnRefresh);
		bp.addButton(btnRemove);
		// The close action is also registered as the dialog's default cancel action, so cancelling
		// the dialog goes through the same onCancel path.
		bp.addButton(btnCancel, "CANCEL");
		this.setDefaultCancelAction(ajCancel);
		
		return bp;
	}

	public JComponent createContentPanel() {
		JPanel jp = new JPanel();
		jp.setLayout(new BorderLayout());

		tableModel = buildTableModel();

		table = new CEditTableRowindicate(tableModel);

		// Rows are read-only, and several ranges can be selected at once, which lets
		// removeOnlineSites remove many sessions in one request.
		table.setReadonly(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		TableXUIHelper.updateTableBodyUI(table, true);
		TableXUIHelper.updateTableHeaderUI(table);

		CEdittableScrollpane sc = new CEdittableScrollpane(table);
		table.initRowhead();

		jp.add(sc, BorderLayout.CENTER);

		this.removeHiddenColumns();

		reloadOnlineList();

		return jp;
	}

	public Dimension getPreferredSize() {
		return new Dimension(800, 600);
	}

	/**
	 * Hides five columns by name: the three ids, the account group and the account set name. seqid
	 * is left in place, and it is the value that removal reads.
	 */
	private void removeHiddenColumns() {
		table.removeColumn("operatorid");
		table.removeColumn("accountsetid");
		table.removeColumn("accgrpid");
		table.removeColumn("retailid");
		table.removeColumn("accountsetname");
	}

	CEditTableRowindicate table = null;

	DBTableModel tableModel = null;

	/**
	 * Column order here fixes the model layout: eight display columns followed by four id columns.
	 * Both date columns are set to include the time.
	 */
	private DBTableModel buildTableModel() {
		Vector<DBColumnDisplayInfo> v = new Vector<DBColumnDisplayInfo>();

		Object o = null;
		v.add(new DBColumnDisplayInfo("seqid", "number", "登录ID"));
		v.add(new DBColumnDisplayInfo("clientip", "varchar",
				"终端IP"));
		DBColumnDisplayInfo dci = new DBColumnDisplayInfo("logindate",
				"date", "登录时间");
		dci.setWithtime(true);
		v.add(dci);
		v.add(new DBColumnDisplayInfo("operatorcode",
				"varchar", "操作员编码"));
		v.add(new DBColumnDisplayInfo("operatorname",
				"varchar", "操作员"));
		DBColumnDisplayInfo dci1 = new DBColumnDisplayInfo("pingdate",
				"date", "PING时间");
		dci1.setWithtime(true);
		v.add(dci1);
		v.add(new DBColumnDisplayInfo("accountsetname",
				"varchar", "账套"));
		v.add(new DBColumnDisplayInfo("retailname", "number",
				"门店"));

		v.add(new DBColumnDisplayInfo("operatorid",
				"number", "操作员ID"));
		v.add(new DBColumnDisplayInfo("accountsetid",
				"number", "账套ID"));
		v.add(new DBColumnDisplayInfo("retailid", "number",
		"门店ID"));
		v.add(new DBColumnDisplayInfo("accgrpid", "number",
				"账套组"));
		return new DBTableModel(v);
	}

	public JComponent createBannerPanel() {
		return null;
	}

	/**
	 * Queries the view, filtered by the current operator's accgrpid and sorted by logindate
	 * ascending. On failure it shows the error and returns, leaving the current rows as they are.
	 * On success it clears the model, binds the new rows, notifies the table and selects the first
	 * row if there is one.
	 */
	private void reloadOnlineList() {
		RemoteSelectHelper helper = new RemoteSelectHelper("t_sys_online_site_v");
		helper.addparam("accgrpid", TUserinfo.getCurrentoperator().getAccgrpid());
		helper.orderAsc("logindate");
		DBTableModel dbmodel = null;
		try {
			dbmodel = helper.select();
		} catch (Exception ex) {
			ex.printStackTrace();
			CMessageDialog.errorMessage("错误", ex.toString());
			return;
		}

		tableModel.clearAll();
		tableModel.bindMemds(dbmodel);
		table.tableChanged(new TableModelEvent(tableModel));
		if (tableModel.getRowCount() > 0) {
			table.setRow(0);
		}
	}

	/**
	 * Each selected row's seqid becomes a parameter named seq_0, seq_1 and so on; for example, two
	 * selected rows give seq_0 and seq_1. With nothing selected, no request is sent. A reply other
	 * than +OK is shown as an error. The list is reloaded either way, unless sending itself
	 * failed.
	 */
	private void removeOnlineSites() {
		int[] indices = table.getSelectedRows();
		int i = -1;
		String seqid = null;
		ParamCommand pc = new ParamCommand();
		for (i = 0; i < indices.length; i++) {
			int row = indices[i];
			seqid = tableModel.getItemValue(row, "seqid");
			pc.addParam("seq_" + i, seqid);
		}
		if (pc.getNvpairs().size() == 0) {
			return;
		}
		ClientRequest request = new ClientRequest("SYS:移除在线站点");
		request.addCommand(pc);
		ServerResponse response = null;
		try {
			response = SendHelper.sendRequest(request);
		} catch (Exception e) {
			e.printStackTrace();
			CMessageDialog.errorMessage("错误", e.toString());
			return;
		}
		String result = response.getCommand();
		if(!result.equals("+OK")){
			CMessageDialog.errorMessage("错误",result);
		}
		this.reloadOnlineList();
	}

}
