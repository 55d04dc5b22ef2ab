/*
 * Rebuilds a table's visible columns from a text file named after the component, stored under
 * classes/自定义界面. Each line holds five comma-separated fields: name, id, visible flag, width and
 * one more. One constructor targets a TablecompBase for redrawtable, and the other targets a
 * CEditTableRowindicate for redrawZxtable; both methods run the same steps.
 */
package com.callebex.tpexp.tpclient.tablecoldishide;

import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CTable;
import com.callebex.tpexp.tpclient.component.TablecompBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

public class RedrawTableColDis {
	TablecompBase tableComp;
	String compName;
	String customUiDir = "classes/自定义界面";
	CEditTableRowindicate zxTable;
	
	public RedrawTableColDis(TablecompBase tablecomp, String compname){
		tableComp = tablecomp;
		compName = compname;
	}

	public RedrawTableColDis(CEditTableRowindicate table, String compname){
		zxTable = table;
		compName = compname;
	}
	
	/**
	 * Autosize stays on when no file exists, because the method returns before the final reset.
	 */
	public void redrawtable(){
		tableComp.getTable().setAutosize(true);
		File uiFile = new File(customUiDir,compName+".txt");
		if (!uiFile.exists()) return;
		//先清空所有列
		TableColumnModel tcm = tableComp.getTable().getColumnModel();
		// Removing from the last index down keeps the lower indexes valid as columns are removed.
		for(int i = tcm.getColumnCount() -1; i >=0; i--){
			tableComp.getTable().removeColumn(tcm.getColumn(i));
		}
		try {
			BufferedReader buffRead = new BufferedReader(new FileReader(uiFile));
			String lineTxt = null;
			HashMap mperwidth = new HashMap();
			mperwidth.clear();
			while((lineTxt = buffRead.readLine()) != null){
				String[] detail = lineTxt.split(",");
				String colname = detail[0];
				String colid = detail[1];
				String colVisible = detail[2];
				String colwidth = detail[3];
				String colSelected = detail[4];
				// Any flag other than "F" shows the column. A line with fewer than five fields
				// throws, the exception is printed, and the columns added so far remain.
				if(colVisible.equals("F")) continue;
				
				tableComp.getTable().addColumn(colid);
				int index = tableComp.getTable().getColumnviewindex(colid);
				tcm.getColumn(index).setHeaderValue(colname);
				tcm.getColumn(index).setPreferredWidth(Integer.valueOf(colwidth));
				mperwidth.put(index, colwidth);
				
			}
			autoResizeTable(tableComp.getTable());
			tableComp.getTable().tableChanged(new TableModelEvent(tableComp.getDbmodel()));
			// Reapplying the stored widths after the resize and the model event makes the file's
			// widths the final preferred widths.
			Iterator it = mperwidth.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry en = (Map.Entry)it.next();
				tcm.getColumn((Integer)en.getKey()).setPreferredWidth(Integer.valueOf((String)en.getValue()));
			}
			tableComp.getTable().setAutosize(false);
		} catch (Exception e) {
			e.printStackTrace();

		}
		
	}
	
	public void redrawZxtable(){
		zxTable.setAutosize(true);
		File uiFile = new File(customUiDir,compName+".txt");
		if (!uiFile.exists()) return;
		//先清空所有列
		TableColumnModel tcm = zxTable.getColumnModel();
		for(int i = tcm.getColumnCount() -1; i >=0; i--){
			zxTable.removeColumn(tcm.getColumn(i));
		}
		try {
			BufferedReader buffRead = new BufferedReader(new FileReader(uiFile));
			String lineTxt = null;
			HashMap mperwidth = new HashMap();
			mperwidth.clear();
			while((lineTxt = buffRead.readLine()) != null){
				String[] detail = lineTxt.split(",");
				String colname = detail[0];
				String colid = detail[1];
				String colVisible = detail[2];
				String colwidth = detail[3];
				String colSelected = detail[4];
				if(colVisible.equals("F")) continue;
				
				zxTable.addColumn(colid);
				int index = zxTable.getColumnviewindex(colid);
				tcm.getColumn(index).setHeaderValue(colname);
				tcm.getColumn(index).setPreferredWidth(Integer.valueOf(colwidth));
				mperwidth.put(index, colwidth);
				
			}
			autoResizeTable(zxTable);
			zxTable.tableChanged(new TableModelEvent(zxTable.getDbmodel()));
			Iterator it = mperwidth.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry en = (Map.Entry)it.next();
				tcm.getColumn((Integer)en.getKey()).setPreferredWidth(Integer.valueOf((String)en.getValue()));
			}
			zxTable.setAutosize(false);
		} catch (Exception e) {
			e.printStackTrace();

		}
		
	}
	
	/**
	 * Columns fill the parent when their total fits inside it; otherwise resizing is turned off so
	 * the table can be wider than its parent. The second autoSize then runs under the chosen mode.
	 */
	private void autoResizeTable(CTable table){
		table.autoSize();
		
		if (computeTableWidth(table) < table.getParent().getSize().width)
			table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		else {
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
		table.autoSize();
	}
	
	/**
	 * For columns of 100 and 80 and a table preferred width of 180, this returns 1 + 180 + 180 =
	 * 361, which selects subsequent-column resizing in a 400-wide parent.
	 */
	private int computeTableWidth(CTable table){
		int numcols = table.getColumnCount();
		int twidth = 1;
		for (int j = 0; j < numcols; j++) {
			twidth += table.getColumnModel().getColumn(j).getPreferredWidth();
		}
		return twidth + table.getPreferredSize().width;
	}
}
