package com.callebex.np.gui.control;

import com.callebex.np.communicate.CommandFactory;
import com.callebex.np.communicate.RecordTrunk;
import com.callebex.np.communicate.RecordTrunkV2;
import com.callebex.np.util.ILargequerycallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

/**
 * The table model of the client: DBTableModelV2 whose rows are RecordTrunk. Its own stream
 * layout is V3 (rows carry current values only); the V2 layout stays readable and writable.
 */
public class DBTableModel extends DBTableModelV2 {

	/**
	 * Empty model for readData to fill: the column infos come from the stream.
	 */
	public DBTableModel() {
	}

	public DBTableModel(Vector<DBColumnDisplayInfo> displaycolumninfos) {
		super(displaycolumninfos);
	}

	/**
	 * The column's title, also for a model read from a stream (finishBuild names the columns
	 * only for a model built from its column infos).
	 */
	public String getColumnName(int column) {
		return displaycolumninfos.elementAt(column).getTitle();
	}

	/**
	 * Rows made by the base class come from here, so the RecordTrunk casts in getRecordThunk,
	 * appendRow and insertRecord hold only while this returns a RecordTrunk.
	 */
	protected RecordTrunkV2 newRecord(int fieldcount) {
		return new RecordTrunk(fieldcount);
	}

	/**
	 * The casts in getModifiedData and copyStruct hold only if the base class builds its copies
	 * through this method.
	 */
	protected DBTableModelV2 newModel(Vector<DBColumnDisplayInfo> infos) {
		return new DBTableModel(infos);
	}

	public RecordTrunk getRecordThunk(int rowindex) {
		return (RecordTrunk) super.getRecordThunk(rowindex);
	}

	public RecordTrunk appendRow() {
		return (RecordTrunk) super.appendRow();
	}

	public RecordTrunk insertRecord(int row) {
		return (RecordTrunk) super.insertRecord(row);
	}

	public DBTableModel getModifiedData() {
		return (DBTableModel) super.getModifiedData();
	}

	public DBTableModel copyStruct() {
		return (DBTableModel) super.copyStruct();
	}

	// ******************** stream layouts ********************

	public void writeData(OutputStream out) throws Exception {
		writeDataV3(out);
	}

	public void readData(InputStream in) throws Exception {
		readDataV3(in);
	}

	/**
	 * short ncol, ncol column infos, short nrow, nrow RecordTrunk (V3) records, short morepages.
	 */
	public void writeDataV3(OutputStream out) throws Exception {
		writeBody(out, true);
	}

	public void readDataV3(InputStream in) throws Exception {
		readBody(in, true);
	}

	/** as writeDataV3, with V2 records (each value followed by its database value) */
	public void writeDataV2(OutputStream out) throws Exception {
		writeBody(out, false);
	}

	public void readDataV2(InputStream in) throws Exception {
		readBody(in, false);
	}

	private void writeBody(OutputStream out, boolean v3) throws Exception {
		// Field order (columns, row count, rows, morepages) must match readBody exactly.
		CommandFactory.writeShort(displaycolumninfos.size(), out);
		for (DBColumnDisplayInfo info : displaycolumninfos)
			info.writeData(out);
		CommandFactory.writeShort(getRowCount(), out);
		for (int i = 0; i < getRowCount(); i++) {
			if (v3)
				getRecordThunk(i).writeData(out);
			else
				getRecordThunk(i).writeDataV2(out);
		}
		CommandFactory.writeShort(morepages, out);
	}

	/**
	 * Like DBTableModelV2.readData: the column infos are replaced, the rows appended.
	 */
	private void readBody(InputStream in, boolean v3) throws Exception {
		int n = CommandFactory.readShort(in);
		if (displaycolumninfos == null)
			displaycolumninfos = new Vector<DBColumnDisplayInfo>();
		// Only the column infos are reset; rows already in the model stay and the read ones are
		// added after them.
		displaycolumninfos.clear();
		for (int i = 0; i < n; i++) {
			DBColumnDisplayInfo dcd = new DBColumnDisplayInfo("", "");
			dcd.readData(in);
			displaycolumninfos.add(dcd);
		}
		int k = CommandFactory.readShort(in);
		for (int i = 0; i < k; i++)
			addRecord(v3 ? RecordTrunk.readData(in) : RecordTrunk.readDataV2(in));
		morepages = CommandFactory.readShort(in);
	}

	/**
	 * Binds a downloaded large query (a deflated readData header, then records up to the end
	 * marker) into this model by column name.
	 */
	public void importDownloadfile(File file, ILargequerycallback callback) throws Exception {
		// The whole file is deflate-compressed and read through a 100 KB buffer.
		InputStream is = new BufferedInputStream(new InflaterInputStream(
				new FileInputStream(file)), 100 * 1024);
		try {
			DBTableModel src = new DBTableModel();
			src.readData(is);
			// count includes only the records after the header, not the rows src.readData already
			// took.
			int count = 0;
			RecordTrunk rec;
			// The file gives no count for these records; RecordTrunk.readData returning null at
			// the end marker ends the loop.
			while ((rec = RecordTrunk.readData(is)) != null) {
				src.addRecord(rec);
				count++;
				// Progress at every 10000 records (10000, 20000, ...); a null callback gets no
				// messages.
				if (count % 10000 == 0 && callback != null)
					callback.message("已导入" + count + "条记录");
			}
			// Bound only after the whole file was read, so a read error leaves this model
			// untouched.
			bindMemds(src);
			if (callback != null)
				callback.message("共导入" + count + "条记录");
		} finally {
			// Closing the outer stream also closes the inflater and the file beneath it.
			is.close();
		}
	}
}
