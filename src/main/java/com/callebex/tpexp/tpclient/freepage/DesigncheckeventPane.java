/*
 * Lets the user bind component events to receiving methods by building rows of component name,
 * event and method name. The binding table at the top gets 20 blank editable rows. Below it sit
 * three read-only pick lists: component names from the SpcompManager, events from
 * Checkevent.baseevent, and method names from the manager. Clicking a pick-list row copies its
 * value into the matching column of whichever binding row is selected, then calls onDatachanged.
 * The constructor must run initComponents before loadData, because loadData fills the models that
 * initComponents creates.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.EditableTableListener;
import com.callebex.tpexp.tpclient.event.Checkevent;
import com.callebex.tpexp.tpclient.method.CompmethodDefine;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.TableModelEvent;

public class DesigncheckeventPane extends JPanel {

	SpcompManager compManager;
	/**
	 * The binding table being edited; the three model/table pairs below are read-only sources
	 * whose values the mouse adapters copy into it.
	 */
	DBTableModel compTableModel;
	CEditTableRowindicate compTable;
	DBTableModel compnameModel;
	CEditTableRowindicate compnameTable;
	DBTableModel eventModel;
	CEditTableRowindicate eventTable;
	DBTableModel methodModel;
	CEditTableRowindicate methodTable;

	public DesigncheckeventPane(SpcompManager spcompmgr) {
		compManager = spcompmgr;
		initComponents();
		loadData();

	}

	/**
	 * Rebuilds all four models from scratch, so anything typed into the binding table is
	 * discarded. Each fill reads getRowCount before appendRow to learn the new row's index: with 3
	 * rows present, the appended row is index 3. Pick lists follow the iteration order of their
	 * source collections.
	 */
	public void loadData() {

		compTableModel.clearAll();
		for (int i = 0; i < 20; i++) {
			compTableModel.appendRow();
		}

		eventModel.clearAll();
		for (String str : Checkevent.baseevent) {

			int row = eventModel.getRowCount();
			eventModel.appendRow();
			eventModel.setItemValue(row, "event", str);
		}

		compnameModel.clearAll();
		for (ISppaneComponent comp : compManager.getComps()) {

			int newrow = compnameModel.getRowCount();
			compnameModel.appendRow();
			compnameModel.setItemValue(newrow, "compname", comp.getCompname());
		}

		methodModel.clearAll();
		for (CompmethodDefine method : compManager.getMethods()) {
			int newrow = methodModel.getRowCount();
			methodModel.appendRow();
			methodModel.setItemValue(newrow, "methodname", method.getMethodname());
		}
		// The rows were set straight on the models, so a whole-table event on each view makes it
		// repaint with the new contents.
		compTable.tableChanged(new TableModelEvent(compTableModel));
		compnameTable.tableChanged(new TableModelEvent(compnameModel));
		eventTable.tableChanged(new TableModelEvent(eventModel));
		methodTable.tableChanged(new TableModelEvent(methodModel));
	}

	/**
	 * Layout: the binding table sits above a vertical split at 300 px. Below it, nested horizontal
	 * splits place component names, events and methods side by side, the first two 150 px wide.
	 */
	void initComponents() {

		final JSplitPane rightTopSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		setLayout(new BorderLayout());
		add(rightTopSplit, BorderLayout.CENTER);
		rightTopSplit.setDividerLocation(300);

		compTableModel = createCompTableModel();
		compTable = new CEditTableRowindicate(compTableModel);
		compTable.addTablelistener(new CompTableListener());
		final CEdittableScrollpane pane = new CEdittableScrollpane(compTable);
		compTable.initRowhead();

		rightTopSplit.setLeftComponent(pane);


		compnameModel = createCompnameModel();
		compnameTable = new CEditTableRowindicate(compnameModel);
		compnameTable.addMouseListener(new CompnameSelectAdapter());
		compnameTable.setReadonly(true);
		compnameTable.setHighlightselectedrow(true);
		final CEdittableScrollpane compnamePane = new CEdittableScrollpane(compnameTable);
		compnameTable.initRowhead();
		

		eventModel = createEventModel();
		eventTable = new CEditTableRowindicate(eventModel);
		eventTable.setReadonly(true);
		eventTable.setHighlightselectedrow(true);
		final CEdittableScrollpane eventPane = new CEdittableScrollpane(eventTable);
		eventTable.initRowhead();
		eventTable.addMouseListener(new EventSelectAdapter());

		final JSplitPane rightRightSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		final JSplitPane rightRightSplit2 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		rightTopSplit.setRightComponent(rightRightSplit);
		rightRightSplit.setLeftComponent(compnamePane);
		rightRightSplit.setRightComponent(rightRightSplit2);
		rightRightSplit.setDividerLocation(150);
		rightRightSplit2.setDividerLocation(150);
		rightRightSplit2.setLeftComponent(eventPane);

		methodModel = createMethodnameModel();
		methodTable = new CEditTableRowindicate(methodModel);
		final CEdittableScrollpane methodPane = new CEdittableScrollpane(methodTable);
		methodTable.initRowhead();
		methodTable.setReadonly(true);
		methodTable.setHighlightselectedrow(true);
		rightRightSplit2.setRightComponent(methodPane);
		methodTable.addMouseListener(new MethodSelectAdapter());
	}

	/**
	 * Hook run after every change to the binding table, whether typed or picked. It is empty here,
	 * so a subclass must override it to react.
	 */
	protected void onDatachanged() {

	}

	class CompTableListener implements EditableTableListener {

		public void onItemchanged(int row, String colName, String oldValue, String nowValue) {

			onDatachanged();
		}
	}

	/**
	 * Column keys compname, event and methodname match the keys of the three pick-list models,
	 * which lets each adapter copy a value by the same name. The method column gets no explicit
	 * width.
	 */
	static DBTableModel createCompTableModel() {
		Vector flds = new Vector();

		DBColumnDisplayInfo finfo = new DBColumnDisplayInfo("compname", "varchar", "元件");
		finfo.setTablecolumnwidth(100);
		flds.add(finfo);

		finfo = new DBColumnDisplayInfo("event", "varchar", "事件");
		finfo.setTablecolumnwidth(100);
		flds.add(finfo);

		finfo = new DBColumnDisplayInfo("methodname", "varchar", "接收方法名");
		flds.add(finfo);

		return new DBTableModel(flds);
	}

	static DBTableModel createCompnameModel() {
		Vector flds = new Vector();

		DBColumnDisplayInfo finfo = new DBColumnDisplayInfo("compname", "varchar", "元件名称");
		finfo.setTablecolumnwidth(100);
		flds.add(finfo);

		return new DBTableModel(flds);
	}

	static DBTableModel createMethodnameModel() {
		Vector flds = new Vector();

		DBColumnDisplayInfo finfo = new DBColumnDisplayInfo("methodname", "varchar", "方法名称");
		finfo.setTablecolumnwidth(100);
		flds.add(finfo);

		return new DBTableModel(flds);
	}

	static DBTableModel createEventModel() {
		Vector flds = new Vector();

		DBColumnDisplayInfo finfo = new DBColumnDisplayInfo("event", "varchar", "常用事件");
		finfo.setTablecolumnwidth(100);
		flds.add(finfo);

		return new DBTableModel(flds);
	}

	/**
	 * Any click, single or double, counts. Both a selected component-name row and a selected
	 * binding row are required; if either is missing, the click does nothing.
	 */
	class CompnameSelectAdapter extends MouseAdapter {

		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 0) {
				int row = compnameTable.getRow();
				if (row < 0)
					return;
				String compname = compnameModel.getItemValue(row, "compname");
				row = compTable.getRow();
				if (row < 0)
					return;
				// Closes any open cell editor before the picked value is written into the binding
				// row.
				compTable.stopEdit();
				compTableModel.setItemValue(row, "compname", compname);
				compTable.tableChanged(row);
				onDatachanged();
			}
		}
	}

	/**
	 * Same flow as the component picker, except the chosen event goes into the binding row's event
	 * column.
	 */
	class EventSelectAdapter extends MouseAdapter {

		public void mouseClicked(MouseEvent e) {

			if (e.getClickCount() > 0) {
				int row = eventTable.getRow();
				if (row < 0)
					return;
				String event = eventModel.getItemValue(row, "event");
				row = compTable.getRow();
				if (row < 0)
					return;
				compTable.stopEdit();
				compTableModel.setItemValue(row, "event", event);
				compTable.tableChanged(row);
				onDatachanged();
			}
		}
	}

	/**
	 * Same flow again, writing the chosen method name into the methodname column.
	 */
	class MethodSelectAdapter extends MouseAdapter {

		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 0) {
				int row = methodTable.getRow();
				if (row < 0)
					return;
				String methodname = methodModel.getItemValue(row, "methodname");
				row = compTable.getRow();
				if (row < 0)
					return;
				compTable.stopEdit();
				compTableModel.setItemValue(row, "methodname", methodname);
				compTable.tableChanged(row);
				onDatachanged();
			}
		}
	}

	/**
	 * Only the binding table can hold an active edit, since the three pick lists are read-only.
	 */
	public void stopEdit() {
		compTable.stopEdit();
	}
}
