/*
 * Base for table components that wrap an editable row-indicator table inside a scroll pane and
 * turn its callbacks into component events. initEditcomp fetches the table from the scroll pane's
 * viewport, takes its data model, installs the per-column editability handler and redraws column
 * visibility. installListener hooks selection, edit, mouse and motion handlers onto the table and
 * the row-number corner. Row moves, cell edits, double clicks and right clicks become
 * RowchangedEvent, ItemchangedEvent, MouseClick2Event and MouseClickREvent, and most data changes
 * end with refreshCalcSum. The editableColumns map is shared between setEditable and the
 * editability handler.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.EditableTableListener;
import com.callebex.np.gui.control.ICEditableSelectchange;
import com.callebex.np.gui.control.TablecontrolIF;
import com.callebex.tpexp.tpclient.event.BeforetableeditEvent;
import com.callebex.tpexp.tpclient.event.DatachangedEvent;
import com.callebex.tpexp.tpclient.event.ItemchangedEvent;
import com.callebex.tpexp.tpclient.event.MouseClick2Event;
import com.callebex.tpexp.tpclient.event.MouseClickREvent;
import com.callebex.tpexp.tpclient.event.RowchangedEvent;
import com.callebex.tpexp.tpclient.tablecoldishide.RedrawTableColDis;
import com.callebex.tpexp.tpclient.tablecoldishide.SetTableColDishidDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;

/**
 * 所有表格元件类的基类
 */
public abstract class TablecompBase extends Compbase {
	/**
	 * One event instance is reused for every row change, and its parameters are overwritten before
	 * each fire.
	 */
	protected RowchangedEvent rowchangedevent ;
	protected ItemchangedEvent itemchangeevent ;
	/**
	 * Set by initEditcomp and again by installListener from the scroll pane's view; methods that
	 * use the field directly assume one of them has run.
	 */
	protected CEditTableRowindicate table;

	/**
	 * Both events are registered at construction, so handlers can be bound before the table
	 * exists.
	 */
	public TablecompBase(){
		rowchangedevent = new RowchangedEvent();
		addCompevent(rowchangedevent);

		itemchangeevent = new ItemchangedEvent();
		addCompevent(itemchangeevent);
	}
	/**
	 * The table must be taken from the edit component before dbmodel can be read from it; the
	 * column display is redrawn last, after the control handler is installed.
	 */
	protected void initEditcomp(){
		super.initEditcomp();
		table = getTable();
		dbmodel = table.getDbmodel();
		table.setTablecontrolif(new TablecontrolHandle());
		new RedrawTableColDis(this,compname).redrawtable();
	}
	public CEditTableRowindicate getTable(){
		// Assumes the edit component is a CEdittableScrollpane whose viewport view is a
		// CEditTableRowindicate; any other component makes the cast fail.
		return (CEditTableRowindicate) ((CEdittableScrollpane) getEditcomp()).getViewport().getView();
	}




	protected void installListener() {
		CEdittableScrollpane pane = (CEdittableScrollpane)editcomp;
		table = (CEditTableRowindicate)pane.getViewport().getView();
		table.addTablelistener(new Tablelistener());
		table.addChangeselecthandle(new TableselectchangeHandler());
		table.addMouseListener(new MouseHander());
		table.addMouseMotionListener(new TableMouseMotionListener());
		// The row-number corner of the scroll pane gets its own handler, so a double click there
		// opens the column dialog instead of raising a row event.
		pane.getLefttopcomp().addMouseListener(new MouserownoHandel());
	}



	/**
	 * 当前行
	 */
	public int getRow(){
		// Reads the row from the table and stores it in the inherited row field, so each read
		// keeps that field in step.
		row = table.getRow();
		return row;
	}

	public void setRow(int r) {
		// Returns early when the row is already current, so no RowchangedEvent fires for a no-op
		// move.
		if(getRow()==r) return;
		super.setRow(r);
		table.setRow(r);
		// Scrolls to column 0 of the new row so that the row becomes visible.
		table.scrollToCell(r,0);
		// Only "行" is set here; "原来行" keeps whatever value the last selection change left in it.
		rowchangedevent.setParamvalue("行", String.valueOf(r));
		this.fireEvent(rowchangedevent);
		// The selection is reset to the single row r only in multiple-interval mode; other modes
		// leave it as the table set it.
		if(table.getSelectionModel().getSelectionMode()==DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION){
			table.setRowSelectionInterval(r,r);
		}
	}


	/**
	 * 当某个单元格的值改变时
	 */
	public class Tablelistener implements EditableTableListener {
		/**
		 * Publishes the row, column name and new value; the old value is not passed on. Sums are
		 * refreshed after the handlers run.
		 */
		public void onItemchanged(int row, String colname, String oldvalue,String newvalue) {
			itemchangeevent.setParamvalue("行", String.valueOf(row));
			itemchangeevent.setParamvalue("列名", colname);
			itemchangeevent.setParamvalue("值", newvalue);
			fireEvent(itemchangeevent);
			refreshCalcSum();
		}


	}

