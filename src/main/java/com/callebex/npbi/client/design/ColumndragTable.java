/*
 * Makes a table whose rows can be dragged out: every mouse drag on it starts an export through its
 * own DscolumnTabletransferHandler, which wraps this table in a Tabletransferable for the drop
 * target. Multiple-interval selection lets several separate rows be picked before dragging, and
 * the main method shows the table with an empty three-column model.
 */
package com.callebex.npbi.client.design;

import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.TransferHandler;
import javax.swing.table.TableModel;

/**
 * 可拖出选中行的只读表格
 */
public class ColumndragTable extends CEditableTable {

	private static final long serialVersionUID = 1L;

	DscolumnTabletransferHandler transferHandler = null;

	public ColumndragTable(TableModel dm) {
		super(dm);
		this.setDragEnabled(true);
		// The handler keeps a reference to this table and builds its transferable from that
		// reference, not from the dragged component.
		transferHandler = new DscolumnTabletransferHandler(this);
		this.setTransferHandler(transferHandler);
		// Drags are started by hand from motion events instead of relying only on Swing's built-in
		// drag gesture.
		this.addMouseMotionListener(new ColumnDragListener());
		getSelectionModel().setSelectionMode(
				DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setReadonly(true);
	}

	class ColumnDragListener implements MouseMotionListener {

		public void mouseDragged(MouseEvent e) {
			// The handler is read through getTransferHandler(), so a handler set later replaces
			// this one here too; MOVE is accepted because the handler's getSourceActions returns
			// COPY_OR_MOVE.
			getTransferHandler().exportAsDrag(ColumndragTable.this, e,
					TransferHandler.MOVE);
			// Marks the event consumed so that later listeners which check isConsumed() skip it.
			e.consume();
		}

		public void mouseMoved(MouseEvent e) {
		}
	}

	public static void main(String args[]) {

		JFrame f = new JFrame();

		// Three varchar column descriptors define the demo model's columns.
		Vector dcs = new Vector();
		dcs.add(new DBColumnDisplayInfo("title", "varchar", "列中文名"));
		dcs.add(new DBColumnDisplayInfo("colname", "varchar", "列名"));
		dcs.add(new DBColumnDisplayInfo("coltype", "varchar", "类型"));

		DBTableModel dm = new DBTableModel(dcs);

		f.getContentPane()
				.add(new JScrollPane(new ColumndragTable(dm)));
		f.pack();
		f.setVisible(true);
	}

}
