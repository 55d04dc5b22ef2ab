/*
 * Implementers receive the editable table and the index of the row whose cell changed.
 */
package com.callebex.tpexp.tpclient.listener;

import com.callebex.np.gui.control.CEditableTable;

/**
 * 表格单元格值改变时的回调接口。
 */
public interface CellValueHovSetListener {
    public void fireCellvalueChg(CEditableTable table, int row);
}
