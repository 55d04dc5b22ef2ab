/*
 * Shows help-dialog search results in a CEditTableRowindicate wrapped by HelpdlgSearchtable.
 * setEditcomp must run first: it sets the table and dbmodel, starts a Searchworker on a daemon
 * thread with this object as its NotifyIF, and hooks up the listeners. Search text goes to the
 * worker, and dataRetrieved refreshes the table and moves to row 0. Table callbacks become events
 * carrying row and column parameters, and a double-click or Enter fires a HelpdlgSelectedEvent for
 * the current row.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CTableFocuscellListener;
import com.callebex.np.gui.control.EditableTableListener;
import com.callebex.np.gui.control.ICEditableSelectchange;
import com.callebex.np.gui.control.TablecontrolIF;
import com.callebex.np.gui.control.ValueChangeListener;
import com.callebex.tpexp.tpclient.event.BeforetableeditEvent;
import com.callebex.tpexp.tpclient.event.DatachangedEvent;
import com.callebex.tpexp.tpclient.event.HelpdlgSelectedEvent;
import com.callebex.tpexp.tpclient.event.ItemchangedEvent;
import com.callebex.tpexp.tpclient.event.RowchangedEvent;
import com.callebex.tpexp.tpclient.gui.NotifyIF;
import com.callebex.tpexp.tpclient.gui.Searchworker;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.TableModelEvent;

/**
 * 点击帮助后，出来的Searchtable,可以选择确定
 * 确定后的表格中的行和选项可以通过getTable().getSelectedXX方法取得
 *
 */
public class HelpdlgSearchtableComp extends Compbase implements NotifyIF {
	protected HelpdlgSearchtable searchtablepane;
	protected CEditTableRowindicate table;
	
	protected String searchtitle = "";
	
	public HelpdlgSearchtableComp(){
		
	}
	/**
	 * Kept so setEditcomp can apply it when the pane doesn't exist yet; otherwise it is applied at
	 * once.
	 */
	public void setSearchtitle(String t){
		searchtitle = t;
		if(searchtablepane!=null)
		searchtablepane.setSearchtitle(t);
	}
	public String getSearchtitle() {
		return searchtitle;
	}
	public void setEditcomp(JComponent editcomp) {
		table = (CEditTableRowindicate) editcomp;
		table.addFocuscellListener(new TablerowfocusHandler());
		this.dbmodel = table.getDbmodel();
		table.addMouseListener(new DoubleClickListener());
		// Each call starts a new worker thread. The thread is a daemon, so it does not keep the
		// JVM running.
		searchWorker = new Searchworker(this.dbmodel,this);
		Thread t = new Thread(searchWorker);
		t.setDaemon(true);
		t.start();
		table.setTablecontrolif(new TableControl());
		// The pane must be built before setSearchhandle and setSearchtitle, because it creates the
		// search field and label.
		searchtablepane = new HelpdlgSearchtable(table);
		searchtablepane.setSearchhandle(new SearchValueListener());
		searchtablepane.setSearchtitle(searchtitle);
		bindEnterKey();
		super.setEditcomp(searchtablepane);
	}
	
	protected class TablerowfocusHandler implements CTableFocuscellListener{
		/**
		 * Fires the row event first, then opens the focused cell for editing.
		 */
		public void onFocus(int row, int col) {
			RowchangedEvent ce = new RowchangedEvent();
			
			ce.setParamvalue("行", String.valueOf(row));
			HelpdlgSearchtableComp.this.fireEvent(ce);
			HelpdlgSearchtableComp.this.table.editCellAt(row, col);
		}
		
	}
	protected void initEditcomp() {
		super.initEditcomp();
	}


	
	
	/**
	 * @return the table
	 */
	public CEditTableRowindicate getTable() {
		return table;
	}

	protected void installListener() {
		table.addTablelistener(new ItemChangedListener());
		table.addChangeselecthandle(new SelectChangeListener());
	}

	/*
	 * 把表格的行输出，所以用到了行的属性
	 */
	
	public int getRow(){
		// Refreshes the inherited row field from the table; startEdit reads that field.
		row = table.getRow();
		return row;
	}
	public void setRow(int r){
		// An unchanged row returns before anything is set or fired.
		if(getRow()==r) return;
		super.setRow(r);
		table.setRow(r);
		RowchangedEvent ce = new RowchangedEvent();
		
		ce.setParamvalue("行", String.valueOf(r));
		fireEvent(ce);
	}
	
	
	class ItemChangedListener implements EditableTableListener{
		public void onItemchanged(int row,String colname,String oldvalue,String newvalue){
			ItemchangedEvent ic = new ItemchangedEvent();
			
			ic.setParamvalue("行", String.valueOf(row));
			ic.setParamvalue("列名", colname);
			ic.setParamvalue("值", newvalue);
			fireEvent(ic);
		}

	}
	class SelectChangeListener implements ICEditableSelectchange {

		public int afterChangeSelection(int rowIndex, int columnIndex,
				boolean toggle, boolean extend) {
			return 0;
		}

		/**
		 * Listeners see both the old and the new row, and a nonzero result from fireEvent is
		 * passed back to the table.
		 */
		public int beforeChangeSelection(int rowIndex, int columnIndex,
				boolean toggle, boolean extend) {
			RowchangedEvent ce = new RowchangedEvent();
			
			int int1 = table.getRow();
			ce.setParamvalue("原来行",  String.valueOf(int1));
			ce.setParamvalue("行",  String.valueOf(rowIndex));
			int fireEvent = fireEvent(ce);
			if(fireEvent!=0) return fireEvent;
			return 0;
		}

