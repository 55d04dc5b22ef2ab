/*
 * A table over the given model that hands HOV column filter lookups and current-row changes to the
 * Compbase it was built with, so that component must be set before either call.
 */
package com.callebex.tpexp.tpclient.smart.editcomp;

import com.callebex.tpexp.tpclient.component.Compbase;
import com.callebex.tpexp.tpclient.component.MergerrowTable;

import javax.swing.table.TableModel;

/**
 * 可编辑的表格，需实现回调函数
 */
public class CEditHovTable extends MergerrowTable {
	private static final long serialVersionUID = 1L;

	Compbase compbase = null;

	public CEditHovTable(Compbase comp, TableModel dm) {
		super(dm);
		compbase = comp;
	}

	// HOV列过滤条件获取，上层需要实现这一接口
	public String getHovOtherWheres(String colname) {
		return compbase.getHovOtherWheres(colname);
	}

	protected void setComprow(int row) {
		compbase.setRow(row);
	}
}
