/*
 * Builds a table component from a CompModel and keeps its per-component merge-row settings in a
 * JSON file. createComp makes the data model, applies help lookups and model processing, and wraps
 * the model in a sum model when any column sums. It then hides hidden columns and orders and sizes
 * columns following the model's TableCol list. After the editor is attached, loadAdvanceprop
 * restores merge settings and setSumdbModel writes the total label into the sum row.
 * saveAdvanceprop writes the same Saveclass shape that loadAdvanceprop reads.
 */
package com.callebex.tpexp.tpclient.component;

import com.google.gson.Gson;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.Sumdbmodel;
import com.callebex.tpexp.tpclient.hov.CompHovHelp;
import com.callebex.tpexp.tpclient.smart.editcomp.CEditHovTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 普通压缩表格
 * 
 *
 */
public class Tablecomp extends TablecompBase {
	public static Tablecomp createComp(CompModel compmodel) {
		Tablecomp tablecomp = new Tablecomp();
		
		tablecomp.compname = compmodel.getCompname();
		tablecomp.compdesc = compmodel.getCompdesc();
		
		tablecomp.comptype = compmodel.getComptype();
		tablecomp.dbtablename = compmodel.getDbtablename();
		tablecomp.dbviewname = compmodel.getDbviewname();
		
		DBTableModel dbm = new DBTableModel(compmodel.getInfos());
		new CompHovHelp().SetcompHov(dbm, compmodel);
		
		compmodel.process(dbm);
		DBTableModel sumdm = null;
		// A sum model is added only when a displayed column has calcsum set. Otherwise the table
		// uses the plain model, and the later setSumdbModel call returns early.
		if(tablecomp.checkIfaddSumdm(dbm)){
			sumdm = new Sumdbmodel(dbm);
		}
		
		if(sumdm==null){
			sumdm = dbm;
		}
		tablecomp.setssumdm(sumdm);
		CEditTableRowindicate table = new CEditHovTable(tablecomp, sumdm);
		CEdittableScrollpane comp = new CEdittableScrollpane(table);
		table.initRowhead();
		// 隐藏不需要显示的列
		for (DBColumnDisplayInfo dbcolinfo : compmodel.getInfos()) {
			if (dbcolinfo.isHide()) {
				//将table对应的column删除
				table.removeColumn(dbcolinfo.getColname());
			}
		}
		//按列标题建立column索引
		HashMap<String,TableColumn> columnmap = new HashMap<String,TableColumn>();
		TableColumnModel model = table.getColumnModel();
		Enumeration<TableColumn> columns = model.getColumns();
		while(columns.hasMoreElements()){
			TableColumn column = columns.nextElement();
			// Keyed by header title, so when two columns share a title only the later one is kept.
			columnmap.put(column.getHeaderValue().toString(),column);
		}
		//下面进行排序
		int moveto=0;
		// Each listed column is moved to the next slot in list order. E.g. view order a,b,c with
		// list [b,a] moves b from index 1 to 0, giving b,a,c; a then already sits at 1, so it is
		// not moved.
		for(TableCol tablecol:compmodel.getTablecols()){
			DBColumnDisplayInfo dbcolinfo = table.getDbmodel().getColumninfo(tablecol.colname);
			TableColumn column=columnmap.get(dbcolinfo.getTitle());
			// A positive entry width applies the column info's configured width; a zero or
			// negative entry width gives 65.
			if(tablecol.width>0){
				column.setPreferredWidth(dbcolinfo.getTablecolumnwidth());
			}else{
				column.setPreferredWidth(65);
			}
			int moveidx=model.getColumnIndex(column.getIdentifier());
			if(moveidx!=moveto){
				table.moveColumn(moveidx, moveto);
			}
			moveto++;
		}
		//下面清空
		columnmap.clear();
		
		
		tablecomp.setEditcomp(comp);
		
		//加载保存的合并行设置
		tablecomp.loadAdvanceprop();
		
		tablecomp.setSumdbModel(dbm,sumdm);
		
		return tablecomp;
	}
	
	/**
	 * 确实是否需要添加sumdm
	 * @param dm
	 */
	public boolean checkIfaddSumdm(DBTableModel dm){
		Vector cols = dm.getDisplaycolumninfos();
		boolean foundcalsumcol = false;
		Enumeration eles = cols.elements();
		while(eles.hasMoreElements()){
			if(((DBColumnDisplayInfo)eles.nextElement()).isCalcsum()){
				foundcalsumcol = true;
				break;
			}
			
		}
		if(foundcalsumcol){
			return true;
		}else{
			return false;
		}
	}
	
	public void setSumdbModel(DBTableModel dm,DBTableModel sumdm){
		if(!checkIfaddSumdm(dm)){
			return;
		}
		//在sum中加入合计,从原始的哪个位置添加
		//1、得到第一列对应的字段名
		TableColumn col = table.getColumnModel().getColumn(0);
		// The first view column's editor must be a CEditableTable.Tablecelleditor, and its column
		// name locates the label slot in dm. E.g. if the first view column is qty at dm index 2,
		// the label goes into sumdm row 0, column 2.
		DBColumnDisplayInfo thecol = ((CEditableTable.Tablecelleditor)col.getCellEditor()).getDBColumnDisplayInfo();
		//2、在dm中的列索引
		int firstcolidx = dm.getColumnindex(thecol.getColname());
		//3、设置到sum中
		sumdm.getRecordThunk(0).setValueAt(firstcolidx, "合计");
	}
	
	public class Saveclass{
		public String mergerrowkeycolname = "";
		public HashMap<String,String> mergerrowcols = null;
	}
	/**
	 * Created on first request and reused afterwards.
	 */
	TablecompadvSetuppane advSetupPane = null;
	@Override
	public JComponent getAdvanceEditpane(){
		if(advSetupPane == null){
			advSetupPane = new TablecompadvSetuppane(this);
		}
		return advSetupPane;
	}
	protected void loadAdvanceprop() {
		File savefile = CompFactory.getCompsavefile(compname,".table");
		if(savefile==null||!savefile.exists()){
			return;
		}
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(savefile));
			
			
			Gson gson = new Gson();
			// Only the first line is read, matching the single line saveAdvanceprop prints.
			String readLine = br.readLine();
			Tablecomp.Saveclass stored = gson.fromJson(readLine, Tablecomp.Saveclass.class);
			
			// Any failure, including a table that is not a MergerrowTable, is caught and logged
			// rather than thrown.
			MergerrowTable mergertble = (MergerrowTable) this.getTable();
			mergertble.setMergercols(stored.mergerrowcols);
			mergertble.setMergerkeycol(stored.mergerrowkeycolname);
		} catch (Exception e) {
			logger.error("error", e);
		} finally{
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void saveAdvanceprop(){
		Tablecomp.Saveclass stored = new Tablecomp.Saveclass();
		MergerrowTable mergertble = (MergerrowTable) this.getTable();
		stored.mergerrowcols=mergertble.getMergercols();
		stored.mergerrowkeycolname=mergertble.getMergerkeycol();
		
		Gson gson = new Gson();
		String readLine = gson.toJson(stored);
		
		File savefile = CompFactory.getCompsavefile(compname,".table");
		
		PrintWriter wr = null;
		try {
			// Replaces any previous file content with one JSON line; errors are logged, not
			// thrown.
			wr = new PrintWriter(new FileWriter(savefile));
			wr.println(readLine);
			
		} catch (Exception e) {
			logger.error("error", e);
		} finally{
			if (wr != null) {
				wr.close();
			}
		}
	}
	
	
}
