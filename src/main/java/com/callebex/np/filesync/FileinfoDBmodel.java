/*
 * Gives a DBTableModel four varchar columns matching Fileinfo's fields: path, last-modified time,
 * size and MD5.
 */
package com.callebex.np.filesync;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.util.Vector;

public class FileinfoDBmodel extends DBTableModel {

	/**
	 * Filled once by the static block at class load; the same vector object is handed to the
	 * superclass of every instance.
	 */
	static Vector<DBColumnDisplayInfo> columns = new Vector<DBColumnDisplayInfo>();
	static {
		columns.add(new DBColumnDisplayInfo("path",
				"varchar", "文件路径"));
		columns.add(new DBColumnDisplayInfo("lastmodifytime",
				"varchar", "文件路径"));
		columns.add(new DBColumnDisplayInfo("filesize",
				"varchar", "大小"));
		columns.add(new DBColumnDisplayInfo("md5", "varchar",
				"md5"));
	}

	public FileinfoDBmodel() {
		super(columns);
	}

}
