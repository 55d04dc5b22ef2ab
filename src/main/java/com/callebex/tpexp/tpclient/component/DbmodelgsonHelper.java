/*
 * Converts the column definitions of a DBTableModel to a JSON string and back, going through
 * SaveableDbcolinfo for each column. Only column definitions are written, not row data.
 */
package com.callebex.tpexp.tpclient.component;

import com.google.gson.Gson;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.util.Vector;

/**
 *   dbmodel的列定义与gson字符串之间的转换
 */

public class DbmodelgsonHelper {

	/**
	 *   dbmodel序列化为字符串
	 */

	public static String  toGson (DBTableModel dbmodel) {
		Saveclass sv = new Saveclass ();
		for (DBColumnDisplayInfo col : dbmodel.getDisplaycolumninfos ()) {
			SaveableDbcolinfo svcol = SaveableDbcolinfo.createFromdbcolinfo (col);
			sv.savecols.add (svcol);
		}

		return new Gson ().toJson (sv);
	}

	public static DBTableModel fromGson (String str) {
		Saveclass sv = new Gson ().fromJson (str, Saveclass.class);
		Vector <DBColumnDisplayInfo> columns = new Vector <DBColumnDisplayInfo> ();

		// Columns come back in the order they were saved and are wrapped in a new DBTableModel.
		for (SaveableDbcolinfo col : sv.savecols) {
			DBColumnDisplayInfo inf = col.toDbcolinfo ();
			columns.add (inf);
		}
		return new DBTableModel (columns);
	}


	public static class Saveclass {
		/**
		 * Initialised here so toGson can add columns at once.
		 */
		public Vector <SaveableDbcolinfo> savecols=new Vector <SaveableDbcolinfo> ();
	}

}
