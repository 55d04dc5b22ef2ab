/*
 * Keeps a table of rows for a Swing table, where each row is a RecordTrunkV2 that holds a current
 * value and a stored database value for every column, plus a row status, save result and flags.
 * The column list in displaycolumninfos sets the column count, types, formatting and editability.
 * setItemValue compares an edit with the database value and marks the row status 2.
 * getModifiedData then gathers the non-zero rows and tags them with their row index, so setResult
 * can write the server's answers back into the same rows. doRetrieve runs QueryThread, which
 * fetches pages through RemotesqlHelper, appends them with bindMemds and reports progress on the
 * event thread; writeData and readData use one stream layout.
 */
package com.callebex.np.gui.control;

import com.callebex.np.communicate.CommandFactory;
import com.callebex.np.communicate.RecordTrunkV2;
import com.callebex.np.communicate.RemotesqlHelper;
import com.callebex.np.gui.editcomp.CTextfieldwithHelper;
import com.callebex.np.gui.editcomp.DropdownHelpPopup;
import com.callebex.np.gui.keytitle.KeytitleDbmodel;
import com.callebex.np.utils.DecimalHelper;

import java.awt.EventQueue;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Category;

/**
 * Every row in getDataVector is expected to be a RecordTrunkV2. Subclasses supply their own row
 * and model types through newRecord and newModel.
 */
public class DBTableModelV2 extends DefaultTableModel {
	/**
	 * When true, doRetrieve starts QueryThread on its own thread; when false, run() executes on
	 * the caller's thread and doRetrieve returns only after the whole retrieve.
	 */
	boolean usequerythread = true;
	protected Vector<DBColumnDisplayInfo> displaycolumninfos = new Vector<DBColumnDisplayInfo>();
	/**
	 * A value of 1 means the server has more pages. It is written and read as the last short of
	 * the data stream and tested by hasmore.
	 */
	int morepages = 0;
	/**
	 * Holds the last MSort that was built, so resort can run it again with the same columns and
	 * directions.
	 */
	private MSort sorter;
	private Vector<DbtablemodelSortListener> sortlisteners = new Vector<DbtablemodelSortListener>();
	/**
	 * Keys are lower-cased column names, as stored by putKeytitle; each value converts between
	 * stored keys and shown titles.
	 */
	protected HashMap<String, KeytitleDbmodel> colkeytitlemap = new HashMap<String, KeytitleDbmodel>();

	public DBTableModelV2() {
	}

	/**
	 * Calls finishBuild, so the column titles become the superclass headers and the model starts
	 * with no rows.
	 */
	public DBTableModelV2(Vector<DBColumnDisplayInfo> displaycolumninfos) {
		this.displaycolumninfos = displaycolumninfos;
		finishBuild();
	}

	/**
	 * Skips a column whose name already exists, compared without case. The headers held by the
	 * superclass change only when finishBuild runs again.
	 */
	public void addDisplayColuminfo(DBColumnDisplayInfo coldisplaninfo) {
		if (getColumnindex(coldisplaninfo.getColname()) < 0)
			displaycolumninfos.add(coldisplaninfo);
	}

	public Vector<DBColumnDisplayInfo> getDisplaycolumninfos() {
		return displaycolumninfos;
	}

	/**
	 * An index out of range gives the text "unknown column", while getColumnDBName gives null for
	 * the same input.
	 */
	public String getDBColumnName(int colindex) {
		if (colindex < 0 || colindex > displaycolumninfos.size() - 1)
			return "unknown column";
		return displaycolumninfos.elementAt(colindex).getColname();
	}

	/**
	 * Linear search without case; returns the first column whose name matches.
	 */
	public DBColumnDisplayInfo getColumninfo(String name) {
		for (Enumeration e = displaycolumninfos.elements(); e.hasMoreElements();) {
			DBColumnDisplayInfo dn = (DBColumnDisplayInfo) e.nextElement();
			if (dn.getColname().equalsIgnoreCase(name))
				return dn;
		}
		return null;
	}

	public void setDisplaycolumninfos(
			Vector<DBColumnDisplayInfo> displaycolumninfos) {
		this.displaycolumninfos = displaycolumninfos;
	}

	/**
	 * The count comes from displaycolumninfos, not from the superclass headers. After freeMemory
	 * sets the list to null, this returns 0.
	 */
	public int getColumnCount() {
		if (displaycolumninfos == null)
			return 0;
		return displaycolumninfos.size();
	}

	/**
	 * Replaces the data vector with an empty one, so every existing row is discarded. Call it only
	 * after the column list is complete.
	 */
	public void finishBuild() {
		Vector<String> temp = new Vector<String>();
		for (Enumeration e = displaycolumninfos.elements(); e.hasMoreElements();) {
			DBColumnDisplayInfo dn = (DBColumnDisplayInfo) e.nextElement();
			temp.add(dn.getTitle());
		}

		setDataVector(new Vector(), temp);
	}