	public class TableselectchangeHandler implements ICEditableSelectchange {
		public int afterChangeSelection(int rowIndex, int columnIndex, boolean toggle,
				boolean extend) {

			// Always returns 0, whatever the change was.
			return 0;
		}
		public int beforeChangeSelection(int rowIndex, int columnIndex, boolean toggle,
				boolean extend) {
			// A row index at or past the model's row count, such as 5 in a 5-row model, returns -1
			// without firing any event.
			if(rowIndex>=getDbmodel().getRowCount()) return -1 ;
			// The old row is read from the table before the change takes effect, so handlers see
			// both positions.
			rowchangedevent.setParamvalue("原来行", table.getRow()+"");
			rowchangedevent.setParamvalue("行", String.valueOf(rowIndex));
			// Whatever the handlers return is passed back to the table: the branch below yields fp
			// when it is non-zero and 0 otherwise.
			int fp = fireEvent(rowchangedevent);
			refreshCalcSum();
			if(fp!=0){
				return fp ;
			}
			return 0;
		}

		public int beforeEdititem(int row, String colname) {

			// A record whose sum flag is 9999 returns -1 before any event fires.
			if(dbmodel.getRecordThunk(row).getSumflag()==9999) return -1 ;
			// A fresh event object is created for each edit attempt, unlike the shared row and
			// item events.
			BeforetableeditEvent btt = new BeforetableeditEvent();
			btt.setParamvalue("行", String.valueOf(row));
			btt.setParamvalue("列名", colname);

			int fp = fireEvent(btt);
			if(fp!=0){
				return fp ;
			}
			return 0;


		}

	}

