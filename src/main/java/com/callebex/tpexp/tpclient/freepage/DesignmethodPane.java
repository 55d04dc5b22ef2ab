/*
 * Manages the methods of the SpcompManager: a method list above, and below it the parameters and,
 * in tabs, the events and toolbar commands each method handles. The list is filled from the
 * manager plus blank rows, and accepts methods dragged in by name. Focusing a method row reloads
 * the parameter table and both tabs. Focusing a parameter row asks the method for a setup panel,
 * which is shown in the lower split; its OK callback copies the resulting value back into that
 * parameter row. Typed parameter values go straight into paramMethod, and every edit flags the
 * manager as modified.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.CTableFocuscellListener;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.EditableTableListener;
import com.callebex.np.utils.YesnoDialog;
import com.callebex.tpexp.tpclient.method.CompmethodDefine;
import com.callebex.tpexp.tpclient.method.CompmethodParam;
import com.callebex.tpexp.tpclient.method.IParamsetupListener;

import java.awt.BorderLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.TableModelEvent;

/**
 * 方法定义和管理界面
 * 
 */
public class DesignmethodPane extends JPanel {

	SpcompManager compManager;

	private MethodTable methodTable;

	private ParamTable paramTable;

	private JSplitPane paramSplit;

	/**
	 * The method whose parameters currently fill paramTable. loadParams sets it and
	 * ParamEditListener writes to it, so a typed value lands in this definition and is never
	 * looked up again by name.
	 */
	private CompmethodDefine paramMethod;

	public DesignmethodPane(SpcompManager spcompmgr) {
		compManager = spcompmgr;
		initComponents();
		loadData();

	}

	/**
	 * One row per manager method, then 10 blank rows; a drop fills the first blank row before it
	 * appends any. The triggerevent value is stored in the model even though that column is hidden
	 * from view.
	 */
	public void loadData() {

		DBTableModel model = methodTable.getDbmodel();
		model.clearAll();

		for (CompmethodDefine method : compManager.getMethods()) {

			int newrow = model.getRowCount();
			model.appendRow();
			model.setItemValue(newrow, "methodname", method.getMethodname());
			model.setItemValue(newrow, "triggerevent", method.getTriggerevent());
			model.setItemValue(newrow, "desc", method.getDesc());
		}

		// 以手工新增足够的空间
		for (int i = 0; i < 10; i++) {
			model.appendRow();
		}
		methodTable.setRow(0);
		methodTable.tableChanged(new TableModelEvent(model));

	}

	/**
	 * A blank row or an unknown name returns early, so the events tab keeps showing the previous
	 * method's list. Otherwise the rows come from a model the manager builds for this method.
	 */
	void loadMethodEvents(int row) {

		String methodname = methodTable.getDbmodel().getItemValue(row, "methodname");
		if (methodname.length() == 0)
			return;
		CompmethodDefine methoddef = compManager.getMethod(methodname);
		if (methoddef == null) {
			System.err.println("找不到方法:" + methodname);
			return;
		}

		DBTableModel evlist = compManager.getMethodeventlist(methoddef);
		methodEventModel.clearAll();
		methodEventModel.bindMemds(evlist);
		methodEventTable.tableChanged(new TableModelEvent(methodEventModel));
	}

	/**
	 * Same lookup and early returns as loadMethodEvents, filling the commands tab instead.
	 */
	void loadMethodCommands(int row) {

		String methodname = methodTable.getDbmodel().getItemValue(row, "methodname");
		if (methodname.length() == 0)
			return;
		CompmethodDefine methoddef = compManager.getMethod(methodname);
		if (methoddef == null) {
			System.err.println("找不到方法:" + methodname);
			return;
		}

		DBTableModel evlist = compManager.getMethodcommands(methoddef);
		commandModel.clearAll();
		commandModel.bindMemds(evlist);
		commandTable.tableChanged(new TableModelEvent(commandModel));

	}