	/**
	 * Returns the position of the first column whose name matches without case, or -1. colname
	 * must not be null, because equalsIgnoreCase is called on it.
	 */
	public int getColumnindex(String colname) {
		int i = 0;
		for (Enumeration e = displaycolumninfos.elements(); e.hasMoreElements(); i++) {
			DBColumnDisplayInfo dn = (DBColumnDisplayInfo) e.nextElement();
			if (colname.equalsIgnoreCase(dn.getColname())) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Always stores the new value. The row is marked status 2 only when its status is still 0, the
	 * column is a database column and the value differs from the stored database value. Rows with
	 * any other status keep that status.
	 */
	public void setItemValue(int rowindex, int colindex, String value) {
		if (value == null)
			value = "";
		RecordTrunkV2 trunk = getRecordThunk(rowindex);
		int rowstatus = trunk.getDbstatus();
		String coldbtype = displaycolumninfos
				.elementAt(colindex).getColtype();
		String orivalue = trunk.getdbValueAt(colindex);
		if (value == null)
			value = "";
		if (orivalue == null)
			orivalue = "";
		setValueAt(value, rowindex, colindex);
		if (rowstatus == 0) {
			// For number columns, a change between empty and non-empty counts. Otherwise the
			// values are compared as BigDecimal with compareTo, which ignores scale, so "1.50"
			// against a stored "1.5" does not mark the row.
			if (coldbtype.equalsIgnoreCase("number")) {
				boolean modify = false;
				if (value.length() > 0 && orivalue.length() == 0)
					modify = true;
				else if (value.length() == 0 && orivalue.length() > 0)
					modify = true;
				else if (DecimalHelper.toDec(value).compareTo(
						DecimalHelper.toDec(orivalue)) != 0)
					modify = true;
				if (modify) {
					if (displaycolumninfos.elementAt(colindex).isDbcolumn())
						setdbStatus(rowindex, 2);
				}
			} else if (coldbtype.equalsIgnoreCase("date")) {
				// A 10-character date that equals the first 10 characters of a 19-character stored
				// date-time is treated as unchanged, and the method returns early.
				if (value.length() == 10 && orivalue.length() == 19)
					if (value.equals(orivalue.substring(0, 10)))
						return;
				if (!value.equals(orivalue)) {
					if (displaycolumninfos.elementAt(colindex).isDbcolumn())
						setdbStatus(rowindex, 2);
				}
			} else {
				if (!value.equals(orivalue)) {
					if (displaycolumninfos.elementAt(colindex).isDbcolumn())
						setdbStatus(rowindex, 2);
				}
			}
		}
	}

	/**
	 * A row index out of range is silently ignored. Strings go through RecordTrunkV2.setValueAt
	 * and other objects are stored as they are. No table change event is fired.
	 */
	public void setValueAt(Object val, int rowindex, int colindex) {
		if (rowindex < 0 || rowindex >= getDataVector().size()) {
			int bbb = 3;
			return;
		}
		RecordTrunkV2 v = (RecordTrunkV2) getDataVector().elementAt(rowindex);
		if (val instanceof String) {
			v.setValueAt(colindex, (String) val);
		} else {
			v.setElementAt(val, colindex);
		}
	}

	/**
	 * Looks up the column by name; an unknown name is printed, logged, and nothing is written.
	 */
	public void setItemValue(int rowindex, String colname, String value) {
		Category log = Category.getInstance(DBTableModelV2.class);
		if (value == null)
			value = "";
		int colindex = getColumnindex(colname);
		if (colindex < 0) {
			System.err.println("DBTableModelV1 setItemValue 找不到列名"
					+ colname);
			log.error("DBTableModelV1 setItemValue 找不到列名" + colname);
			return;
		}
		setItemValue(rowindex, colindex, value);
	}

	/**
	 * Returns the editor component set on the column's info, or null with a log entry when the
	 * name is not found.
	 */
	public JComponent getEditComp(String colname) {
		Category log = Category.getInstance(DBTableModelV2.class);
		int colindex = getColumnindex(colname);
		if (colindex < 0 || colindex > displaycolumninfos.size() - 1) {
			log.error("getEditComp() " + "DBTableModel找不到列" + colname);
			return null;
		}

		return displaycolumninfos.elementAt(colindex).getEditComponent();
	}

	public String getColumnDBName(int colindex) {
		if (colindex < 0 || colindex > displaycolumninfos.size() - 1)
			return null;
		return displaycolumninfos.elementAt(colindex).getColname();
	}

	public String getColumnDBType(int colindex) {
		if (colindex < 0 || colindex > displaycolumninfos.size() - 1)
			return null;
		return displaycolumninfos.elementAt(colindex).getColtype();
	}

	public String getColumnDBType(String colname) {
		int columnindex = getColumnindex(colname);
		if (columnindex < 0)
			return null;
		return getColumnDBType(columnindex);
	}

	public int getdbStatus(int rowindex) {
		return getRecordThunk(rowindex).getDbstatus();
	}

	public void setdbStatus(int rowindex, int status) {
		getRecordThunk(rowindex).setDbstatus(status);
	}

	/**
	 * Appends one new record per source row, sized to this model's column count. Columns are
	 * matched by name: if this model has (a,b,c) and the source has (c,a), map is {2,0}. Source
	 * columns missing here map to -1 and are dropped. Both the database value and the current
	 * element are copied, together with the status, tmppkid, save result and flags.
	 */
	public void bindMemds(DBTableModelV2 srcmemds) {
		int cc1 = getColumnCount();
		int cc2 = srcmemds.getColumnCount();
		ArrayList<Integer> al = new ArrayList<Integer>();
		for (int i = 0; i < cc2; i++) {
			int index = getColumnindex(srcmemds.getColumnDBName(i));
			al.add(new Integer(index));
		}

		int[] map = new int[cc2];
		for (int i = 0; i < cc2; i++) {
			map[i] = al.get(i).intValue();
		}

		Vector datavector = getDataVector();
		RecordTrunkV2 recs = null;
		for (int rowindex = 0; rowindex < srcmemds.getRowCount(); rowindex++) {
			RecordTrunkV2 src = srcmemds.getRecordThunk(rowindex);
			recs = newRecord(cc1);
			for (int col = 0; col < cc2; col++) {
				int index = map[col];
				if (index >= 0) {
					recs.setdbValueAt(index, src.getdbValueAt(col));
					recs.setElementAt(src.elementAt(col), index);
				}
			}
			recs.setDbstatus(src.getDbstatus());
			recs.setTmppkid(src.getTmppkid());
			recs.setSaveresult(src.getSaveresult(), src.getSavemessage());
			recs.setDbdeleted(src.getDbdeleted());
			recs.setNegflag(src.getNegflag());
			recs.setSumflag(src.getSumflag());
			datavector.add(recs);
		}

	}

	/**
	 * elementAt throws for a row out of range. If a row is not a RecordTrunkV2, the error is
	 * logged and a new record is built from the row's elements, each cast to String. Writes to
	 * that returned copy do not reach the model.
	 */
	public RecordTrunkV2 getRecordThunk(int rowindex) {
		Category log = Category.getInstance(DBTableModelV2.class);
		Vector linedata = getDataVector().elementAt(rowindex);
		if (linedata instanceof RecordTrunkV2)
			return (RecordTrunkV2) linedata;
		// 报错，为什么不是RecordThunk的
		log.error("严重错误DBTableModel的成员应该是RecordTrunk");
		RecordTrunkV2 linedata2 = newRecord(linedata.size());
		for (int i = 0; i < linedata.size(); i++) {
			linedata2.setValueAt(i, (String) linedata.elementAt(i));
		}

		return linedata2;
	}

	/**
	 * The new model shares this model's column list and the same record objects. Each changed
	 * record's tmppkid is set to its row index here, for example "4", and setResult later parses
	 * that back to find the row.
	 */
	public DBTableModelV2 getModifiedData() {
		DBTableModelV2 dest = newModel(displaycolumninfos);

		for (int i = 0; i < getRowCount(); i++) {
			RecordTrunkV2 rec = getRecordThunk(i);
			if (rec.getDbstatus() != 0) {
				dest.addRecord(rec);
				rec.setTmppkid(String.valueOf(i));
			}
		}

		return dest;
	}

	/** Rows and models of the subclass's own kinds (DBTableModel: RecordTrunk). */
	protected RecordTrunkV2 newRecord(int fieldcount) {
		return new RecordTrunkV2(fieldcount);
	}

	/**
	 * getModifiedData and copyStruct create their result through this method, so a subclass's
	 * override decides the type they return.
	 */
	protected DBTableModelV2 newModel(Vector<DBColumnDisplayInfo> infos) {
		return new DBTableModelV2(infos);
	}

	/**
	 * The record is sized to the current column count and added at the end. Its status is whatever
	 * the RecordTrunkV2 constructor leaves.
	 */
	public RecordTrunkV2 appendRow() {
		RecordTrunkV2 newrec = newRecord(displaycolumninfos.size());
		getDataVector().add(newrec);
		return newrec;
	}

	public void clearAll() {
		getDataVector().removeAllElements();
	}

	/**
	 * The superclass's row resizing is replaced by a log line, so calling this never adds or
	 * removes rows. Rows change through appendRow, insertRecord, addRecord and clearAll.
	 */
	public void setRowCount(int rowCount) {
		Category log = Category.getInstance(DBTableModelV2.class);
		log.error("donn't call me:setRowCount");
	}

	/**
	 * Element 0 of the record is parsed as the target row index, and the whole record replaces
	 * that row. A non-numeric element 0 throws NumberFormatException.
	 */
	public void setLineresult(RecordTrunkV2 lineresult) {
		int rowindex = Integer.parseInt(lineresult.getValueAt(0));
		for (int i = 0; i < lineresult.size(); i++) {
		}

		getDataVector().setElementAt(lineresult, rowindex);
	}

	public void setLineresults(Vector<RecordTrunkV2> rs) {
		for (Enumeration e = rs.elements(); e.hasMoreElements(); setLineresult((RecordTrunkV2) e
				.nextElement()))
			;
	}

	/**
	 * After a removal the next row moves down into the same index, so row-- makes the loop check
	 * that index again. With rows 2 and 3 both deleted, both are removed.
	 */
	public void clearDeleted() {
		for (int row = 0; row < getRowCount(); row++) {
			if (1 == getRecordThunk(row).getDbdeleted()) {
				getDataVector().removeElementAt(row);
				row--;
			}
		}

	}

	public int getResult(int rowindex) {
		RecordTrunkV2 rec = getRecordThunk(rowindex);
		if (rec == null)
			return 0;
		return rec.getSaveresult();
	}

	public String getResultMessage(int rowindex) {
		RecordTrunkV2 rec = getRecordThunk(rowindex);
		if (rec == null)
			return "";
		return rec.getSavemessage();
	}

	/**
	 * JTable reads cells through here, so it shows the formatted form that the int-based
	 * getItemValueWithformat returns.
	 */
	@Override
	public Object getValueAt(int row, int column) {
		return getItemValueWithformat(row, column);
	}

	public String getItemValue(int rowindex, String colname) {
		return getItemValueWithoutformat(rowindex, colname);
	}

	/**
	 * Unlike the int-based version, this applies getFormatvalue to every column type, not only to
	 * number columns. An unknown column is logged and gives null.
	 */
	public String getItemValueWithformat(int rowindex, String colname) {
		Category log = Category.getInstance(DBTableModelV2.class);
		int colindex = getColumnindex(colname);
		if (colindex < 0) {
			log.error((new StringBuilder()).append(
					"DBTableModelV1 getItemValueWithformat 找不到列名")
					.append(colname).toString());
			return null;
		}
		RecordTrunkV2 linedata = getRecordThunk(rowindex);
		if (linedata == null)
			return null;
		String val = linedata.getValueAt(colindex);
		return displaycolumninfos.elementAt(colindex).getFormatvalue(val);
	}

	/**
	 * For number columns, thousands separators are removed, so "1,234.5" is returned as "1234.5".
	 */
	public String getItemValueWithoutformat(int rowindex, String colname) {
		Category log = Category.getInstance(DBTableModelV2.class);
		int colindex = getColumnindex(colname);
		if (colindex < 0) {
			log.error((new StringBuilder()).append(
					"DBTableModelV1 getItemValueWithoutformat 找不到列名")
					.append(colname).toString());
			return null;
		}
		RecordTrunkV2 linedata = getRecordThunk(rowindex);
		if (linedata == null)
			return null;
		String val = linedata.getValueAt(colindex);
		if (displaycolumninfos.elementAt(colindex)
				.getColtype().equals("number"))
			val = val.replaceAll(",", "");
		return val;
	}

	public String getItemValue(int rowindex, int colindex) {
		return getItemValueWithoutformat(rowindex, colindex);
	}

	/**
	 * Reads the record's current value through getValueAt, with no formatting and no comma
	 * removal. The stored database value is read with getdbValueAt elsewhere.
	 */
	public String getItemDbValue(int rowindex, String colname) {
		Category log = Category.getInstance(DBTableModelV2.class);
		int colindex = getColumnindex(colname);
		if (colindex < 0) {
			log.error((new StringBuilder()).append(
					"DBTableModelV1 getItemDbValue 找不到列名").append(colname)
					.toString());
			return null;
		}
		RecordTrunkV2 linedata = getRecordThunk(rowindex);
		if (linedata == null)
			return null;
		else
			return linedata.getValueAt(colindex);
	}

	/**
	 * Returns null for a negative column. Only number columns go through getFormatvalue; other
	 * values are returned as stored.
	 */
	public String getItemValueWithformat(int row, int col) {
		if (col < 0)
			return null;
		RecordTrunkV2 linedata = getRecordThunk(row);
		if (linedata == null)
			return null;
		String val = linedata.getValueAt(col);
		DBColumnDisplayInfo di = displaycolumninfos
				.elementAt(col);
		if (di.getColtype().equals("number"))
			val = di.getFormatvalue(val);
		if (val.indexOf(",") >= 0) {
			int brk = 3;
		}

		return val;
	}

	public String getItemValueWithoutformat(int rowindex, int colindex) {
		if (colindex < 0)
			return null;
		RecordTrunkV2 linedata = getRecordThunk(rowindex);
		if (linedata == null)
			return null;
		String val = linedata.getValueAt(colindex);
		if (displaycolumninfos.elementAt(colindex)
				.getColtype().equals("number"))
			val = val.replaceAll(",", "");
		return val;
	}

	/**
	 * Stream layout: an optional header of three strings ("1.0", "data", empty), then the column
	 * count as a short, each column info, the row count as a short, each record, and morepages as
	 * a short. readData starts at the column count, so a reader must consume the header first.
	 */
	public void writeData(OutputStream out, boolean sendcolumninfo)
			throws Exception {
		if (sendcolumninfo) {
			CommandFactory.writeString("1.0", out);
			CommandFactory.writeString("data", out);
			// 写出多余参数
			CommandFactory.writeString("", out);
		}
		// 写出列信息
		CommandFactory.writeShort(displaycolumninfos.size(), out);
		for (Enumeration e = displaycolumninfos.elements(); e.hasMoreElements(); ((DBColumnDisplayInfo) e
				.nextElement()).writeData(out))
			;
		// 写出数据
		CommandFactory.writeShort(getRowCount(), out);
		for (int i = 0; i < getRowCount(); i++) {
			getRecordThunk(i).writeData(out);
		}

		CommandFactory.writeShort(morepages, out);
	}

	public void writeData(OutputStream out) throws Exception {
		writeData(out, false);
	}

	/**
	 * writeDataHead, writeDataBody and writeDataTail split writeData's layout so rows can be
	 * streamed in several batches. totalrowcount must equal the total number of rows written by
	 * all body calls, because readData reads exactly that many records.
	 */
	public void writeDataHead(OutputStream out,
			int totalrowcount) throws Exception {
		CommandFactory.writeString("1.0", out);
		CommandFactory.writeString("data", out);
		// 写出多余参数
		CommandFactory.writeString("", out);

		// 写出列信息
		CommandFactory.writeShort(displaycolumninfos.size(), out);
		for (Enumeration e = displaycolumninfos.elements(); e.hasMoreElements(); ((DBColumnDisplayInfo) e
				.nextElement()).writeData(out))
			;
		// 写出数据
		CommandFactory.writeShort(totalrowcount, out);
	}

	public void writeDataBody(OutputStream out) throws Exception {
		for (int i = 0; i < getRowCount(); i++) {
			getRecordThunk(i).writeData(out);
		}
	}

	public void writeDataTail(OutputStream out) throws Exception {
		CommandFactory.writeShort(morepages, out);
	}

	/**
	 * Replaces the column list but appends the records to any rows already present. finishBuild is
	 * not called, so the superclass headers keep their old titles.
	 */
	public void readData(InputStream in) throws Exception {
		int n = CommandFactory.readShort(in);
		if (displaycolumninfos == null)
			displaycolumninfos = new Vector<DBColumnDisplayInfo>();
		displaycolumninfos.clear();
		for (int i = 0; i < n; i++) {
			DBColumnDisplayInfo dcd = new DBColumnDisplayInfo("", "");
			dcd.readData(in);
			displaycolumninfos.add(dcd);
		}

		int k = CommandFactory.readShort(in);
		for (int i = 0; i < k; i++)
			addRecord(RecordTrunkV2.readData(in));

		morepages = CommandFactory.readShort(in);
	}

	public boolean hasmore() {
		if (morepages == 1)
			return true;
		return false;
	}

	public void setHasmore(boolean hasmore) {
		morepages = hasmore ? 1 : 0;
	}

	public void addRecord(RecordTrunkV2 record) {
		getDataVector().add(record);
	}

	public boolean isColumnmodified(int rowindex, String colname) {
		int colindex = getColumnindex(colname);
		if (colindex < 0)
			return false;
		return getRecordThunk(rowindex).isColumnmodified(colindex);
	}

	/**
	 * Set by doRetrieve and cleared when the retrieve ends. While it is true, doRetrieve refuses a
	 * new query.
	 */
	boolean querying = false;
	String querysql = "";
	QueryThread queryThread = null;

	public boolean isquerying() {
		return querying;
	}

	/**
	 * Used as the page size passed to doSelect.
	 */
	int maxrowcount = 100;
	/**
	 * The second argument is stored as the page size, not as a start row: doRetrieve(sql, 100)
	 * fetches rows at offsets 0, 100, 200 and so on. Returns false without doing anything while a
	 * query is running; otherwise all rows are cleared first.
	 */
	public boolean doRetrieve(String sql, int startrow) {
		if (querying) {
			return false;
		}
		querying = true;
		clearAll();
		querysql = sql;
		this.maxrowcount = startrow;
		queryThread = new QueryThread();
		queryThread.setDaemon(true);
		if (usequerythread)
			queryThread.start();
		else
			queryThread.run();
		return true;
	}

	DBTableModelEvent retrievelistener = null;

	public DBTableModelEvent getRetrievelistener() {
		return retrievelistener;
	}

	public void setRetrievelistener(DBTableModelEvent retrievelistener) {
		this.retrievelistener = retrievelistener;
	}

	/**
	 * Only sets a flag. The retrieve loop checks it between tries and pages, so a doSelect call
	 * already in progress still completes.
	 */
	public void stopQuery() {
		if (querying) {
			queryThread.cancelled = true;
		}
	}

	/**
	 * A row with status 1 is removed outright. Any other row gets every current value reset from
	 * its database value, its status set to 0 and its save result cleared.
	 */
	public void undo(int row) {
		RecordTrunkV2 rec = getRecordThunk(row);
		if (rec.getDbstatus() == 1) {
			getDataVector().removeElementAt(row);
			return;
		}
		for (int i = 0; i < rec.size(); i++) {
			rec.setValueAt(i, rec.getdbValueAt(i));
		}
		rec.setDbstatus(0);
		rec.setSaveresult(0, "");
	}

	/**
	 * These remember the last single-column sort. The multi-column overloads do not update them,
	 * so a later single-column call that matches the remembered pair is still skipped.
	 */
	private int sortcolindex = -1;
	private boolean sortasc = false;

	/**
	 * Repeating the last column and direction is a no-op. Otherwise the sorter is rebuilt for the
	 * requested column and direction.
	 */
	public void sort(int colindex, boolean asc) {

		if (sortcolindex == colindex && sortasc == asc) {
			return;
		}
		// The cast requires this object to be a DBTableModel; any other instance throws
		// ClassCastException here.
		sorter = new MSort((DBTableModel) this, new String[] { getColumnDBName(colindex) },
				new boolean[] { asc });
		sorter.sort();
		sortcolindex = colindex;
		sortasc = asc;
		notifySortlisteners();
	}

	/**
	 * Repeats the last sort, if there was one, and notifies the listeners in either case.
	 */
	public void resort() {
		if (sorter != null)
			sorter.sort();
		notifySortlisteners();
	}

	/**
	 * doRetrieve creates a new thread for each query. cancelled is set by stopQuery and by a
	 * non-zero retrievePart answer.
	 */
	class QueryThread extends Thread {
		boolean cancelled = false;

		public void run() {
			cancelled = false;
			// invokeAndWait on an empty runnable returns only after the events queued before it
			// have run, so retrieval starts after pending UI work has finished.
			if (retrievelistener != null && !EventQueue.isDispatchThread()) {
				Runnable doempty = new Runnable() {
					public void run() {}
				};
				try {
					SwingUtilities.invokeAndWait(doempty);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
			retrieve();
			querying = false;
		}

		protected void retrieve() {
			try {
				RemotesqlHelper sql=new RemotesqlHelper();
				int totalcount = 0;
				notifyRetrieve(0, 0, 0, 0, 0, null);
				// Each pass of this loop fetches one page starting at offset totalcount.
				while (querying && !cancelled) {
					DBTableModelV2 datas = null;
					int tries = 3;
					int trytimes = 0;
					String errmsg = "";
					// Each page gets up to 3 tries. An exception whose message starts with the
					// fixed prefix below is reported at once and ends the retrieve without another
					// try.
					while (querying && !cancelled && trytimes < tries) {
						try {
							trytimes++;
							datas = sql.doSelect(querysql, totalcount, maxrowcount);
							bindMemds(datas);
							// a non-zero answer of retrievePart stops the retrieve
							if (notifyRetrieve(1, totalcount, totalcount + datas.getRowCount() - 1,
									sql.getRetrievesize(), sql.getInflatSize(), null) != 0)
								cancelled = true;
							break;
						} catch (Exception e2) {
							Category.getInstance(DBTableModelV2.class).error("传送错误",e2);
							errmsg = e2.getMessage();
							datas = null;
							if (String.valueOf(e2.getMessage()).startsWith("服务器返回")) {
								errmsg = e2.getMessage();
								notifyRetrieve(3, 0, 0, 0, 0, errmsg);
								return;
							}
						}
					}
					// If datas is still null, all tries failed. The error is reported unless the
					// query was cancelled.
					if (datas == null) {
						if (!cancelled)
							notifyRetrieve(3, 0, 0, 0, 0, errmsg);
						return;
					}
					// The loop stops when a page says there are no more pages; otherwise the
					// offset moves past the rows just read.
					if (!datas.hasmore())
						break;
					totalcount += datas.getRowCount();
				}
				// With a listener set, querying is cleared before retrieveFinish, so the listener
				// sees isquerying() return false. run() clears it again afterwards in every case.
				if (retrievelistener != null) {
					querying = false;
				}
				if (cancelled) {
					return;
				}
				notifyRetrieve(2, 0, 0, 0, 0, null);
			} catch (Exception e) {
				Category.getInstance(DBTableModelV2.class).error("查询错",e);
				notifyRetrieve(3, 0, 0, 0, 0, e.getMessage());
			}
		}

		/**
		 * Calls the retrievelistener on the event thread: kind 0 start, 1 part, 2 finish,
		 * 3 error. Returns retrievePart's answer, else 0.
		 */
		int notifyRetrieve(final int kind, final int startrow, final int endrow,
				final int size, final int inflatesize, final String msg) {
			// The one-element array carries retrievePart's answer out of the runnable. If
			// invokeAndWait fails, the failure is logged and 0 is returned.
			final DBTableModelEvent l = retrievelistener;
			if (l == null)
				return 0;
			final DBTableModel m = (DBTableModel) DBTableModelV2.this;
			final int[] rtn = new int[1];
			Runnable r = new Runnable() {
				public void run() {
					if (kind == 0)
						l.retrieveStart(m);
					else if (kind == 1)
						rtn[0] = l.retrievePart(m, startrow, endrow, size, inflatesize);
					else if (kind == 2)
						l.retrieveFinish(m);
					else
						l.retrieveError(m, msg);
				}
			};
			// invokeAndWait throws an Error when called on the event dispatch thread, so on that
			// thread the runnable is run directly. This happens when usequerythread is false and
			// doRetrieve is called from the UI.
			if (EventQueue.isDispatchThread()) {
				r.run();
			} else {
				try {
					SwingUtilities.invokeAndWait(r);
				} catch (Exception e) {
					Category.getInstance(DBTableModelV2.class).error("retrievelistener", e);
				}
			}
			return rtn[0];
		}
	}

	public void setIsquerying(boolean b) {
		querying = b;
	}

	/**
	 * Skips rows with status 3, empty cells and values DecimalHelper cannot parse, and subtracts
	 * rows whose negflag is 1. Values 10, 4 with negflag 1, and "" give 6. An unknown column gives
	 * 0.
	 */
	public BigDecimal sum(String colname) {
		int idx = getColumnindex(colname);
		if (idx < 0)
			return new BigDecimal(0);
		BigDecimal ret = new BigDecimal(0);
		for (Iterator it = getDataVector().iterator(); it.hasNext();) {
			RecordTrunkV2 line = (RecordTrunkV2) it.next();
			if (line.getDbstatus() == 3)
				continue;
			String t = (String) line.elementAt(idx);
			if (t == null || t.length() == 0)
				continue;
			try {
				BigDecimal d = DecimalHelper.toDec(t);
				if (line.getNegflag() == 1)
					ret = ret.subtract(d);
				else
					ret = ret.add(d);
			} catch (Exception e) {
				continue;
			}
		}
		return ret;
	}

	/**
	 * A row with a non-zero sumflag is never editable. A row index out of range skips that check
	 * and falls through to the column's readonly flag.
	 */
	public boolean isCellEditable(int row, int column) {
		if (row >= 0 && row < getDataVector().size()) {
			RecordTrunkV2 linedata = getRecordThunk(row);
			if (linedata.getSumflag() != 0)
				return false;
		}
		return !displaycolumninfos.elementAt(column).isReadonly();
	}

	public void fireRowDatachanged(int row) {
	}

	public void fireDatachanged() {
	}

	/**
	 * Adds the other model's record objects by reference, without matching columns, so both models
	 * need the same column order.
	 */
	public void appendDbmodel(DBTableModelV2 another) {
		Vector t = getDataVector();
		for (Enumeration e = another.getDataVector().elements(); e
				.hasMoreElements(); t.add((RecordTrunkV2) e.nextElement()))
			;
	}

	public void appendRecord(RecordTrunkV2 linedata) {
		getDataVector().add(linedata);
	}

	public void insertRecord(RecordTrunkV2 linedata, int index) {
		getDataVector().insertElementAt(linedata, index);
	}

	/**
	 * Copies each column info into a new model with no rows.
	 */
	public DBTableModelV2 copyStruct() {
		Vector<DBColumnDisplayInfo> newinfo = new Vector<DBColumnDisplayInfo>();
		Iterator it = displaycolumninfos.iterator();
		while (it.hasNext()) {
			DBColumnDisplayInfo info = (DBColumnDisplayInfo) it.next();
			newinfo.add(info.copy());
		}
		return newModel(newinfo);
	}

	public void sort(String[] columns, boolean sortasc) {
		boolean[] ascs = new boolean[columns.length];
		for (int i = 0; i < ascs.length; i++)
			ascs[i] = sortasc;
		sorter = new MSort((DBTableModel) this, columns, ascs);
		sorter.sort();
		notifySortlisteners();
	}

	/**
	 * The expression has the form "name:asc:age:desc". After i++ the index is odd (1, 3), so i/2
	 * gives 0, 1 and the result is columns {name, age} with directions {true, false}. Any flag
	 * other than "asc" means descending, and an odd number of parts throws.
	 */
	public void sort(String sortexp) throws Exception {
		String[] exps = sortexp.split(":");
		if (exps != null && exps.length % 2 == 0) {
			String[] colexps = new String[exps.length / 2];
			boolean[] ascexps = new boolean[exps.length / 2];
			for (int i = 0; i < exps.length;) {
				String colname = exps[i];
				i++;
				String ascflag = exps[i];
				colexps[i / 2] = colname;
				ascexps[i / 2] = ascflag.equals("asc");
				i++;
			}

			sorter = new MSort((DBTableModel) this, colexps, ascexps);
			sorter.sort();
			notifySortlisteners();
		} else {
			throw new Exception("排序表达式错误,应为\"列名:asc|desc[:列名:asc|desc]\"");
		}
	}

	/**
	 * Seeded from the clock; used only to make generated tmppkids differ.
	 */
	Random random = new Random(System.currentTimeMillis());

	/**
	 * Generated once and then cached on the record. The clock in milliseconds plus a random number
	 * from 0 to 9999 is added together, and the row index is appended as text: with 1000, 5 and
	 * row 3 the result is "10053". An id set by getModifiedData is returned unchanged.
	 */
	public String getTmppkid(int rowindex) {
		RecordTrunkV2 rec = getRecordThunk(rowindex);
		String recid = rec.getTmppkid();
		if (recid != null && recid.length() > 0)
			return recid;
		recid = String.valueOf(System.currentTimeMillis()
				+ random.nextInt(10000))
				+ String.valueOf(rowindex);
		rec.setTmppkid(recid);
		return recid;
	}

	/**
	 * Leaves displaycolumninfos null. getColumnCount then returns 0, but most other methods
	 * dereference the list, so the model cannot be used again afterwards.
	 */
	public void freeMemory() {
		clearAll();
		if (displaycolumninfos != null) {
			for (Enumeration e = displaycolumninfos.elements(); e
					.hasMoreElements();) {
				DBColumnDisplayInfo columnDisplayInfo = (DBColumnDisplayInfo) e
						.nextElement();
				columnDisplayInfo.freeMemory();
			}

			displaycolumninfos.removeAllElements();
			displaycolumninfos = null;
		}
		displaycolumninfos = null;
		sorter = null;
		queryThread = null;
		if (indexmap != null) {
			indexmap.clear();
			indexmap = null;
		}
		for (KeytitleDbmodel d : colkeytitlemap.values())
			d.freeMemory();
		colkeytitlemap.clear();
	}

	public void setFiledbmodel(int rowindex, DBTableModelV2 filedbmodel) {
		RecordTrunkV2 rec = getRecordThunk(rowindex);
		return;
	}

	public DBTableModelV2 getFiledbmodel(int rowindex) {
		return null;
	}

	public void resetWantuploadfiles() {
		for (int i = 0; i < getRowCount(); i++) {
			getRecordThunk(i).getWantuploadfiles().removeAllElements();
		}
	}

	public boolean isCrosstable() {
		return crosstable;
	}

	public void setCrosstable(boolean crosstable) {
		this.crosstable = crosstable;
	}

	private boolean crosstable;

	/**
	 * Listeners are called after every sort and resort. There is no method here to remove one.
	 */
	public void addSortlistener(DbtablemodelSortListener dbtablemodelv2Comparator) {
		sortlisteners.add(dbtablemodelv2Comparator);
	}

	void notifySortlisteners() {
		for (Enumeration e = sortlisteners.elements(); e.hasMoreElements();)
			((DbtablemodelSortListener) e.nextElement()).sorted();
	}

	/**
	 * Returns the name of the first column whose pk flag is set, or null when no column has it.
	 */
	public String getPkcolname() {
		for (Enumeration e = displaycolumninfos.elements(); e.hasMoreElements();) {
			DBColumnDisplayInfo info = (DBColumnDisplayInfo) e.nextElement();
			if (info.pk)
				return info.getColname();
		}

		return null;
	}

	/**
	 * Compares each row's unformatted value (commas removed for number columns) with equals and
	 * returns the first matching row, or -1.
	 */
	public int searchColumnvalue(String colname, String value) {
		int columnindex = getColumnindex(colname);
		if (columnindex < 0) {
			Category.getInstance(DBTableModelV2.class).error(
					"dbmodel searchColumnvalue,known column " + colname);
			return -1;
		}
		for (int row = 0; row < getRowCount(); row++) {
			if (getItemValue(row, columnindex).equals(value)) {
				return row;
			}
		}
		return -1;
	}

	public boolean isUsequerythread() {
		return usequerythread;
	}

	public void setUsequerythread(boolean usequerythread) {
		this.usequerythread = usequerythread;
	}

	/**
	 * True as soon as any column has a non-negative table column width.
	 */
	public boolean isFixtablecolumnwidth() {
		for (Enumeration e = displaycolumninfos.elements(); e.hasMoreElements();) {
			DBColumnDisplayInfo info = (DBColumnDisplayInfo) e.nextElement();
			if (info.getTablecolumnwidth() >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The column must exist in this model, because setHelppopup is called on the info
	 * getColumninfo returns. The dropdown lists the "title" value of every row of keytitledm, in
	 * row order.
	 */
	public void putKeytitle(String colname, KeytitleDbmodel keytitledm) {
		colkeytitlemap.put(colname.toLowerCase(), keytitledm);
		DBColumnDisplayInfo ci = getColumninfo(colname);
		ArrayList<String> al = new ArrayList<String>();
		for (int i = 0; i < keytitledm.getRowCount(); i++) {
			al.add(keytitledm.getItemValue(i, "title"));
		}
		String[] ruls = new String[al.size()];
		al.toArray(ruls);
		DropdownHelpPopup popup = new DropdownHelpPopup(ruls);
		ci.setHelppopup(popup);
	}

	/**
	 * Overwrites each cell's current element with its title. Database values and row status are
	 * left as they are. Map keys are lower case, which getColumnindex still matches because it
	 * ignores case.
	 */
	public void transKey2title() {
		for (String colname : colkeytitlemap.keySet()) {
			KeytitleDbmodel keytitledm = colkeytitlemap.get(colname);
			int colindex = getColumnindex(colname);
			if (colindex < 0)
				continue;
			for (int row = 0; row < getRowCount(); row++) {
				RecordTrunkV2 rec = getRecordThunk(row);
				String keyvalue = (String) rec.elementAt(colindex);
				String titlevalue = keytitledm.getTitle(keyvalue);
				rec.setElementAt(titlevalue, colindex);
			}
		}
	}
	public void transKey2title(int row) {
		for (String colname : colkeytitlemap.keySet()) {
			KeytitleDbmodel keytitledm = colkeytitlemap.get(colname);
			int colindex = getColumnindex(colname);
			if (colindex < 0)
				continue;
			RecordTrunkV2 rec = getRecordThunk(row);
				String keyvalue = (String) rec.elementAt(colindex);
				String titlevalue = keytitledm.getTitle(keyvalue);
				rec.setElementAt(titlevalue, colindex);
		}
	}

	public boolean isExistscolumn(String columnname) {
		int columnindex=getColumnindex(columnname);
		if (columnindex < 0)
			return false;
		return true;
	}

	/**
	 * Unlike transKey2title, there is no check for an unknown column here, so every column in
	 * colkeytitlemap must exist in this model.
	 */
	public void transTitle2key() {
		for (String colname : colkeytitlemap.keySet()) {
			KeytitleDbmodel keytitledm = colkeytitlemap.get(colname);
			int colindex = getColumnindex(colname);
			for (int row = 0; row < getRowCount(); row++) {
				RecordTrunkV2 rec = getRecordThunk(row);
				String titlevalue = (String) rec.elementAt(colindex);
				String keyvalue = keytitledm.getKey(titlevalue);
				rec.setElementAt(keyvalue, colindex);
			}
		}
	}
	public void transTitle2key(int row) {
		for (String colname : colkeytitlemap.keySet()) {
			KeytitleDbmodel keytitledm = colkeytitlemap.get(colname);
			int colindex = getColumnindex(colname);
				RecordTrunkV2 rec = getRecordThunk(row);
				String titlevalue = (String) rec.elementAt(colindex);
				String keyvalue = keytitledm.getKey(titlevalue);
				rec.setElementAt(keyvalue, colindex);
		}
	}

	/**
	 * Returns the value unchanged when the column has no key/title mapping.
	 */
	public String transTitle2Key(String colname, String value) {
		KeytitleDbmodel dm = colkeytitlemap.get(colname.toLowerCase());
		if (dm == null)
			return value;
		return dm.getKey(value);
	}
	public String transKey2Title(String colname, String value) {
		KeytitleDbmodel dm = colkeytitlemap.get(colname.toLowerCase());
		if (dm == null)
			return value;
		return dm.getTitle(value);
	}

	/**
	 * For each column matched by name, the database value is copied first, so setItemValue
	 * compares the new value against the copied one. The row's status and save result are then
	 * taken from the source row, overriding whatever setItemValue set.
	 */
	public void bindDbmodel(DBTableModelV2 anothermemds, int anotherrow, int row) {
		int cc = anothermemds.getColumnCount();
		for (int col = 0; col < cc; col++) {
			String colname = anothermemds.getColumnDBName(col);
			int destcolindex = getColumnindex(colname);
			if (destcolindex < 0)
				continue;
			String value = anothermemds.getItemValue(anotherrow, col);
			getRecordThunk(row).setdbValueAt(destcolindex,
					anothermemds.getRecordThunk(anotherrow).getdbValueAt(col));
			setItemValue(row, destcolindex, value);
		}
		getRecordThunk(row).setDbstatus(anothermemds.getdbStatus(anotherrow));
		RecordTrunkV2 trunk=anothermemds.getRecordThunk(anotherrow);
		int r=trunk.getSaveresult();
		String msg=trunk.getSavemessage();
		
		getRecordThunk(row).setSaveresult(r,msg);
	}

	/**
	 * Each result's tmppkid is parsed as a row index, as set by getModifiedData. The first result
	 * whose tmppkid is not numeric ends the whole loop. Status, save result, the deleted flag and
	 * every value (both current and database) are copied from the result.
	 */
	public void setResult(Vector<RecordTrunkV2> resultrecs) {
		for (Enumeration<RecordTrunkV2> e = resultrecs.elements(); e
				.hasMoreElements();) {
			RecordTrunkV2 rec = e.nextElement();
			int row = 0;
			try {
				row = Integer.parseInt(rec.getTmppkid());
			} catch (Exception e1) {
				return;
			}
			RecordTrunkV2 destrec = getRecordThunk(row);
			int saveresult = rec.getSaveresult();
			String saveresultmsg = rec.getSavemessage();
			destrec.setDbstatus(rec.getDbstatus());
			destrec.setSaveresult(saveresult, saveresultmsg);
			destrec.setDbdeleted(rec.getDbdeleted());
			// 用服务器返回的值更新本行
			for (int ci = 0; ci < rec.size() && ci < destrec.size(); ci++) {
				destrec.setElementAt(rec.elementAt(ci), ci);
				destrec.setdbValueAt(ci,(String)rec.elementAt(ci));
			}
		}
	}
	//依据tmppkid 绑定结果 更新保存后的返回结果
	public void setResultByTmppkid(Vector<? extends RecordTrunkV2> resultrecs) {
		for (Enumeration<? extends RecordTrunkV2> e = resultrecs.elements(); e
				.hasMoreElements();) {
			RecordTrunkV2 rec = (RecordTrunkV2) e.nextElement();
			
			// 找出对应的rec
			for (int row = 0; row < getRowCount(); row++) {
				RecordTrunkV2 destrec = getRecordThunk(row);
				if(destrec.getTmppkid().equals(rec.getTmppkid()))
				{
					int saveresult = rec.getSaveresult();
					String saveresultmsg = rec.getSavemessage();
					destrec.setDbstatus(rec.getDbstatus());
					destrec.setSaveresult(saveresult, saveresultmsg);
					destrec.setDbdeleted(rec.getDbdeleted());
					// 用服务器返回的值更新本行
					for (int ci = 0; ci < rec.size() && ci < destrec.size(); ci++) {
						destrec.setElementAt(rec.elementAt(ci), ci);
						destrec.setdbValueAt(ci,(String)rec.elementAt(ci));
					}
					
					break;
				}
			}
			
		}
		
	}

	/**
	 * The column's editor must be a CTextfieldwithHelper whose popup is a DropdownHelpPopup. Any
	 * other editor only prints a message.
	 */
	public void setHelppopupList(String columename, String[] vals) {
		JComponent comp = getEditComp(columename);
		if (!(comp instanceof CTextfieldwithHelper)) {
			System.err.println("列" + columename + "必须是CTextfieldwithHelper类的");
			return;
		} else {
			CTextfieldwithHelper ct = (CTextfieldwithHelper) comp;
			DropdownHelpPopup popup = (DropdownHelpPopup) ct.getHelppopup();
			popup.setListvalues(vals);
		}

	}

	/**
	 * Same lookup as getColumninfo: the first column whose name matches without case.
	 */
	public DBColumnDisplayInfo getDBColumnDisplayInfo(String editname) {
		for (Iterator<DBColumnDisplayInfo> it = displaycolumninfos.iterator(); it
				.hasNext();) {
			DBColumnDisplayInfo info = it.next();
			if (info.getColname().equalsIgnoreCase(editname))
				return info;
		}
		return null;
	}

	/**
	 * Maps a key made of trimmed column values, each followed by ":", to the row indexes that have
	 * those values.
	 */
	HashMap<String, ArrayList<Integer>> indexmap = null;

	/**
	 * Rebuilds the index from scratch. The stored row positions are valid only until rows are
	 * inserted, removed or sorted.
	 */
	public void createIndex(String[] colnames) {
		indexmap = new HashMap<String, ArrayList<Integer>>();
		for (int row = 0; row < getRowCount(); row++) {
			createIndex(colnames, row);
		}
	}

	public HashMap<String, ArrayList<Integer>> getIndexmap() {
		return indexmap;
	}

	/**
	 * indexmap must already exist, which createIndex(String[]) ensures. The values "A" and " 7"
	 * give the key "A:7:", and a row already listed under a key is not added twice.
	 */
	public void createIndex(String[] colnams, int row) {
		// 生成前缀
		StringBuffer prefix = new StringBuffer();
		String[] keyvalues = createKeyvalue(row, colnams);
		for (int i = 0; i < keyvalues.length; i++)
			prefix.append(keyvalues[i] + ":");
		String key = prefix.toString();
		ArrayList<Integer> al = indexmap.get(key);
		if (al == null) {
			al = new ArrayList<Integer>();
			indexmap.put(key, al);
		} else {
			int brk = 3;
		}
		Integer newrow = new Integer(row);
		if (!al.contains(newrow))
			al.add(newrow);
	}

	/**
	 * Builds the key the same way as createIndex, trimming each given value. Returns null when
	 * there is no index or no row has that key.
	 */
	public int[] searchByindex(String[] keyvalues) {
		if (indexmap == null) {
			return null;
		}
		StringBuffer prefix = new StringBuffer();
		for (int i = 0; i < keyvalues.length; i++)
			prefix.append(keyvalues[i].trim() + ":");
		String key = prefix.toString();
		ArrayList<Integer> al = indexmap.get(key);
		if (al == null) {
			return null;
		}
		int[] result = new int[al.size()];
		for (int i = 0; i < al.size(); i++) {
			result[i] = al.get(i);
		}
		return result;
	}

	public RecordTrunkV2 insertRecord(int row) {
		RecordTrunkV2 newrec = newRecord(getColumnCount());
		getDataVector().insertElementAt(newrec, row);
		return newrec;
	}

	/**
	 * A column not in this model gives an empty value, so the key still keeps one slot for it.
	 */
	public String[] createKeyvalue(int row, String[] keycolumns) {
		String[] keyvalues = new String[keycolumns.length];
		for (int i = 0; i < keycolumns.length; i++) {
			int columnindex = getColumnindex(keycolumns[i]);
			if (columnindex < 0) {
				keyvalues[i] = "";
			} else
				keyvalues[i] = getItemValue(row, keycolumns[i]).trim();
		}

		return keyvalues;
	}

}
