/*
 * Recalculates the table's visible rows when a scrollbar settles. It ignores events fired while
 * the knob is still being dragged and skips an empty visible set. Otherwise it closes any open
 * cell editor, then passes the visible row numbers to the calculator.
 */
package com.callebex.tpexp.tpclient.visiblerows;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.List;

/**
 * 当滚动条调整的时候进行行数的计算
 *
 */
public class AdjustmentHander implements AdjustmentListener {
	CalcTable table;
	TableCalcIF calcer;
	
	public AdjustmentHander(CalcTable table,TableCalcIF calcer){
		this.table=table;
		this.calcer=calcer;
	}
	public void adjustmentValueChanged(AdjustmentEvent e) {
		if(e.getValueIsAdjusting())//正在调整时不处理
			return;
		List<Integer> rows=table.getVisibleRows();
		if(rows.size()==0)
			return;
		table.stopEdit();
		calcer.calc(rows);
	}
}
