/*
 * Shared painting and UI-installation routines for the editable tables. paintCell draws one cell,
 * either by placing the live editor or by running the cell's renderer. The update methods swap in
 * the custom header and body UI delegates, and updateCellUI applies the alternating and selection
 * backgrounds to a label. The two colours are read from the skin manager once, when the class
 * loads, and are shared by paintCell and updateCellUI.
 */
package com.callebex.tpexp.tpclient.utils;

import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.CLabel;
import com.callebex.np.gui.skin.SkinUIManager;
import com.callebex.tpexp.tpclient.component.CEditabletableUIX;
import com.callebex.tpexp.tpclient.component.CTableheaderUIX;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TableXUIHelper {

	/**
	 * Captured at class load, so these fields do not pick up a later skin change.
	 */
	public static Color cellbggray=SkinUIManager.getInstance().getCellbggray();
	public static Color selectColor=SkinUIManager.getInstance().getSelectcolor();

	/**
	 * 最终单元格绘制
	 */
	public static void paintCell(JTable table,Graphics g, Rectangle cellRect, int row, int column,CellRendererPane  rendererPane){
        boolean isselected=table.isRowSelected(row);
        //paintEditingCell
        if (table.isEditing() && table.getEditingRow()==row &&
                table.getEditingColumn()==column) {
            Component component = table.getEditorComponent();
            component.setBounds(cellRect);
            component.validate();
        }
        else {
            TableCellRenderer renderer = table.getCellRenderer(row, column);
            Component component = table.prepareRenderer(renderer, row, column);
            // Selection is tested per row, so every cell of a selected row gets selectColor,
            // replacing whatever background the renderer set.
            if(isselected){
            	component.setBackground(selectColor);
            }
            rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y,
                    cellRect.width, cellRect.height, true);
        }	
	}

	
	/**
	 * 表头部分UI更新
	 */
	public static void updateTableHeaderUI(CEditTableRowindicate table){
		CTableheaderUIX headerUIX=new CTableheaderUIX();
		table.getTableHeader().setUI(headerUIX);
	}
	/**
	 * 表头部分UI更新
	 */
	public static void updateTableHeaderUI(CEditableTable table){
		CTableheaderUIX headerUIX=new CTableheaderUIX();
		table.getTableHeader().setUI(headerUIX);
	}
	
	/**
	 * 表体部分UI更新
	 * 包括是否高亮选中行
	 */
	public static void updateTableBodyUI(CEditTableRowindicate table,boolean highlightselectedrow){
		CEditabletableUIX bodyUIX=new CEditabletableUIX();
		table.setUI(bodyUIX);
		//一定要重新设置
		table.setHighlightselectedrow(highlightselectedrow);
	}
	
	/**
	 * 表体部分UI更新
	 * 包括是否高亮选中行
	 */
	public static void updateTableBodyUI(CEditableTable table,boolean highlightselectedrow){
		CEditabletableUIX bodyUIX=new CEditabletableUIX();
		table.setUI(bodyUIX);
		//一定要重新设置
		table.setHighlightselectedrow(highlightselectedrow);
	}
	
	/**
	 * 单元格进行背景色的修改及设置
	 */
	public static void updateCellUI(CLabel component,int row,boolean isSelected){
		// Unselected odd rows get the gray background (row 3 gives 3%2==1), while unselected even
		// rows keep whatever background the caller set.
		if(!isSelected){
			if(row%2==1){
				component.setBackground(cellbggray);
				component.setOpaque(true);
			}
		}
		
		if(isSelected){
			component.setOpaque(true);
			component.setBackground(selectColor);
		}
	}
	
}