	public class MouseHander extends java.awt.event.MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			// Only a left-button double click raises MouseClick2Event, with the row that getRow
			// reports at click time.
			if (e.getClickCount() == 2 &&e.getButton() ==MouseEvent.BUTTON1) {
				MouseClick2Event me = new MouseClick2Event();
				me.setParamvalue("行", String.valueOf(getRow()));
				fireEvent(me);
			}
			else if(e.isMetaDown()){
				// The menu is rebuilt on every right click and shown at the last position recorded
				// by the motion listener, not at the click event's own coordinates.
				popupMenu = createPopmenu();
				MouseClickREvent mr = new MouseClickREvent();
				mr.setParamvalue("行", String.valueOf(getRow()));
				fireEvent(mr);
				popupMenu.show(table, mousex, mousey);
			}
		}
	}
	public class MouserownoHandel extends java.awt.event.MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			if(e.getClickCount() == 2) {
				onRownoMouse2Click();
			}
		}
	}
	/**
	 * Subclasses can override this to change what a double click on the row-number corner does.
	 */
	protected void onRownoMouse2Click(){
		setDisHidCol();
	}
	protected void setDisHidCol(){
		SetTableColDishidDialog scd = new SetTableColDishidDialog(null,"自定义表格列",compname,this) ;
		scd.pack();
		scd.setVisible(true);
	}
	/**
	 * 有数据改变了
	 */
	public void dataChanged(int row) {
		// Only the given row is redrawn before sums are refreshed.
		getTable().tableChanged(row);
		refreshCalcSum();
	}
	public void dataChanged() {
		// Sends a whole-model change event, clears the selected rows and fires DatachangedEvent
		// before refreshing sums.
		getTable().tableChanged(new TableModelEvent(dbmodel));
		getTable().clearSelectedrow();
		this.fireEvent(new DatachangedEvent());
		refreshCalcSum();
	}
	/**
	 * 停止编辑
	 */
	public void stopEdit(){
		getTable().stopEdit();
	}
	/**
	 * 滚动到某个单元格
	 */
	public void scrollToRow(int row, int col) {
		getTable().scrollToCell(row, col);
	}
	/**
	 * 使表格进入编辑状态
	 *
	 */
	public void startEdit(){
		// Relies on the row field as last stored by getRow or setRow; a negative row leaves
		// nothing to edit.
		if(row<0) return ;
		int col = this.getTable().getFirstEditableColumn(row);
		// Only a non-negative column is edited; a negative result skips editing.
		if(col>=0){
			getTable().editCellAt(row,col);
		}
	}
	public int delRecord(int row){
		return super.delRecord(row);
	}


	public class TablecontrolHandle implements TablecontrolIF{

		public Color getCellbgcolor(int row, String colname) {
			return null;
		}

		public Color getCellcolor(int row, String colname) {
			return null;
		}

		/**
		 * The row argument is ignored. A column with no entry in editableColumns is editable, and
		 * an explicit false from setEditable locks it.
		 */
		public boolean isCelleditable(int row, String colname) {
			Boolean v = editableColumns.get(colname);
			if(v!=null) return v.booleanValue();
			return true;
		}

	}


	/**
	 * Maps column name to editable flag; setEditable writes it and TablecontrolHandle reads it.
	 */
	HashMap<String,Boolean> editableColumns = new HashMap<String,Boolean>();

	@Override
	public void setEditable(boolean enable) {
		// Applies the flag column by column, so every column gets an explicit entry in
		// editableColumns.
		for(String colname : getColumnnames()){
			setEditable(colname,enable);
		}
	}
	public void setEditable(String colname,boolean enable){
		// The flag is stored here as well as passed to the superclass, because isCelleditable
		// reads only this map.
		editableColumns.put(colname,new Boolean(enable));
		super.setEditable(colname,enable);
	}
	public int[] getSelectedrows(){
		return table.getSelectedRows(); }
	public void setEditcomp(JComponent comp){
		super.setEditcomp(comp);
		// isUpdateXUI returns true here, so the custom header and body UIs are installed unless a
		// subclass overrides it.
		if (this.isUpdateXUI()) {
			CTableheaderUIX th= new CTableheaderUIX();
			table.getTableHeader().setUI(th);
			CEditabletableUIX tu = new CEditabletableUIX();
			table.setUI(tu);
			table.setHighlightselectedrow(true);
		}
	}


	/**
	 * Each getter returns a new handler instance, not the one that installListener installed.
	 */
	public Tablelistener getTablelistener() {
		return new Tablelistener();
	}

	public MouseHander getMouseHander() {
		return new MouseHander();
	}

	public TableselectchangeHandler getTableselectchangeHandler() {
		return new TableselectchangeHandler();
	}

	public TablecontrolHandle getTablecontrolHandle() {
		return new TablecontrolHandle();
	}

	protected boolean isUpdateXUI() {
		return true;
	}

	public void setDbmodel(DBTableModel dm) {
		this.dbmodel = dm ;

	}
	DBTableModel sumModel = null ;
	public void setssumdm(DBTableModel sdm) {
		this.sumModel = sdm ;

	}
	public DBTableModel getsumdm() {
		return this.sumModel  ;

	}
	protected void refreshCalcSum(){
		// The model's data-changed notice goes out first, then tableChanged is called with the row
		// count, for example 10 for a 10-row model.
		dbmodel.fireDatachanged();
		table.tableChanged(dbmodel.getRowCount()) ;
	}
	protected class TableMouseMotionListener implements MouseMotionListener{
		public void mouseDragged(MouseEvent e) {
		}

		public void mouseMoved(MouseEvent e) {
			// The last pointer position is kept so that the popup menu opens there.
			mousex = e.getX();
			mousey = e.getY();
		}
	}
	protected int mousex = 0 ;
	protected int mousey = 0 ;
	protected Rootpanel rootpanel = new Rootpanel(new BorderLayout());
	protected class Rootpanel extends JPanel{
		public Rootpanel(LayoutManager layout) {
			super(layout);
		}

		/**
		 * Reports a fixed 100 by 100 minimum size regardless of content.
		 */
		public Dimension getMinimumSize(){
			return new Dimension(100,100);
		}
		public void setBounds(int x, int y, int width, int height) {
			super.setBounds(x, y, width, height);
		}
	}
	protected JPopupMenu createPopmenu(){
		popupMenu = new JPopupMenu("级联菜单");
		// Refreshes the stored row field; the returned value is discarded.
		getRow();

		JMenuItem menu = new JMenuItem("文本搜索  Ctrl+F");
		// The action command is set to the search label so that SearchHandler can dispatch on it.
		menu.setActionCommand(searchText);
		menu.addActionListener(new SearchHandler(searchText));
		popupMenu.add(menu);

		JMenuItem menu2 = new JMenuItem("搜索下一条 Ctrl+K");
		menu2.setActionCommand(searchNextText);
		menu2.addActionListener(new SearchHandler(searchText));
		popupMenu.add(menu2);

		popupMenu.addSeparator();
		return popupMenu;
	}
	protected class SearchHandler extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public SearchHandler(String name){
			super(name);
			// Setting ACTION_COMMAND_KEY makes this action's events carry the name as their
			// command.
			super.putValue(ACTION_COMMAND_KEY ,name);
		}

		public void actionPerformed(ActionEvent e) {
			// Dispatches on the command string. A text search starts from the current row and is
			// skipped when there is no current row or the model is empty.
			if(e.getActionCommand().equals(searchText)){
				if(table.getRow()<0)return ;
				if(dbmodel.getRowCount()==0) return ;
				table.search(table.getRow());
			}else if(e.getActionCommand().equals(searchNextText)){
				table.searchNext();
			}
		}
	}
	/**
	 * Holds the menu that createPopmenu built last; it is null until the first right click.
	 */
	JPopupMenu popupMenu = null ;
	public JPopupMenu getJPopupMenu(){
		return popupMenu ;
	}
	private String searchText = "文本搜索" ;

	private String searchNextText = "搜索下一条" ;
}
