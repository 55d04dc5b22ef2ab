package com.callebex.np.gui.control;

import com.callebex.np.communicate.RecordTrunk;

/**
 * A DBTableModel for a table with a totals row: it shares the rows and column infos of the
 * wrapped model and shows one more row, at getDbmodel().getRowCount(), holding the sums of the
 * calcsum columns (sumflag 9999, never editable).
 */
public class Sumdbmodel extends DBTableModel {
	DBTableModel dbmodel;
	RecordTrunk sumrec;

	public Sumdbmodel(DBTableModel dbmodel) {
		super(dbmodel.getDisplaycolumninfos());
		this.dbmodel = dbmodel;
		// The row vector is shared, not copied: rows added to or removed from dbmodel show here,
		// and sumrec is never in it.
		dataVector = dbmodel.getDataVector();
		// One cell per column of the shared column infos.
		sumrec = new RecordTrunk(getColumnCount());
		sumrec.setDbstatus(RecordTrunk.DBSTATUS_SAVED);
		sumrec.setSumflag(RecordTrunk.SUMFLAG_SUMMARY);
		calcSum();
	}

	public DBTableModel getDbmodel() {
		return dbmodel;
	}

	public int getRowCount() {
		// DefaultTableModel's constructor asks before dbmodel is set
		if (dbmodel == null)
			return super.getRowCount();
		// For example, 5 data rows give 6; row 5 is the totals row.
		return dbmodel.getRowCount() + 1;
	}

	public RecordTrunk getRecordThunk(int rowindex) {
		if (rowindex == dbmodel.getRowCount())
			return sumrec;
		return dbmodel.getRecordThunk(rowindex);
	}

	public boolean isCellEditable(int row, int column) {
		if (row == dbmodel.getRowCount())
			return false;
		return super.isCellEditable(row, column);
	}

	/** recomputes the totals row (TablecompBase.refreshCalcSum) */
	public void fireDatachanged() {
		// Sums are recomputed before the event fires, so the repaint shows the new totals.
		calcSum();
		int row = dbmodel.getRowCount();
		fireTableRowsUpdated(row, row);
	}

	void calcSum() {
		for (int i = 0; i < displaycolumninfos.size(); i++) {
			DBColumnDisplayInfo info = displaycolumninfos.elementAt(i);
			if (info.isCalcsum())
				sumrec.setValueAt(i, dbmodel.sum(info.getColname()).toPlainString());
		}
	}
}
