/*
 * Builds a window for maintaining server actions and the trigger table that binds those actions to
 * table events. The left pane lists registered actions. Double-clicking one, or dropping it on the
 * trigger editor, appends a trigger row whose default parameters are fetched from the server.
 * Focusing a trigger row decodes its JSON "actionparams" into the parameter pane, and each
 * parameter edit writes the JSON back into that row. Saving sends only the modified trigger rows;
 * after a row has been added, a successful save reloads the list with the current filter.
 * triggerEditor, triggerModel and paramPane are created during construction and shared by every
 * handler.
 */
package com.callebex.tpexp.tpclient.actionsetup;

import com.google.gson.Gson;
import com.jidesoft.swing.JideButton;
import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.DataCommand;
import com.callebex.np.communicate.ParamCommand;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.communicate.StringCommand;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.CTableFocuscellListener;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.EditableTableListener;
import com.callebex.np.gui.uimanager.UIFaceManager;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.np.utils.SendHelper;
import com.callebex.np.utils.YesnoDialog;
import com.callebex.tpexp.tpclient.component.CompFactory;
import com.callebex.tpexp.tpclient.component.DbcacheSearchtable;
import com.callebex.tpexp.tpclient.component.DbcacheSearchtableComp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import org.apache.log4j.Category;

/**
 * 服务器动作管理面板
 * 
 */
public class ServeractionSetupFrame extends JFrame
{
	private ActionsearchtableComp searchComp;
	private DBTableModel triggerModel;
	private TriggertableEditor triggerEditor;
	/**
	 * Wraps triggerEditor and owns triggerModel; it is created in createTriggerPanel.
	 */
	ActiontriggertableComp triggerComp = null;

	/** 动作.动作参数编辑器 */
	private ActionparamPane paramPane;

	Category log = Category.getInstance(ServeractionSetupFrame.class);

	/**
	 * Set by addActionRow and read by saveTriggertable. When true, a successful save reloads and
	 * refilters the trigger list.
	 */
	boolean needLocate = false;

	public ServeractionSetupFrame() {
		super("服务器动作管理");

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Must run before any handler can fire, because it creates paramPane, triggerEditor and
		// triggerModel.
		buildLayout();
	}

	void buildLayout()
	{
		Container con = getContentPane();
		con.setLayout(new BorderLayout());

		con.add(createButtonBar(), BorderLayout.NORTH);

		JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		con.add(sp, BorderLayout.CENTER);

		// createComp returns a general component, so it is cast to reach getTable and the cache
		// methods.
		searchComp = (ActionsearchtableComp) ActionsearchtableComp.createComp();
		// 服务器动作双击事件监听器
		searchComp.getTable().addMouseListener(new ActionDoubleClickListener());
		JTabbedPane left_tbp = new JTabbedPane();
		sp.setLeftComponent(left_tbp);
		left_tbp.addTab("服务器动作", searchComp.getEditcomp());

		// 触发表编辑
		sp.setRightComponent(createTriggerPanel());
		sp.setDividerLocation(300);
	}

	private Component createButtonBar()
	{
		JPanel bar = new JPanel();
		bar.setLayout(new BoxLayout(bar, BoxLayout.X_AXIS));

		JideButton btn_addaction = new JideButton(new AbstractAction("登记新的服务器动作") {
			public void actionPerformed(ActionEvent e)
			{
				registryAction();
			}
		});
		bar.add(btn_addaction);

		JideButton btn_reload = new JideButton(new AbstractAction("刷新触发表") {
			public void actionPerformed(ActionEvent e)
			{
				reloadTriggertable();
			}
		});
		bar.add(btn_reload);

		JideButton btn_deltrigger = new JideButton(new AbstractAction("删除触发记录") {
			public void actionPerformed(ActionEvent e)
			{
				delTriggerrec();
			}
		});
		bar.add(btn_deltrigger);

		JideButton btn_savetrigger = new JideButton(new AbstractAction("保存触发表") {
			public void actionPerformed(ActionEvent e)
			{
				saveTriggertable();
			}
		});
		bar.add(btn_savetrigger);

		return bar;
	}

