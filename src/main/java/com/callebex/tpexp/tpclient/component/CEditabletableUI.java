/*
 * Replaces BasicTableUI painting: it works out the rows and columns that the clip touches, draws
 * their grid lines, then hands each cell to TableXUIHelper.paintCell with the shared renderer
 * pane, which it empties at the end.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.tpexp.tpclient.utils.TableXUIHelper;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * 表体UI: paints the grid, then every visible cell through TableXUIHelper.paintCell, which gives
 * a selected row the skin's select colour.
 */
public class CEditabletableUI extends BasicTableUI {

	public CEditabletableUI() {
	}

	public void paint(Graphics g, JComponent c) {
		Rectangle clip = g.getClipBounds();
		if (table.getRowCount() <= 0 || table.getColumnCount() <= 0 || clip == null)
			return;
		Point upperLeft = clip.getLocation();
		Point lowerRight = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);
		int rMin = table.rowAtPoint(upperLeft);
		int rMax = table.rowAtPoint(lowerRight);
		// rowAtPoint gives -1 for a point outside the rows, so a clip starting above them begins
		// at row 0 and one reaching below them ends at the last row; columns are treated the same
		// way.
		if (rMin < 0)
			rMin = 0;
		if (rMax < 0)
			rMax = table.getRowCount() - 1;
		int cMin = table.columnAtPoint(upperLeft);
		int cMax = table.columnAtPoint(lowerRight);
		if (cMin < 0)
			cMin = 0;
		if (cMax < 0)
			cMax = table.getColumnCount() - 1;

		paintGrid(g, rMin, rMax, cMin, cMax);
		for (int row = rMin; row <= rMax; row++) {
			for (int col = cMin; col <= cMax; col++) {
				Rectangle cellRect = table.getCellRect(row, col, false);
				TableXUIHelper.paintCell(table, g, cellRect, row, col, rendererPane);
			}
		}
		// Drops the renderer components that cell painting added, so none stay in the pane after
		// the paint.
		rendererPane.removeAll();
	}

	/**
	 * Each line runs along the bottom or right edge of a cell: y starts at the area's top and adds
	 * each row's height, e.g. rows of 16 and 20 pixels from y=0 give lines at 15 and 35.
	 */
	private void paintGrid(Graphics g, int rMin, int rMax, int cMin, int cMax) {
		g.setColor(table.getGridColor());
		Rectangle first = table.getCellRect(rMin, cMin, true);
		Rectangle last = table.getCellRect(rMax, cMax, true);
		Rectangle area = first.union(last);
		if (table.getShowHorizontalLines()) {
			int y = area.y;
			for (int row = rMin; row <= rMax; row++) {
				y += table.getRowHeight(row);
				g.drawLine(area.x, y - 1, area.x + area.width - 1, y - 1);
			}
		}
		if (table.getShowVerticalLines()) {
			int x = area.x;
			for (int col = cMin; col <= cMax; col++) {
				x += table.getColumnModel().getColumn(col).getWidth();
				g.drawLine(x - 1, area.y, x - 1, area.y + area.height - 1);
			}
		}
	}
}
