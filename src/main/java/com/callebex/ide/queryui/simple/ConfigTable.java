/*
 * Shows query-condition rows from a DBTableModel in an editable table with a row-drag UI. It hides
 * the col, flag, coltype and edittype columns from view but still reads the last two from the
 * model. The op column is edited through one shared combo box, which is refilled each time an op
 * cell starts editing with the operators that fit that row's edittype and coltype.
 */
package com.callebex.ide.queryui.simple;

import com.callebex.np.gui.control.CComboBox;
import com.callebex.np.gui.control.CComboBoxModel;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;

public class ConfigTable  extends CEditTableRowindicate{
	private static final long serialVersionUID = 1L;
	/**
	 * Comma-separated operator lists. Split on commas, NUMBEROP gives 8 entries and STRINGOP gives
	 * 10, and each entry is used as both key and value.
	 */
	public static final String STRINGOP = "匹配,模糊,=,列为in,>,>=,<,<=,<>,范围";
	public static final String NUMBEROP = "=,列为in,>,>=,<,<=,<>,范围";
	public static final String DATEOP = "范围,=";	
	public static final String COMBOOP = "列举";	
	
	DBTableModel dbModel=null;
	
	DBColumnDisplayInfo opInfo = null;
	
	/**
	 * One combo is shared by every op cell, and fillOpChoices replaces its model on each edit.
	 */
	CComboBox opComboBox =new CComboBox(new CComboBoxModel(createKeyValueModel(), "key","value"));
	
	public ConfigTable(DBTableModel dm){
		super(dm);
		dbModel = dm;
		
		//隐藏不需显示的列
		removeColumn("col");
		removeColumn("flag");
		removeColumn("coltype");
		removeColumn("edittype");
		
		opInfo = dm.getColumninfo("op");
		// The op model index is converted to its current view index, which no longer matches the
		// model index once columns are hidden.
		getColumnModel().getColumn(convertColumnIndexToView(dm.getColumnindex("op"))).setCellEditor(new OpCellEditor(opComboBox, opInfo));		
	}
	
	//更新界面时换用支持拖拽行的UI
	public void updateUI() {
		super.updateUI();
        setUI(new DragDropRowTableUI(this)); 
    }		
	class OpCellEditor extends CEditableTable.Tablecelleditor {
		private static final long serialVersionUID = 1L;

		public OpCellEditor(JComboBox box, DBColumnDisplayInfo info) {
			super(box, info);
		}
		
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
			System.out.println(ConfigTable.this.getUI());
			// Maps the view column back to the model before reading its name. Only the op column
			// triggers a refill, and the refill happens before the parent builds the editor
			// component.
			int colindex = convertColumnIndexToModel(column);
			String colname= dbModel.getDBColumnName(colindex);
			if(colname.equals("op"))
				fillOpChoices(row);			
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}			
	}	

	public boolean getDragEnabled() {
		return true;
	}
	
	/**
	 * Builds an empty two-column model whose column names match the key and value fields passed to
	 * CComboBoxModel.
	 */
	DBTableModel createKeyValueModel() {
		Vector columns = new Vector();
		columns.add(new DBColumnDisplayInfo("key","varchar","key"));
		columns.add(new DBColumnDisplayInfo("value","varchar","value"));
		return new DBTableModel(columns);
	}
	/**
	 * 根据所选行的数据类型，填充查询条件表达式
	 * @param rowindex
	 */
	private void fillOpChoices(int rowindex){
		//清空原有的选项
		CComboBoxModel cm  = (CComboBoxModel) opComboBox.getModel();
		cm.getDbmodel().freeMemory();
		cm = new CComboBoxModel(createKeyValueModel(), "key","value");
		DBTableModel m = cm.getDbmodel();
		m.clearAll();
		String coltype= dbModel.getItemValue(rowindex,"coltype");
		String edittype = dbModel.getItemValue(rowindex,"edittype");
		// The combobox edittype is checked first, so it wins over any coltype. Then number is
		// checked, then date, and any other coltype gets the string list; for example, a number
		// row gets 8 options.
		if(edittype.equals("combobox")){
			int row= m.getRowCount();			
			m.appendRow();
			m.setItemValue(row,0, "枚举");
			m.setItemValue(row,1, "枚举");					
		}
		else if(coltype.equals("number")){			
			String[] ops = NUMBEROP.split(",");
			for(String op:ops){
				int row = m.getRowCount();
				m.appendRow();
				m.setItemValue(row,0, op);
				m.setItemValue(row,1, op);
			}
		}
		else if(coltype.equals("date")){			
			int row = m.getRowCount();
			m.appendRow();
			m.setItemValue(row,0, "范围");
			m.setItemValue(row,1, "范围");
		}
		else{
			String[] ops = STRINGOP.split(",");
			for(String op:ops){
				int row = m.getRowCount();
				m.appendRow();
				m.setItemValue(row,0, op);
				m.setItemValue(row,1, op);
			}			
		}	
		// Swapping in the newly filled model means the editor opened for this row shows only this
		// row's choices.
		opComboBox.setModel(cm);	
	}
}