	/**
	 * 登记新的服务器动作
	 */
	protected void registryAction()
	{
		NewactionDlg dlg = new NewactionDlg(ServeractionSetupFrame.this);
		dlg.pack();
		dlg.setVisible(true);

		// Only a dialog result of 0 goes on; any other value returns without sending anything.
		if (dlg.getDialogResult() != 0)
			return;

		DBTableModel dbm = dlg.getDbmodel();
		// The new action's fields are read from row 0 of the dialog's model.
		String actionname = dbm.getItemValue(0, "actionname");
		String actiondesc = dbm.getItemValue(0, "desc");
		String classname = dbm.getItemValue(0, "classname");

		ParamCommand param = new ParamCommand();
		param.addParam("actionname", actionname);
		param.addParam("desc", actiondesc);
		param.addParam("classname", classname);
		ClientRequest req = new ClientRequest("tp:登记新的服务器动作");
		req.addCommand(param);

		try {
			ServerResponse res = SendHelper.sendRequest(req);
			String resps = res.getCommand();
			// Only a reply starting with "+OK" counts as success; any other reply text is shown to
			// the user as the error.
			if (!resps.startsWith("+OK")) {
				CMessageDialog.errorMessage("错误", resps);
				return;
			}
			// Reloads the data and rebuilds the cache so the new action shows up in the search
			// list.
			searchComp.loadFulldata();
			searchComp.buildCache();
		} catch (Exception e) {
			log.error("error", e);
			CMessageDialog.errorMessage("错误", e.getMessage());
		}
	}

	/**
	 * 删除触发记录
	 */
	protected void delTriggerrec()
	{
		// Commits any pending cell edit so the values read below are current.
		triggerEditor.stopEdit();

		int row = triggerEditor.getRow();
		if (row < 0)
			return;

		String svrcmd = triggerModel.getItemValue(row, "servercommand");
		String tblname = triggerModel.getItemValue(row, "tablename");
		String evtname = triggerModel.getItemValue(row, "eventname");

		StringBuffer sb = new StringBuffer();
		sb.append("确定要删除命令为\"");
		sb.append(svrcmd);
		sb.append("\"，表名为\"");
		sb.append(tblname);
		sb.append("\"，事件为\"");
		sb.append(evtname);
		sb.append("\"的触发记录?");
		boolean ok = YesnoDialog.yesno("确认删除", sb.toString());
		if (!ok)
			return;
		// The row only gets db status 3 here. saveTriggertable then sends it together with any
		// other modified rows; no separate delete request is made.
		triggerModel.setdbStatus(row, 3);
		saveTriggertable();
	}

	/**
	 * 保存触发表
	 */
	protected void saveTriggertable()
	{
		// Both editors are stopped and the current parameter JSON is written into its row before
		// the modified rows are collected, so the last edit is included.
		triggerEditor.stopEdit();
		paramPane.stopEdit();
		saveParams();
		DBTableModel dbm = triggerModel.getModifiedData();
		// With nothing modified, no request is sent and needLocate keeps its value.
		if (dbm.getRowCount() == 0)
			return;

		ClientRequest req = new ClientRequest("tp:保存服务器动作触发表");
		try {
			DataCommand dc = new DataCommand();
			req.addCommand(dc);
			dc.setDbmodel(dbm);
			ServerResponse res = SendHelper.sendRequest(req);
			String resps = res.getCommand();
			if (!resps.startsWith("+OK"))
				throw new Exception(res.getCommand());
			// After an added row, the list is reloaded from the server and filtered again with the
			// text the user had entered.
			if (this.needLocate) {
				String lastcond = triggerComp.getSearchtext();
				triggerComp.loadFulldata();
				triggerComp.buildCache();

				triggerComp.search("", lastcond);
				// If the filter leaves no rows, an empty row is appended so the editor still has a
				// row to work on.
				if (triggerEditor.getRowCount() > 0) {
					// 光标定位到第一行
					triggerEditor.setRow(0);
					loadParams(0);
				} else {
					// 自动新建一条触发记录
					triggerModel.appendRow();
					TableModelEvent tme = new TableModelEvent(triggerModel);
					triggerEditor.tableChanged(tme);
				}
			}
			// Reached only after a "+OK" reply; if the save fails, needLocate stays set for the
			// next try.
			needLocate = false;

		} catch (Exception e) {
			log.error("error", e);
			CMessageDialog.errorMessage("错误", e.getMessage());
		}
	}

	/**
	 * 重新加载触发表
	 */
	protected void reloadTriggertable()
	{
		triggerComp.loadFulldata();
		triggerComp.buildCache();

		// Empty search text shows every trigger row.
		triggerComp.search("", "");

		if (triggerEditor.getRowCount() > 0) {
			triggerEditor.setRow(0);
			loadParams(0);
		} else {
			// 自动新建一条触发记录
			triggerModel.appendRow();
			// An event for the whole model makes the editor pick up the appended row.
			TableModelEvent tme = new TableModelEvent(triggerModel);
			triggerEditor.tableChanged(tme);
		}
	}