	/**
	 * Layout: the method list sits above a vertical split at 200 px. Below it, paramSplit (divider
	 * at 180) holds the parameter table (800 px) beside the event and command tabs. Underneath is
	 * a placeholder panel that later gives way to each parameter's setup panel. The focus
	 * listeners are attached last, once both tables exist.
	 */
	void initComponents() {

		setLayout(new BorderLayout());
		JSplitPane rightTopSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		add(rightTopSplit, BorderLayout.CENTER);
		rightTopSplit.setLeftComponent(createMethodListPanel());
		paramSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		rightTopSplit.setRightComponent(paramSplit);

		paramTable = new ParamTable();
		paramTable.setHighlightselectedrow(true);
		paramTable.addTablelistener(new ParamEditListener());
		CEdittableScrollpane scrollpane = new CEdittableScrollpane(paramTable);
		paramTable.initRowhead();

		JSplitPane splitpaneParam = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		paramSplit.setLeftComponent(splitpaneParam);

		splitpaneParam.setLeftComponent(scrollpane);
		splitpaneParam.setDividerLocation(800);

		JTabbedPane tabpane = new JTabbedPane();
		splitpaneParam.setRightComponent(tabpane);
		methodEventModel = createMethodEventModel();
		methodEventTable = new CEditTableRowindicate(methodEventModel);

		methodEventTable.setReadonly(true);
		methodEventTable.setHighlightselectedrow(true);
		CEdittableScrollpane scrollpaneEvent = new CEdittableScrollpane(methodEventTable);
		methodEventTable.initRowhead();
		tabpane.add("方法处理的事件", scrollpaneEvent);

		commandModel = createCommandModel();
		commandTable = new CEditTableRowindicate(commandModel);

		commandTable.setReadonly(true);
		CEdittableScrollpane scrollPaneCommand = new CEdittableScrollpane(commandTable);
		commandTable.initRowhead();
		tabpane.add("方法处理的命令", scrollPaneCommand);

		paramSplit.setRightComponent(new JPanel());
		rightTopSplit.setDividerLocation(200);
		paramSplit.setDividerLocation(180);

		methodTable.addFocuscellListener(new MethodFocusListener());
		paramTable.addFocuscellListener(new ParamFocusListener());
	}

