/*
 * Edits the toolbar item tree held by the SpcompManager as one flat table sorted by code. Beside
 * it are a read-only list of base commands and a read-only list of the manager's methods. loadData
 * fills the item table from the manager. Every cell edit, and every click in either side list,
 * writes a value into the focused item row and then calls saveToolbar, which tidies the table and
 * rebuilds the manager's toolbar from scratch. Focusing an item row reloads the method list from
 * the manager.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.CTableFocuscellListener;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.EditableTableListener;
import com.callebex.tpexp.tpclient.event.ToolbarcmdItem;
import com.callebex.tpexp.tpclient.method.CompmethodDefine;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.TableModelEvent;

public class DesigntoolbarPane extends JPanel {
	/**
	 * Shared with the owner: it supplies the item tree and the method list, and saveToolbar clears
	 * it and refills it.
	 */
	SpcompManager compManager;

    public DesigntoolbarPane(SpcompManager spcompmgr) {
	compManager = spcompmgr;
	// buildLayout must run first because it creates the models and tables that loadData fills.
	buildLayout();
	loadData();
    }

    public void loadData() {
	toolbarModel.clearAll();
	// Only the root's children become rows; the root item itself is never shown.
	loadItems(compManager.getRootcmditem().getChildren());
	// These twenty empty rows give room to type new items; saveToolbar drops any that still have
	// empty code, title and command.
	for (int i = 0; i < 20; i++) {
	    toolbarModel.appendRow();
	}

	commandModel.clearAll();
	for (String cmd : ToolbarcmdItem.basecommands) {
	    // The row count is read before appendRow, so it is the index of the row just added;
	    // loadItems and the focus listener use the same pattern.
	    int rowcount = commandModel.getRowCount();
	    commandModel.appendRow();
	    commandModel.setItemValue(rowcount, "command", cmd);
	}

    }

    /**
     * Walks the tree depth first and appends each item before its children, so a parent with
     * children B and C yields rows for B, then B's descendants, then C.
     */
    void loadItems(Vector<ToolbarcmdItem> items) {
	for (ToolbarcmdItem item : items) {
	    int rowcount = toolbarModel.getRowCount();
	    toolbarModel.appendRow();
	    toolbarModel.setItemValue(rowcount, "code", item.getCode());
	    toolbarModel.setItemValue(rowcount, "title", item.getTitle());
	    toolbarModel.setItemValue(rowcount, "command", item.getCommand());
	    toolbarModel.setItemValue(rowcount, "methodname", item
		    .getTargetmethodname());
	    toolbarModel.setItemValue(rowcount, "icon", item.getTargeticon());
	    toolbarModel.setItemValue(rowcount, "hotkey", item.getHotkey());
	    // Each extra command gets its own row that repeats the item's code, title, icon and
	    // hotkey; othermethods must hold at least as many elements as othercommands, since both
	    // are read at the same index.
	    for (int i = 0; i < item.getOthercommands().size(); i++) {
		String othercmd = item.getOthercommands().elementAt(i);
		String othermethod = item.getOthermethods().elementAt(i);
		rowcount = toolbarModel.getRowCount();
		toolbarModel.appendRow();
		toolbarModel.setItemValue(rowcount, "code", item.getCode());
		toolbarModel.setItemValue(rowcount, "title", item.getTitle());
		toolbarModel.setItemValue(rowcount, "command", othercmd);
		toolbarModel.setItemValue(rowcount, "methodname", othermethod);
		toolbarModel.setItemValue(rowcount, "icon", item.getTargeticon());
		toolbarModel.setItemValue(rowcount, "hotkey", item.getHotkey());
	    }
	    if (item.getChildren().size() > 0) {
		loadItems(item.getChildren());
	    }
	}
    }

    CEditTableRowindicate toolbarTable;
    DBTableModel toolbarModel;

    void buildLayout() {
	JSplitPane splitpane1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	setLayout(new BorderLayout());
	add(splitpane1, BorderLayout.CENTER);
	// The top pane holds the item table; the bottom pane is split again, with commands on the left
	// and methods on the right.
	splitpane1.setDividerLocation(300);
	toolbarModel = createToolbarModel();
	toolbarTable = new CEditTableRowindicate(toolbarModel);
	toolbarTable.addFocuscellListener(new FocusCellListener());
	toolbarTable.addTablelistener(new ItemChangeListener());
	CEdittableScrollpane scrollpane1 = new CEdittableScrollpane(
		toolbarTable);
	toolbarTable.initRowhead();
	splitpane1.setLeftComponent(scrollpane1);

	commandModel = createCommandModel();
	commandTable = new CEditTableRowindicate(commandModel);
	commandTable.setReadonly(true);
	commandTable.setHighlightselectedrow(true);
	CEdittableScrollpane scrollpane2 = new CEdittableScrollpane(
		commandTable);
	commandTable.initRowhead();
	commandTable.addMouseListener(new CommandClickListener());

	JSplitPane splitpane2 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	splitpane1.setRightComponent(splitpane2);
	splitpane2.setLeftComponent(scrollpane2);
	splitpane2.setDividerLocation(300);

	methodModel = createMethodModel();
	methodTable = new CEditTableRowindicate(methodModel);
	CEdittableScrollpane scrollpane3 = new CEdittableScrollpane(
		methodTable);
	methodTable.initRowhead();
	methodTable.setReadonly(true);
	methodTable.setHighlightselectedrow(true);
	splitpane2.setRightComponent(scrollpane3);
	methodTable.addMouseListener(new MethodClickListener());
    }

    class ItemChangeListener implements EditableTableListener {
	public void onItemchanged(int row, String colname, String oldValue,
		String newValue) {
	    saveToolbar();
	}
    }

    /**
     * Blank rows are removed, the rest are sorted by code ascending and twenty blank rows are
     * appended; then every row with a non-empty title becomes a new ToolbarcmdItem, added in table
     * order.
     */
    void saveToolbar() {
	compManager.clearToolbar();
	toolbarTable.stopEdit();

	// 清除空行
	try {
	    for (int i = 0; i < toolbarModel.getRowCount(); i++) {
		String code = toolbarModel.getItemValue(i, "code");
		String title = toolbarModel.getItemValue(i, "title");
		String targetcmd = toolbarModel.getItemValue(i, "command");
		int datalength = code.length() + title.length()
			+ targetcmd.length();
		if (datalength == 0) {
		    toolbarModel.removeRow(i);
		    // removeRow shifts the later rows up, so the index steps back to recheck the same
		    // position; if rows 3 and 4 are both blank, row 4 moves to 3 and is still removed.
		    i--;
		}

	    }
	    toolbarModel.sort("code:asc");
	    for (int i = 0; i < 20; i++) {
		toolbarModel.appendRow();
	    }
	} catch (Exception e) {
	}

	for (int i = 0; i < toolbarModel.getRowCount(); i++) {
	    String code = toolbarModel.getItemValue(i, "code");
	    String icon = toolbarModel.getItemValue(i, "icon");
	    String title = toolbarModel.getItemValue(i, "title");
	    String command = toolbarModel.getItemValue(i, "command");
	    String methodname = toolbarModel.getItemValue(i, "methodname");
	    String hotkey = toolbarModel.getItemValue(i, "hotkey");
	    // A row that has a code or command but no title survives the cleanup, yet it is not saved
	    // to the manager.
	    if (title.length() != 0) {
		compManager.addToolbarcmdItem(new ToolbarcmdItem(code, title,
			command, methodname, icon, hotkey));
	    }
	}
    }

    /**
     * These column names are the keys passed to getItemValue and setItemValue throughout the
     * class.
     */
    static DBTableModel createToolbarModel() {
	Vector fields = new Vector();

	DBColumnDisplayInfo fi = new DBColumnDisplayInfo("code", "varchar",
		"分级编码");
	fi.setTablecolumnwidth(100);
	fields.add(fi);

	fi = new DBColumnDisplayInfo("title", "varchar", "菜单项名");
	fi.setTablecolumnwidth(100);
	fields.add(fi);

	fi = new DBColumnDisplayInfo("command", "varchar", "发送的命令");
	fi.setTablecolumnwidth(100);
	fields.add(fi);

	fi = new DBColumnDisplayInfo("methodname", "varchar", "接收方法名");
	fields.add(fi);

	fi = new DBColumnDisplayInfo("hotkey", "varchar", "热键");
	fi.setUppercase(true);
	fields.add(fi);

	fi = new DBColumnDisplayInfo("hotkeyctrl", "varchar", "热键组合");
	fields.add(fi);

	fi = new DBColumnDisplayInfo("icon", "varchar", "图标名");
	fields.add(fi);

	return new DBTableModel(fields);
    }

    CEditTableRowindicate methodTable;
    DBTableModel methodModel;

    static DBTableModel createCommandModel() {
	Vector fields = new Vector();

	DBColumnDisplayInfo fi = new DBColumnDisplayInfo("command", "varchar",
		"常用命令");
	fi.setTablecolumnwidth(100);
	fields.add(fi);

	return new DBTableModel(fields);
    }

    static DBTableModel createMethodModel() {
	Vector fields = new Vector();

	DBColumnDisplayInfo fi = new DBColumnDisplayInfo("methodname",
		"varchar", "方法名称");
	fi.setTablecolumnwidth(100);
	fields.add(fi);

	return new DBTableModel(fields);
    }

    CEditTableRowindicate commandTable;
    DBTableModel commandModel;

    class FocusCellListener implements CTableFocuscellListener {
	public void onFocus(int row, int col) {
	    // A negative row means no cell has focus, so the method list is left as it is.
	    if (row < 0) {
		return;
	    }
	    methodModel.clearAll();
	    for (CompmethodDefine methoditem : compManager.getMethods()) {
		int rowcount = methodModel.getRowCount();
		methodModel.appendRow();
		methodModel.setItemValue(rowcount, "methodname", methoditem
			.getMethodname());
	    }
	    // A whole-table change event makes the view pick up the rebuilt rows.
	    methodTable.tableChanged(new TableModelEvent(methodModel));
	}
    }

    class CommandClickListener extends MouseAdapter {
	public void mouseClicked(MouseEvent e) {
	    // Any click count passes, so a single click applies the command.
	    if (e.getClickCount() > 0) {
		if (commandTable.getRow() < 0) {
		    return;
		}
		int commandrow = commandTable.getRow();
		String command = commandModel
			.getItemValue(commandrow, "command");

		int toolbarrow = toolbarTable.getRow();
		// With no focused item row there is nowhere to write the command.
		if (toolbarrow < 0) {
		    return;
		}
		// Ends any cell edit in progress in the item table before the value is written.
		toolbarTable.stopEdit();
		toolbarModel.setItemValue(toolbarrow, "command", command);
		toolbarTable.tableChanged(toolbarrow);
		saveToolbar();
	    }
	}
    }

    /**
     * Works like CommandClickListener but fills the methodname column.
     */
    class MethodClickListener extends MouseAdapter {
	public void mouseClicked(MouseEvent e) {
	    if (e.getClickCount() > 0) {
		if (methodTable.getRow() < 0) {
		    return;
		}
		int methodrow = methodTable.getRow();
		String methodname = methodModel.getItemValue(methodrow,
			"methodname");
		int toolbarrow = toolbarTable.getRow();
		if (toolbarrow < 0) {
		    return;
		}
		toolbarTable.stopEdit();
		toolbarModel.setItemValue(toolbarrow, "methodname", methodname);
		toolbarTable.tableChanged(toolbarrow);
		saveToolbar();
	    }
	}
    }

    public void stopEdit() {
	toolbarTable.stopEdit();
    }

}
