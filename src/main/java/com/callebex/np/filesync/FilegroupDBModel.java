/*
 * Supplies a DBTableModel with the columns of file-group rows: a numeric primary key filled from a
 * named sequence, a date column and a numeric column.
 */
package com.callebex.np.filesync;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.util.Vector;

public class FilegroupDBModel extends DBTableModel {

	private static final long serialVersionUID = 1L;

	public FilegroupDBModel() {
		super(buildColumns());
	}

	/**
	 * Static so it can run inside the super call, before the object exists; each new model gets
	 * its own freshly built vector.
	 */
	private static Vector<DBColumnDisplayInfo> buildColumns() {
		Vector<DBColumnDisplayInfo> columns = new Vector<DBColumnDisplayInfo>();
		DBColumnDisplayInfo col_filegroupid = new DBColumnDisplayInfo(
				"FILEGROUPID", "number", "FILEGROUPID");
		col_filegroupid.setIspk(true);
		col_filegroupid.setSeqname("np_filegroup_seq");
		
		columns.add(col_filegroupid);
		columns.add(new DBColumnDisplayInfo("CREDATE",
				"date", "CREDATE"));
		columns.add(new DBColumnDisplayInfo("INPUTMANID",
				"number", "INPUTMANID"));
		return columns;
	}
}