		/**
		 * A nonzero result from listeners is passed back to the table in the same way.
		 */
		public int beforeEdititem(int row, String colname) {
			BeforetableeditEvent bte = new BeforetableeditEvent();
			
			bte.setParamvalue("行", String.valueOf(row));
			bte.setParamvalue("列名", colname);
			int fireEvent = fireEvent(bte);
			if(fireEvent!=0) return fireEvent;
			return 0;
		}
	}
	public void dataChanged(int row) {
		getTable().tableChanged(row);
	}
	/**
	 * Redraws the whole table and clears the selection. When there are rows it moves to row 0, and
	 * only then are listeners told the data changed.
	 */
	public void dataChanged() {
			getTable().tableChanged(new TableModelEvent(dbmodel));
			getTable().clearSelectedrow();
			if (dbmodel.getRowCount() > 0) {
				setRow(0);
			}
			fireEvent(new DatachangedEvent());
	}
	public void stopEdit() {
		getTable().stopEdit();
	}
	
	public void scrollToRow(int r, int c) {
		getTable().scrollToCell(r, c);
	}
	/**
	 * Uses the cached row field rather than the table. Nothing happens when the row is below 0 or
	 * has no editable column.
	 */
	public void startEdit() {
		if(row<0) return;
		int col = getTable().getFirstEditableColumn(row);
		if(col>=0){
			getTable().editCellAt(row, col) ;
		}
	}
	public int delRecord(final int r) {
		return super.delRecord(r);
	}
	class TableControl implements TablecontrolIF {

		public Color getCellbgcolor(int row, String colname) {
			return null;
		}

		public Color getCellcolor(int row, String colname) {
			return null;
		}

		/**
		 * A column is editable unless setEditable stored false for it.
		 */
		public boolean isCelleditable(int row, String colname) {
			Boolean b = editableMap.get(colname);
			if(b!=null) return b.booleanValue();
			return true;
		}
		
	}
	HashMap<String,Boolean> editableMap = new HashMap<String, Boolean>();
	private Searchworker searchWorker;
	@Override	
	public void setEditable(boolean b) {
		// Each column goes through the per-column overload, so editableMap records it too.
		for(String s:getColumnnames()){
			setEditable(s,b);
		}
		
	}
	public void setEditable(String colname,boolean b) {
		editableMap.put(colname, new Boolean(b));
		super.setEditable(colname, b);
	}
	class SearchValueListener implements ValueChangeListener{
		public void valueChanged(JComponent comp, String newvalue) {
			doSearch(newvalue);
		}
		
	}
	/**
	 * 根据检索字符串进行检索。
	 * @param text 检索字符串，为空时不检索
	 */
	protected int doSearch(String text){
		// Empty text is not passed to the worker, for example when search gets "". The method
		// always returns 0.
		if(text.length()>0){
			searchWorker.setQueryText(text);
		}
		return 0;
	}
	
	
	/**
	 * Called through NotifyIF and reloads the view through dataChanged.
	 */
	public void dataRetrieved() {
		dataChanged();
	}
	public void setStatus(String s) {				
	}

	/**
	 * searchcolumn is not used. The text is shown in the field and passed to the worker, and
	 * finally resets the cursor even if either step throws.
	 */
	public int search(String searchcolumn, String searchtext) {
		try {
			setWaitcursor();
			searchtablepane.setSearchtext(searchtext);
			doSearch(searchtext);
			return 0;
		} finally {
			setDefaultcursor();
		}
	}
	/**
	 * Nothing is fired when no row is current.
	 */
	void fireHelpSelected() {
		int r = table.getRow();
		if(r<0) return;
		HelpdlgSelectedEvent hs = new HelpdlgSelectedEvent();
		hs.setParamvalue("行", ""+r);
		fireEvent(hs);
	}

	class DoubleClickListener  extends MouseAdapter {
		public void mouseClicked(MouseEvent e){
			// Only clicks with a count above 1 select a row.
			if(e.getClickCount()>1) {
				fireHelpSelected();
			}
		}
	}

	/**
	 * Up and Down step the current row, and Enter selects it as bindEnterKey does.
	 */
	class KeyNavigationListener implements KeyListener {
		public void keyPressed(KeyEvent e) {
			if(e.getKeyCode()==KeyEvent.VK_UP) {
				table.priorRow();
			} else if(e.getKeyCode()==KeyEvent.VK_DOWN) {
				table.nextRow();
			} else if(e.getKeyCode()==KeyEvent.VK_ENTER) {
				fireHelpSelected();
			}
		}

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
		}
	}

	/**
	 * Runs after HelpdlgSearchtable's constructor, so this "onok" action replaces the pane's
	 * printing one in the same table's action map.
	 */
	void bindEnterKey() {
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
				0, false);
		String actionName = "onok";
		table.getInputMap(
						JComponent.WHEN_FOCUSED).put(
				keyStroke, actionName);
		table.getActionMap().put(actionName, new AbstractAction(actionName) {

					public void actionPerformed(ActionEvent e) {
						fireHelpSelected();
					}

				});
	}
	
	/**
	 * 给请求的事件返回用户选择的行
	 * @see com.callebex.tpexp.tpclient.gui.NotifyIF#getSelectedrows()
	 */
	public int[] getSelectedrows() {
		return table.getSelectedRows();
	}
	
	public String getSearchtext() {
		return searchtablepane.getSearchtext();
	}
	
}
