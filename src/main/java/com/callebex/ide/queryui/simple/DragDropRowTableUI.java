package com.callebex.ide.queryui.simple;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableModel;

/**
 * Table UI that lets the user drag a row to another place. The row is moved in the table model,
 * so the model's row order is the new order.
 */
public class DragDropRowTableUI extends BasicTableUI {

	/** Row pressed, -1 when no drag is going on. */
	int fromRow = -1;

	/** Row the dragged row would go to, -1 until the mouse has left the pressed row. */
	int toRow = -1;

	RowDragHandler dragHandler = new RowDragHandler();

	/**
	 * Runs from the table's constructor (through updateUI), so it only keeps the table.
	 */
	public DragDropRowTableUI(JTable table) {
		// The table field belongs to BasicTableUI, which installUI sets again when the UI is
		// installed.
		this.table = table;
	}

	/**
	 * The drag handler goes in before the basic one, so the drag events it consumes do not start
	 * the table's own drag-and-drop or change the selection.
	 */
	@Override
	protected void installListeners() {
		table.addMouseListener(dragHandler);
		table.addMouseMotionListener(dragHandler);
		super.installListeners();
	}

	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();
		table.removeMouseListener(dragHandler);
		table.removeMouseMotionListener(dragHandler);
	}

	/** Moves row from to row to; the row keeps the selection. */
	void moveRow(int from, int to) {
		// An open editor would write into whatever row lands under it after the move; if it cannot
		// stop, its edit is dropped.
		if (table.isEditing() && !table.getCellEditor().stopCellEditing()) {
			table.getCellEditor().cancelCellEditing();
		}
		((DefaultTableModel) table.getModel()).moveRow(from, from, to);
		table.getSelectionModel().setSelectionInterval(to, to);
		table.scrollRectToVisible(table.getCellRect(to, 0, true));
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
		if (fromRow < 0 || toRow < 0 || toRow == fromRow) {
			return;
		}
		// A line over the target row when moving up, under it when moving down.
		Rectangle r = table.getCellRect(toRow, 0, true);
		int y = toRow < fromRow ? r.y : r.y + r.height - 2;
		g.setColor(Color.BLUE);
		g.fillRect(0, y, table.getWidth(), 2);
	}

	class RowDragHandler extends MouseInputAdapter {

		@Override
		public void mousePressed(MouseEvent e) {
			// Every press starts clean, so a drag that never got its release leaves no stale rows
			// behind.
			fromRow = -1;
			toRow = -1;
			if (e.getButton() == MouseEvent.BUTTON1 && table.isEnabled()) {
				// rowAtPoint gives -1 below the last row, and then no drag starts.
				fromRow = table.rowAtPoint(e.getPoint());
			}
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (fromRow < 0) {
				return;
			}
			int row = table.rowAtPoint(e.getPoint());
			if (row < 0) {
				// Above the table the target becomes the first row, anywhere else outside it the
				// last row.
				row = e.getY() < 0 ? 0 : table.getRowCount() - 1;
			}
			// Once toRow is set it follows the mouse back onto the pressed row too; paint skips
			// the line there.
			if (row != fromRow || toRow >= 0) {
				toRow = row;
				table.repaint();
			}
			e.consume();
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			int from = fromRow;
			int to = toRow;
			fromRow = -1;
			toRow = -1;
			// The indexes were taken during the drag, so to is checked against the row count at
			// release.
			if (from >= 0 && to >= 0 && from != to && to < table.getRowCount()) {
				moveRow(from, to);
			}
			// Repaints even without a move, to clear the drop line.
			table.repaint();
		}
	}
}
