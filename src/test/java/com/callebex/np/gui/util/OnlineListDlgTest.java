/*
 * Fills t_sys_online_site over JDBC and opens OnlineListDlg on the event dispatch thread. It
 * checks that only sites of account group 0 are listed, that the remove button takes out the
 * selected site, and that the refresh button reloads rows added meanwhile.
 */
package com.callebex.np.gui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.actionsetup.Swinghelp;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * 在线用户: lists the sites of the operator's account group, removes the selected ones, refreshes.
 */
class OnlineListDlgTest {

	/**
	 * Opens a fresh connection for each statement and closes it in finally, even when the SQL
	 * fails.
	 */
	static void execute(String sql) throws Exception {
		Connection con = DriverManager.getConnection(System.getProperty("tp.server.dburl"), "sa", "");
		try {
			Statement st = con.createStatement();
			st.execute(sql);
		} finally {
			con.close();
		}
	}

	@Test
	void listRemoveAndRefresh() throws Exception {
		DefaultNPParam.debug = 1;
		// the server creates its tables on the first request
		DbtypeManager.getInstance();
		// Empties the table first, so rows left by other tests cannot change the counts.
		execute("delete from t_sys_online_site");
		String insert = "insert into t_sys_online_site (seqid, clientip, operatorname, logindate, accgrpid) values ";
		// the debug operator's account group is 0
		execute(insert + "(8101, '10.0.0.1', '甲', sysdate - 0.1, 0)");
		execute(insert + "(8102, '10.0.0.2', '乙', sysdate - 0.05, 0)");
		// Row 8103 belongs to group 9, so the dialog must leave it out, which gives the count of
		// 2.
		execute(insert + "(8103, '10.0.0.3', '丙', sysdate, 9)");
		OnlineListDlg[] dlg = new OnlineListDlg[1];
		SwingUtilities.invokeAndWait(() -> {
			dlg[0] = new OnlineListDlg(null);
			dlg[0].pack();
			assertEquals(2, dlg[0].tableModel.getRowCount());
			assertEquals("10.0.0.1", dlg[0].tableModel.getItemValue(0, "clientip"));
			dlg[0].table.setRowSelectionInterval(0, 0);
			Swinghelp.button(dlg[0].getContentPane(), "移除在线站点").doClick();
			// Only "乙" is left after the removal.
			assertEquals(1, dlg[0].tableModel.getRowCount());
			assertEquals("乙", dlg[0].tableModel.getItemValue(0, "operatorname"));
		});
		// Inserted outside the dialog, so this row appears only after a refresh reads the table
		// again.
		execute(insert + "(8104, '10.0.0.4', '丁', sysdate, 0)");
		SwingUtilities.invokeAndWait(() -> {
			Swinghelp.button(dlg[0].getContentPane(), "刷新").doClick();
			// Two rows after the refresh, 8102 and the new 8104, so the removed 8101 stays gone in
			// the database too.
			assertEquals(2, dlg[0].tableModel.getRowCount());
			dlg[0].dispose();
		});
	}
}