	JPanel createMethodListPanel() {

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		methodTable = new MethodTable();
		// Only hides the column in the view; loadData still fills triggerevent in the model.
		methodTable.removeColumn("triggerevent");
		methodTable.setHighlightselectedrow(true);
		methodTable.addTablelistener(new MethodEditListener());
		CEdittableScrollpane scrollpane = new CEdittableScrollpane(methodTable);
		methodTable.initRowhead();
		panel.add(scrollpane, BorderLayout.CENTER);
		JPanel toolbar = new JPanel();
		panel.add(toolbar, BorderLayout.NORTH);
		toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.X_AXIS));
		JButton btn = new JButton(new AbstractAction("删除方法") {

			public void actionPerformed(ActionEvent e) {
				delMethod();
			}
		});
		toolbar.add(btn);
		return panel;
	}

	/**
	 * Needs a selected row and a "yes" in the dialog. The method is removed from the manager
	 * first, then its row from the model.
	 */
	protected void delMethod() {
		int row = methodTable.getRow();
		if (row < 0)
			return;
		DBTableModel model = methodTable.getDbmodel();
		String methodname = model.getItemValue(row, "methodname");
		if (!YesnoDialog.yesno("确认删除", "确认删除方法\"" + methodname + "\"吗?"))
			return;
		compManager.deleteMethod(methodname);
		model.removeRow(row);

		methodTable.tableChanged(new TableModelEvent(model));
	}

	/**
	 * Focus on any cell of a method row refreshes the parameters, events and commands for that
	 * row; a negative row is ignored.
	 */
	class MethodFocusListener implements CTableFocuscellListener {

		public void onFocus(int row, int col) {
			if (row < 0)
				return;
			loadParams(row);
			loadMethodEvents(row);
			loadMethodCommands(row);

		}
	}

	void loadParams(int row) {
		// Ends any open parameter edit before the rows below are cleared.
		paramTable.stopEdit();
		DBTableModel model = methodTable.getDbmodel();
		DBTableModel parammodel = paramTable.getDbmodel();

		String methodname = model.getItemValue(row, "methodname");
		if (methodname.length() == 0)
			return;
		CompmethodDefine methoddef = compManager.getMethod(methodname);
		if (methoddef == null) {
			System.err.println("找不到方法:" + methodname);
			return;
		}

		// Set only once the name resolves. A blank or unknown row leaves the previous method and
		// its parameter rows in place.
		paramMethod = methoddef;
		Vector params = methoddef.getParams();
		parammodel.clearAll();
		for (Iterator iter = params.iterator(); iter.hasNext();) {

			CompmethodParam param = (CompmethodParam) iter.next();
			int newrow = parammodel.getRowCount();
			parammodel.appendRow();
			parammodel.setItemValue(newrow, "paramname", param.getParamname());
			parammodel.setItemValue(newrow, "paramtype", param.getParamtype());
			parammodel.setItemValue(newrow, "value", param.getValue());
			parammodel.setItemValue(newrow, "desc", param.getDesc());
		}
		paramTable.tableChanged(new TableModelEvent(parammodel));
		// Swapping in an empty panel drops any parameter setup panel. The divider is read first
		// and restored afterwards so its position does not move.
		int dividerpos = paramSplit.getDividerLocation();
		paramSplit.setRightComponent(new JPanel());
		paramSplit.setDividerLocation(dividerpos);
	}

	/**
	 * Acts as its own drop target, so methods dragged in by name are added to the manager and
	 * placed in a row.
	 */
	class MethodTable extends CEditTableRowindicate implements DropTargetListener {

		public MethodTable() {
			super(createMethodTableModel());
			new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
		}

		/**
		 * DropTargetListener接口方法实现
		 */
		public void dragEnter(DropTargetDragEvent dtde) {
			acceptMethodDrag(dtde);
		}

		public void dragExit(DropTargetEvent dte) {
		}

		public void dragOver(DropTargetDragEvent dtde) {
			acceptMethodDrag(dtde);
		}

		public void drop(DropTargetDropEvent dtde) {

			// Only the first flavor is read, and its payload is taken as a method name that
			// CompmethodDefine.getMethod resolves to a definition.
			DataFlavor transferFlavor = dtde.getTransferable().getTransferDataFlavors()[0];
			try {
				String methodname = (String) dtde.getTransferable().getTransferData(transferFlavor);
				CompmethodDefine method = CompmethodDefine.getMethod(methodname);
				if (method == null) {
					System.err.println("找不到方法" + methodname);
					return;
				}
				DBTableModel model = methodTable.getDbmodel();

				// 排除同名
				if (model.searchColumnvalue("methodname", methodname) >= 0) {
					// methodname+".1"
					for (int i = 1; true; i++) {

						String newname = methodname + "." + i;
						if (model.searchColumnvalue("methodname", newname) < 0) {

							methodname = newname;
							break;
						}
					}
					// 覆盖定义
					method.setMethodname(methodname);

				}

				// Reuses the first row with an empty method name, usually one of the blank rows
				// loadData appended, and appends a row only when none is free.
				int idleRow = -1;
				for (int i = 0; i < model.getRowCount(); i++) {

					String methodnamex = model.getItemValue(i, "methodname");
					if (methodnamex.length() == 0) {
						idleRow = i;
						break;
					}
				}

				if (idleRow < 0) {
					idleRow = model.getRowCount();
					model.appendRow();
				}

				// Added before loadParams runs, because loadParams finds the method by name
				// through the manager.
				compManager.addMethod(method);

				model.setItemValue(idleRow, "methodname", methodname);
				model.setItemValue(idleRow, "desc", method.getDesc());

				methodTable.tableChanged(idleRow);
				// 定位
				methodTable.setRow(idleRow);
				methodTable.scrollToCell(idleRow, 0);

				// Only the parameter table is refreshed here; the event and command tabs keep
				// their previous contents.
				loadParams(idleRow);
			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void dropActionChanged(DropTargetDragEvent dtde) {
		}

		/**
		 * Accepts the drag only when the first flavor's human-presentable name equals the literal
		 * checked below. An accepted drag is always a copy, even though the target also allows
		 * moves.
		 */
		void acceptMethodDrag(DropTargetDragEvent event) {
			String flavorname = event.getTransferable().getTransferDataFlavors()[0].getHumanPresentableName();
			if (!flavorname.equals("方法")) {
				event.rejectDrag();
			} else {
				event.acceptDrag(DnDConstants.ACTION_COPY);
			}
		}

	}

	/**
	 * In this model only the triggerevent column is editable, and any change just marks the
	 * manager as modified.
	 */
	class MethodEditListener implements EditableTableListener {

		public void onItemchanged(int row, String colName, String oldValue, String nowValue) {

			DBTableModel model = methodTable.getDbmodel();
			String methodname = model.getItemValue(row, "methodname");
			compManager.getMethod(methodname);
			compManager.setEditmodified(true);
		}
	}

	/**
	 * Captures the parameter row, method and name at the moment of focus. onOk reads the value the
	 * setup panel stored in the method and copies it into that row's value cell; cancel changes
	 * nothing.
	 */
	class ParamSetupListener implements IParamsetupListener {

		int row;

		String paramName;

		CompmethodDefine method;

		public ParamSetupListener(int methodrow, CompmethodDefine method, String paramName) {
			row = methodrow;
			this.paramName = paramName;
			this.method = method;
		}

		public void onCancel() {
		}

		public void onOk() {
			String value = method.getParamvalue(paramName);
			DBTableModel model = paramTable.getDbmodel();
			// Closes any open editor before the value cell is overwritten.
			paramTable.stopEdit();
			model.setItemValue(row, "value", value);
			paramTable.tableChanged(row);
			compManager.setEditmodified(true);
		}
	}

	public void stopEdit() {
		methodTable.stopEdit();
	}

	
	/**
	 * Rows of component name and event, bound by loadMethodEvents from the manager's list for the
	 * focused method.
	 */
	DBTableModel methodEventModel;
	CEditTableRowindicate methodEventTable;
	
	static DBTableModel createMethodEventModel() {
		Vector flds = new Vector();

		DBColumnDisplayInfo finfo = new DBColumnDisplayInfo("compname", "varchar", "元件");
		finfo.setTablecolumnwidth(200);
		flds.add(finfo);

		finfo = new DBColumnDisplayInfo("event", "varchar", "事件");
		finfo.setTablecolumnwidth(100);
		flds.add(finfo);

		return new DBTableModel(flds);
	}
	
	private DBTableModel commandModel;
	
	private CEditTableRowindicate commandTable;
	
	static DBTableModel createCommandModel() {
		
		Vector flds = new Vector();

		DBColumnDisplayInfo finfo = new DBColumnDisplayInfo("command", "varchar", "工具条命令");
		finfo.setTablecolumnwidth(200);
		flds.add(finfo);


		return new DBTableModel(flds);
	}
	
	/**
	 * Only triggerevent is editable; name and description come from the method definitions.
	 */
	static DBTableModel createMethodTableModel() {
		Vector flds = new Vector();

		DBColumnDisplayInfo finfo = new DBColumnDisplayInfo("methodname", "varchar", "方法名");
		finfo.setTablecolumnwidth(150);
		finfo.setReadonly(true);
		flds.add(finfo);

		finfo = new DBColumnDisplayInfo("triggerevent", "varchar", "触发事件");
		finfo.setTablecolumnwidth(150);
		finfo.setReadonly(false);
		flds.add(finfo);

		finfo = new DBColumnDisplayInfo("desc", "varchar", "方法说明");
		finfo.setTablecolumnwidth(300);
		finfo.setReadonly(true);
		flds.add(finfo);

		return new DBTableModel(flds);
	}

	/**
	 * Only the value column is editable. The display order differs from the order loadParams fills
	 * the cells, which is harmless because cells are set by key.
	 */
	static DBTableModel createParamTableModel() {
		Vector flds = new Vector();

		DBColumnDisplayInfo finfo = new DBColumnDisplayInfo("paramname", "varchar", "参数名");
		finfo.setTablecolumnwidth(100);
		finfo.setReadonly(true);
		flds.add(finfo);

		finfo = new DBColumnDisplayInfo("value", "varchar", "参数值");
		finfo.setTablecolumnwidth(200);
		flds.add(finfo);

		finfo = new DBColumnDisplayInfo("paramtype", "varchar", "类型");
		finfo.setTablecolumnwidth(60);
		finfo.setReadonly(true);
		flds.add(finfo);

		finfo = new DBColumnDisplayInfo("desc", "varchar", "参数说明");
		finfo.setTablecolumnwidth(300);
		finfo.setReadonly(true);
		flds.add(finfo);

		return new DBTableModel(flds);
	}

	class ParamTable extends CEditTableRowindicate {

		public ParamTable() {
			super(createParamTableModel());
		}
	}

	class ParamFocusListener implements CTableFocuscellListener {

		/**
		 * Rows outside the parameter model are ignored. The method is looked up from the selected
		 * method row rather than from paramMethod. Its setup panel replaces the lower component of
		 * paramSplit, and the divider moves to 150.
		 */
		public void onFocus(int row, int col) {

			DBTableModel model = methodTable.getDbmodel();
			DBTableModel parammodel = paramTable.getDbmodel();
			if (row < 0 || row > parammodel.getRowCount() - 1)
				return;
			String paramname = parammodel.getItemValue(row, "paramname");

			String methodname = model.getItemValue(methodTable.getRow(), "methodname");
			CompmethodDefine methoddef = compManager.getMethod(methodname);
			if (methoddef == null) {
				System.err.println("找不到方法" + methodname);
				return;
			}
			ParamSetupListener listener = new ParamSetupListener(row, methoddef, paramname);
			JPanel custPanel = methoddef.setupParamUI(compManager, listener, paramname);
			paramSplit.setRightComponent(custPanel);
			paramSplit.setDividerLocation(150);
		}

	}

	class ParamEditListener implements EditableTableListener {

		/**
		 * Writes a typed parameter value into the definition of the method whose parameters are shown.
		 */
		public void onItemchanged(int row, String colName, String oldValue, String nowValue) {

			// Since value is the only editable column, nowValue is the new parameter value for the
			// parameter named in this row.
			DBTableModel parammodel = paramTable.getDbmodel();

			String paramname = parammodel.getItemValue(row, "paramname");

			CompmethodDefine methoddef = paramMethod;
			methoddef.setParamvalue(paramname, nowValue);
			compManager.setEditmodified(true);
		}
	}
}
