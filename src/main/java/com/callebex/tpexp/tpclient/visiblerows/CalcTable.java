/*
 * A table that reports which rows currently intersect its viewport, testing only the columns named
 * at construction.
 */
package com.callebex.tpexp.tpclient.visiblerows;

import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * 可以计算显示行号的表格
 *
 */
public class CalcTable extends CEditTableRowindicate  {
	
	int[] colIndexes;
	
	public CalcTable(DBTableModel dm, String[] colnames) {
		super(dm);
		colIndexes = new int[colnames.length];
		int index=0;
		for(String name : colnames){
			int modelindex = dm.getColumnindex(name);
			// Names are resolved to view indexes once, here, so a column moved later is still
			// tested at its old view position.
			colIndexes[index] = super.convertColumnIndexToView(modelindex);
			index++;
		}
	}

	/**
	 * 返回显示行
	 */
	public List<Integer> getVisibleRows(){
		//返回所有可见行
		List<Integer> rows =new ArrayList();
		Rectangle visibleRect = this.getVisibleRect();
		boolean hasvisible = false;
		// Visible rows are contiguous, so the scan stops at the first invisible row after a
		// visible one. With rows 40 to 60 on screen, for example, it checks rows 0 to 61 and
		// returns 40 to 60.
		for (int row = 0; row < this.getRowCount(); row++) {
			boolean rowvisible=false;
			for(int col : colIndexes){
				Rectangle cellrect = getCellRect(row,col,false);
				// 只要有部分区域存在就可以了
				if (cellrect.intersects(visibleRect)){
					rowvisible=true;
					break;
				}
			}
			if(rowvisible){//可见
				rows.add(row);
				hasvisible=true;
			}
			else if(hasvisible){//不可见,且已经有可见了,说明已经遍历了所有可见范围
				logger.debug("提前退出已经过了显示区域了,maxrow="+row);	
				break;
			}
		}
		return rows;

	}
}
