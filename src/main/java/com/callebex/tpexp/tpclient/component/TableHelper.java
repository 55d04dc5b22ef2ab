/*
 * Connects DesignablePaneHelper's help and value-setting steps to a CEditableTable. Help listeners
 * are attached to a column's text-field editor through ValueChangeBridge, which forwards each edit
 * together with its column name. Before a value is set, the table's editing is stopped. Afterwards
 * every registered CellValueHovSetListener is told the current row, and then editing moves to the
 * next cell. The table's original model is captured at construction as orgdbmodel.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.np.communicate.NVPair;
import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.CFormatTextField;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.ValueChangeListener;
import com.callebex.tpexp.tpclient.listener.CellValueHovSetListener;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;

public class TableHelper extends DesignablePaneHelper{
	CEditableTable table ;
	Vector<CellValueHovSetListener> cellValueListeners = new Vector<CellValueHovSetListener>();
	public TableHelper(CEditableTable table){
		this.table = table;
		this.orgdbmodel = table.getDbmodel();
	};
	
	class ValueChangeBridge implements ValueChangeListener{
		TextfieldEditingListener listener;
		String columnName;
		
		public ValueChangeBridge(String columnName, TextfieldEditingListener listener) {
			super();
			this.columnName = columnName;
			this.listener = listener;
		}

		@Override
		public void valueChanged(JComponent comp,String newvalue) {
			listener.editing(columnName, newvalue);
		}
		
	};
	
	@Override
	public void addHelpListener(String colname, String helppagename,
			String helpcompname, Vector<NVPair> columnmap, Vector<NVPair> wheres) {
		
		// Only columns whose editor is a CFormatTextField get a listener; other editor types are
		// left without help.
		DBColumnDisplayInfo dbinfo = table.getDbmodel().getDBColumnDisplayInfo(colname);
		JComponent compx =dbinfo.getEditComponent();
		if(compx instanceof CFormatTextField){
			CFormatTextField comp = (CFormatTextField)compx;
			TextfieldEditingListener listener = new TextfieldEditingListener(colname, helppagename, helpcompname, columnmap, wheres);
			comp.addEditinglistener(new ValueChangeBridge(colname,listener));
		}
	}
	
	public void addHelpListener(String colname,CFormatTextField comp, String helppagename,
			String helpcompname, Vector<NVPair> columnmap, Vector<NVPair> wheres) {
		
		TextfieldEditingListener listener = new TextfieldEditingListener(colname, helppagename, helpcompname, columnmap, wheres);
		// Unlike the overload above, this one also gives the listener the field as its focus
		// component and registers the listener for focus events.
		listener.setFocuscomp(comp);
		comp.addEditinglistener(new ValueChangeBridge(colname,listener));
		comp.addFocusListener(listener);
	}

	@Override
	protected void onValueChangedHandler(Vector<NVPair> columnmap) {
		
	}

	@Override
	protected int getCurrentdbmodelrow() {
		return table.getRow();
	}
	
	@Override
	protected void beforevalueSetted(){
		//停止编辑
		table.stopEdit();
	}
	
	@Override
	protected void aftervalueSetted(){
		//激发回调事件
		Enumeration<CellValueHovSetListener> enumeration = cellValueListeners.elements();
		// Listeners fire in registration order with the row from getCurrentdbmodelrow, and
		// editnext runs only after all of them return.
		while(enumeration.hasMoreElements()){
			enumeration.nextElement().fireCellvalueChg(table, this.getCurrentdbmodelrow());
		}
		
		table.editnext();
	};

	public void addCellValueHovSetListener(CellValueHovSetListener l){
		// Duplicates are rejected by equals, so a listener added twice still fires once per value
		// set.
		if(!cellValueListeners.contains(l)){
			cellValueListeners.add(l);
		}
	}
	
	public CEditableTable getTable(){
		return table;
	}
	
	
};