	JPanel createTriggerPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		panel.add(sp, BorderLayout.CENTER);

		JTabbedPane tbp = new JTabbedPane();
		sp.setLeftComponent(tbp);

		// 记录编辑器.
		triggerEditor = new TriggertableEditor(ActiontriggertableComp.createDbmodel());

		// 触发表编辑
		triggerEditor.addFocuscellListener(new TriggerFocusListener());
		triggerComp = new ActiontriggertableComp();
		triggerComp.setEditcomp(triggerEditor);
		triggerComp.setSearchtitle("过滤动作触发表");
		triggerComp.loadFulldata();
		triggerComp.buildCache();

		// This is the model the component displays, so edits made through this reference appear in
		// the table.
		triggerModel = triggerComp.getDbmodel();

		tbp.addTab("触发动作表", triggerComp.getEditcomp());
		sp.setRightComponent(createParamPanel());
		sp.setDividerLocation(400);
		return panel;
	}

	class TriggerFocusListener implements CTableFocuscellListener
	{
		public void onFocus(int row, int col)
		{
			loadParams(row);
		}
	}

	/**
	 * Rows outside 0..rowCount-1 are ignored. The pane is bound to triggerEditor.getRow() rather
	 * than to the argument, and saveParams later writes back to that bound row.
	 */
	void loadParams(int row)
	{
		if (row < 0)
			return;
		if (row > triggerModel.getRowCount() - 1)
			return;

		// Finishes pending edits in the pane before it is rebound to another row.
		paramPane.stopEdit();

		String allpara = triggerModel.getItemValue(row, "actionparams");

		// An empty "actionparams" value binds a null parameter list while keeping the target row.
		if (allpara.length() == 0) {
			paramPane.bindParams(null, triggerEditor.getRow());
			return;

		}
		Gson gson = new Gson();
		// Gson maps JSON shaped like {"params":[...]} onto Saveparam; for example,
		// "{\"params\":[]}" gives an empty vector.
		Saveparam saveparam = gson.fromJson(allpara, Saveparam.class);

		if (paramPane != null && saveparam != null) {
			paramPane.bindParams(saveparam.params, triggerEditor.getRow());
		}
	}

	/**
	 * Gson target type for the "actionparams" column: a list of ActionParam under the key
	 * "params".
	 */
	public class Saveparam {
		public Vector<ActionParam> params;
	}

	Component createParamPanel()
	{
		JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		
		// 参数编辑器.
		paramPane = new ActionparamPane(new ParamChangeListener());
		sp.setLeftComponent(paramPane);
		sp.setDividerLocation(400);
		
		JTabbedPane tbp = new JTabbedPane();
		sp.setRightComponent(tbp);
		
		// 表名输入.
		DbcacheSearchtable tnamesearch = (DbcacheSearchtable) ((DbcacheSearchtableComp) CompFactory
				.createComp("tp.系统表定义列表")).getEditcomp();
		tnamesearch.getTable().addMouseListener(
				new TableNameClickListener(tnamesearch.getTable()));
		tbp.add("数据库表", tnamesearch);
		return sp;
	}

	class ParamChangeListener implements EditableTableListener
	{
		public void onItemchanged(int row, String columnname, String oldvalue,
				String newvalue)
		{
			// 参数已经修改, 立即写回触发表.
			saveParams();
		}
	}

	void saveParams()
	{
		// getMrow is the row bound in loadParams; a negative value means no row is bound, and
		// nothing is written.
		String allpara = paramPane.getParamgon();
		int mrow = paramPane.getMrow();
		if (mrow < 0)
			return;

		triggerEditor.getDbmodel().setItemValue(mrow, "actionparams", allpara);
		// Refreshes only the changed row in the editor.
		triggerEditor.tableChanged(mrow);
	}

	class TableNameClickListener extends MouseAdapter
	{
		CEditableTable table;

		public TableNameClickListener(CEditableTable table) {
			this.table = table;
		}

		public void mouseClicked(MouseEvent e)
		{
			int row = table.getRow();
			if (row < 0)
				return;

			// Table names are lower-cased before they are stored in the trigger row.
			String tablename = table.getDbmodel().getItemValue(row, "tablename")
					.toLowerCase();

			// The name goes into the trigger row that is currently selected; it is ignored when no
			// trigger row is selected.
			triggerEditor.stopEdit();
			int crow = triggerEditor.getRow();
			if (crow < 0)
				return;

			// 填入表名.
			triggerEditor.getDbmodel().setItemValue(crow, "tablename", tablename);
			triggerEditor.tableChanged(crow);
		}
	}

	/**
	 * Full screen size minus 30 pixels of height, which pack uses to size the window.
	 */
	public Dimension getPreferredSize() {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		d.height -= 30;
		return d;
	}

	class TriggertableEditor extends CEditTableRowindicate
			implements DropTargetListener
	{

		public TriggertableEditor(DBTableModel dbm) {
			super(dbm);
			// Registers the editor as a drop target for itself, with this object as the listener.
			new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
		}

		public void dragEnter(DropTargetDragEvent dtde)
		{
			checkDragFlavor(dtde);
		}
		

		public void dragExit(DropTargetEvent dte)
		{
		}
		
		public void dragOver(DropTargetDragEvent dtde)
		{
			checkDragFlavor(dtde);
		}

		public void drop(DropTargetDropEvent dtde)
		{
			// Only the first offered flavor is read, and its data is taken as the action name.
			DataFlavor flv = dtde.getTransferable().getTransferDataFlavors()[0];
			String tablename = "";
			try {
				tablename = (String) dtde.getTransferable().getTransferData(flv);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			addActionRow(tablename);
		}

		public void dropActionChanged(DropTargetDragEvent dtde)
		{
		}

		void checkDragFlavor(DropTargetDragEvent dtde)
		{
			// A drag is accepted, as a copy, only when the first flavor's presentable name is
			// "服务器动作".
			String flavor = dtde.getTransferable().getTransferDataFlavors()[0]
					.getHumanPresentableName();
			if (!flavor.equals("服务器动作")) {
				dtde.rejectDrag();
			} else {
				dtde.acceptDrag(DnDConstants.ACTION_COPY);
			}
		}
	}

	public void loadData()
	{
		reloadTriggertable();
	}

	/**
	 * The new row's index is the old row count; for example, with 5 rows the action goes into row
	 * 5. The event defaults to "保存后". The action's default parameters are fetched from the server
	 * and stored as the row's JSON.
	 */
	private void addActionRow(String actionname)
	{
		try {
			int arow = triggerModel.getRowCount();
			triggerModel.appendRow();
			triggerModel.setItemValue(arow, "actionname", actionname);
			triggerModel.setItemValue(arow, "eventname", "保存后");

			ClientRequest req = new ClientRequest("tp:查询服务器动作参数表");
			ParamCommand param = new ParamCommand();
			req.addCommand(param);
			param.addParam("actionname", actionname);
			ServerResponse resp = SendHelper.sendRequest(req);

			// The parameter string is read from the response command at index 1, cast to
			// StringCommand.
			StringCommand sc = (StringCommand) resp.commandAt(1);
			triggerModel.setItemValue(arow, "actionparams", sc.getString());

			TableModelEvent tme = new TableModelEvent(triggerModel);
			triggerEditor.tableChanged(tme);

			triggerEditor.setRow(arow);
			// 滚动到指定位置
			triggerEditor.scrollToCell(arow, 0);
			// Marks that the next save should reload and refilter, since the appended row is still
			// unsaved.
			needLocate = true;
			loadParams(arow);

		} catch (Exception e) {
			log.error("error", e);
			CMessageDialog.errorMessage("错误", e.getMessage());
		}
	}

	class ActionDoubleClickListener extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			// Only the second click of a double click adds the selected action; a third click
			// would add it again, as a row without 服务器命令.
			if (e.getClickCount() != 2)
				return;
			
			int row = searchComp.getRow();
			if (row < 0)
				return;

			String actionname = searchComp.getItemvalue(row, "actionname");
			// 加到触发动作表
			addActionRow(actionname);
		}
	}

	/**
	 * Sets the debug and development flags and the connection settings. It then builds the window
	 * on the event thread, packs and shows it, and calls loadData to fill the trigger table.
	 */
	public static void main(String[] args)
	{
		DefaultNPParam.debug = 1;
		DefaultNPParam.develop = 1;
		DefaultNPParam.debugdbip = "203.0.113.1";
		DefaultNPParam.debugdbpasswd = "<db-password>";
		DefaultNPParam.debugdbsid = "data";
		DefaultNPParam.debugdbusrname = "tp";

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				UIFaceManager.installFace();

				ServeractionSetupFrame frm = new ServeractionSetupFrame();
				frm.pack();

				frm.setVisible(true);

				frm.loadData();
			}
		});
	}
}
