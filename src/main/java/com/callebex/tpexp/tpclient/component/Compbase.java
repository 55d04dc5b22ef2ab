/*
 * Provides a base data component that keeps a DBTableModel, a current row and a list of listeners,
 * and implements ISppaneComponent on top of them. setEditcomp runs the init hooks. dbQuery fires a
 * before-query event, loads rows from the view with RemoteSelectHelper, replaces the model's rows
 * and fires an after-query event. newRecord, insertRecord and delRecord edit rows, fire a
 * DatachangedEvent and move the current row. Any nonzero listener result stops an event chain.
 * Many hooks here do nothing or return 0 so that subclasses can override them.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.ide.designpanel.DesignablePanel;
import com.callebex.np.auth.TUserinfo;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.Sumdbmodel;
import com.callebex.np.gui.util.RemoteSelectHelper;
import com.callebex.np.utils.YesnoDialog;
import com.callebex.tpexp.tpclient.event.AfterdbqueryEvent;
import com.callebex.tpexp.tpclient.event.BeforedbqueryEvent;
import com.callebex.tpexp.tpclient.event.ComptitlechangeEvent;
import com.callebex.tpexp.tpclient.event.DatachangedEvent;
import com.callebex.tpexp.tpclient.event.SetdefaultcursorEvent;
import com.callebex.tpexp.tpclient.event.SetwaitcursorEvent;
import com.callebex.tpexp.tpclient.freepage.IComplistener;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.method.CompmethodDefine;
import com.callebex.tpexp.tpclient.smart.interfaced.EventControlIF;
import com.callebex.tpexp.tpclient.tphelper.Seqhelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;

import org.apache.log4j.Category;

public class Compbase implements ISppaneComponent {
	Category logger = Category.getInstance(Compbase.class);
	public static final String comptype_table = "表格";

	public static final String comptype_card = "卡片";
	public static final String comptype_querycard = "查询条件卡片";

	public static final String comptype_tree = "树";

	/**
	 * 服务器缓存服务表格的类型
	 * 
	 */
	public static final String comptype_dbcachesearchcomp = "服务器缓存搜索表";

	protected String compname;// 登记构件名
	protected String comptype;// 构件类型
	protected String compdesc;// 构件的描述
	protected String title;// 构件的标题

	protected String dbtablename;
	protected String dbviewname;

	/**
	 * This may be a Sumdbmodel wrapping the real rows. getDbmodel unwraps it, but most other
	 * methods call this field directly.
	 */
	protected DBTableModel dbmodel;
	/**
	 * Current row index. insertRecord treats a negative value as 0, and delRecord treats it as
	 * nothing to delete.
	 */
	protected int row;
	protected JComponent editcomp;

	/**
	 * When relatecolname is non-empty, newRecordAction refuses to add a row unless relatevalue is
	 * non-empty, and writes relatevalue into that column of the new row.
	 */
	protected String relatecolname;
	protected String relatevalue;
	/**
	 * fireEvent calls these listeners in the order they were added.
	 */
	protected Vector<IComplistener> complisteners = new Vector<IComplistener>();
	protected Vector<CompEventDefine> compevents = new Vector<CompEventDefine>();
	/**
	 * Created lazily by getTitlebar when no bar has been set.
	 */
	protected ComptitleBar titlebar;

	@Override
	public String getCompname() {
		return compname;
	}

	public void setCompname(String compname) {
		this.compname = compname;
	}

	@Override
	public String getComptype() {
		return comptype;
	}

	@Override
	public String getDesc() {
		return compdesc;
	}

	@Override
	public JComponent getEditcomp() {
		return editcomp;
	}

	public void setEditcomp(JComponent editcomp) {
		// The field is assigned first so that the three hooks below can see it; they run in this
		// order on every call.
		this.editcomp = editcomp;
		initEditcomp();
		installListener();
		initData();
	}

	protected void initEditcomp() {
	}

	protected void installListener() {
	}

	protected void initData() {
	}

	@Override
	public int getRowcount() {
		// Counts rows of the unwrapped model, while getColumncount reads the field directly.
		return getDbmodel().getRowCount();
	}

	@Override
	public int getColumncount() {
		return dbmodel.getColumnCount();
	}

	@Override
	public String[] getColumnnames() {
		// The array is sized by getColumnCount but filled from the display column infos, so the
		// two counts must agree.
		String[] colnames = new String[dbmodel.getColumnCount()];
		int i = 0;
		for (DBColumnDisplayInfo colinfo : dbmodel.getDisplaycolumninfos()) {
			colnames[i++] = colinfo.getColname();
		}
		return colnames;
	}

	@Override
	public String[] getColumntitles() {
		// Same sizing rule as getColumnnames, holding titles instead of names.
		String[] colnames = new String[dbmodel.getColumnCount()];
		int i = 0;
		for (DBColumnDisplayInfo colinfo : dbmodel.getDisplaycolumninfos()) {
			colnames[i++] = colinfo.getTitle();
		}
		return colnames;
	}

	@Override
	public int getRow() {
		return row;
	}

	@Override
	public void setRow(int r) {
		row = r;
	}

	@Override
	public String getItemvalue(int row, String colname) {
		return dbmodel.getItemValue(row, colname);
	}

	@Override
	public void setItemvalue(int row, String colname, String value) {
		dbmodel.setItemValue(row, colname, value);
	}

	@Override
	public String[] getMethodnames() {
		return null;
	}

	public static Compbase createComp() {
		return null;
	}

	@Override
	public void addComplistener(IComplistener l) {
		complisteners.add(l);
	}

	@Override
	public void removeComplistener(IComplistener l) {
		complisteners.remove(l);
	}

	public int invokeMethod(CompmethodDefine method) {
		// 什么也不干，直接返回成功（返回0）
		return 0;
	}

	@Override
	public Vector<CompEventDefine> getCompevents() {
		return compevents;
	}

	public void addCompevent(CompEventDefine ce) {
		compevents.add(ce);
	}

	@Override
	public void dataChanged(int row) {

	}

	@Override
	public int getColumnindex(String colname) {
		return dbmodel.getColumnindex(colname);
	}

	@Override
	public int getColumnindexBytitle(String title) {
		// Returns the position among the display columns of the first exact title match, or -1
		// when none matches.
		int i = 0;
		for (DBColumnDisplayInfo colinfo : dbmodel.getDisplaycolumninfos()) {
			if (colinfo.getTitle().equals(title))// 查找时标题应该相等，而不是contains
				return i;
			i++;
		}
		return -1;
	}

	@Override
	public String getColumnnameBytitle(String title) {
		// A missing title is logged and gives "" rather than null.
		int colindex = getColumnindexBytitle(title);
		if (colindex < 0) {
			logger.error("找不到标题为\"" + title + "\"对应的列");
			return "";
		}
		return dbmodel.getDisplaycolumninfos().elementAt(colindex).getColname();
	}

	@Override
	public void stopEdit() {
	}

	@Override
	public int fireEvent(CompEventDefine event) {
		// The first listener that returns nonzero ends the loop, so later listeners never see the
		// event. The result is 0 when every listener returns 0 or there are none.
		for (IComplistener l : complisteners) {
			int ret = l.compEvent(event);
			if (ret != 0)
				return ret;
		}
		return 0;
	}

	public String getDbtablename() {
		return dbtablename;
	}

	public void setDbtablename(String dbtablename) {
		this.dbtablename = dbtablename;
	}

	public String getDbviewname() {
		return dbviewname;
	}

	public void setDbviewname(String dbviewname) {
		this.dbviewname = dbviewname;
	}

	@Override
	public int dbQuery(String colname, String value) {
		// A nonzero result from the before-query listeners is returned before any remote call is
		// made.
		BeforedbqueryEvent be = new BeforedbqueryEvent();
		be.setParamvalue("查询列", colname);
		be.setParamvalue("查询值", value);
		int ret = fireEvent(be);
		if (ret != 0)
			return ret;

		// Rows are selected from the view name, not the table name.
		RemoteSelectHelper rsh = new RemoteSelectHelper(getDbviewname());
		// A null or empty value adds no condition on colname, so only the extra conditions apply.
		// For example, dbQuery("code", "") with the account-set filter on selects by accountsetid
		// alone.
		if (value != null && value.length() > 0) {
			rsh.addparam(colname, value);
		}
		getRemoteOtherWheres(rsh);

		try {
			// Selecting before clearAll means a failing select leaves the old rows in place. It
			// then returns -1 without firing the after-query event.
			DBTableModel memds = rsh.select();
			// The old rows are cleared before the new result is bound, and afterDbquery runs on
			// the loaded rows.
			dbmodel.clearAll();
			dbmodel.bindMemds(memds);
			afterDbquery();
			dataChanged();
		} catch (Exception ex) {
			logger.error("Error", ex);
			return -1;
		}
		AfterdbqueryEvent ae = new AfterdbqueryEvent();
		ae.setParamvalue("查询列", colname);
		ae.setParamvalue("查询值", value);
		ret = fireEvent(ae);
		if (ret != 0)
			return ret;
		return 0;
	}

	/**
	 * 用于执行完查询后的操作，供子类覆盖
	 * 
	 */
	protected void afterDbquery() {

	};

	/**
	 * True by default, so queries are limited to the current operator's account set unless
	 * filterAccountset(false) is called.
	 */
	boolean accountsetFilter = true;

	/**
	 * <ul type="disc">
	 * <li>此函数是针对某些窗口只要该企业的帐套下数据，不需要所有该企业多有帐套数据的问题</li>
	 * </ul>
	 * 
	 * @param isfilter
	 *            决定是否要对帐套进行过滤
	 */
	@Override
	public void filterAccountset(boolean isfilter) {
		this.accountsetFilter = isfilter;
	}

	@Override
	public void getRemoteOtherWheres(RemoteSelectHelper rsh) {
		if (accountsetFilter)
			rsh.addparam("accountsetid", TUserinfo.getCurrentoperator()
					.getAccountsetid());
	}

	@Override
	public int newRecord() {
		return newRecordAction(true);
	}

	@Override
	public int newRecord(boolean addseq) {
		return newRecordAction(addseq);
	}

	  protected int newRecordAction(boolean addseq) {
          stopEdit();
          // Precondition: a related column needs a value before a row can be added.
          if( relatecolname!=null && relatecolname.length()>0 ){
                  if( relatevalue==null || relatevalue.length()==0 ){
                          logger.error("关联列\""+relatecolname+"\"必须有值");
                          return -1;
                  }
          }

          // 新行的行号取追加前真实数据模型的行数
          int row = getDbmodel().getRowCount();
          // A card component holds one record, so its rows are cleared and the new row is always
          // 0.
          if (isCardcomp()) {
        	  dbmodel.clearAll();
        	  row = 0;
          }
      		
          
          dbmodel.appendRow();
  		if (addseq) {
			// Only the first primary-key display column gets a sequence value, taken from
			// Seqhelper with its sequence name, the table name and the key column name.
			for (DBColumnDisplayInfo colinfo : dbmodel
					.getDisplaycolumninfos()) {
				if (colinfo.isIspk()) {
					String seqname = colinfo.getSeqname();
					try {
						String seqno = Seqhelper.getSeq(seqname, getTablename(),
								getPkcolname());
						dbmodel.setItemValue(row, colinfo.getColname(), seqno);
					} catch (Exception e) {
						logger.error("error", e);
						CMessageDialog.errorMessage("错误",e.getMessage());
						// The row appended above is left in the model when the sequence lookup
						// fails.
						return -1;
					}
					break;
				}
			}
		}
          if (relatecolname != null && relatecolname.length() > 0
                          && relatevalue != null && relatevalue.length() > 0) {
                  
                  dbmodel.setItemValue(row, relatecolname, relatevalue);
          }
          
            
            
          dataChanged();
     
          // The new row becomes current and is scrolled into view.
          setRow(row);
          scrollToRow(row, 0);
        
		return 0;
	}

	/**
	 * 判断是否为卡片界面，表对应false 卡片对应true
	 * 
	 * @return
	 */
	protected boolean isCardcomp() {
		return false;
	}

	@Override
	public void dataChanged() {
		fireEvent(new DatachangedEvent());
	}

	@Override
	public int insertRecord(int beforerow) {
		stopEdit();
		// The position comes from getRow(), not from beforerow, and a negative current row inserts
		// at 0.
		int insertrow = getRow();
		if (insertrow < 0) {
			insertrow = 0;
		}
		dbmodel.insertRecord(insertrow);
		dataChanged();
		setRow(insertrow);
		scrollToRow(insertrow, 0);
		return 0;
	}

	@Override
	public int delRecord(int row) {
		stopEdit();
		int delrow = getRow();
		if (delrow < 0)
			return 0;

		// A record with status 1 is removed from the model. Otherwise its status is set to 3 and
		// it stays.
		if (dbmodel.getdbStatus(row) == 1) {
			dbmodel.removeRow(delrow);
		} else
			dbmodel.setdbStatus(row, 3);
		dataChanged();

		// The current row is clamped to the last row. With 3 rows, removing row 2 leaves 2 rows,
		// so row1 is 1 and the current row becomes 1. When no rows remain, the current row is left
		// unchanged.
		int newrowcount = getDbmodel().getRowCount();
		int row1=newrowcount-1;
		if (row1 < 0)
			return 0;
		if (delrow > row1)
			delrow = row1;
		setRow(delrow);
		scrollToRow(delrow, 0);
		return 0;
	}

	@Override
	public void scrollToRow(int row, int col) {

	}

	@Override
	public DBTableModel getModifieddbmodel() {
		return dbmodel.getModifiedData();
	}

	@Override
	public String getTablename() {
		return dbtablename;
	}

	@Override
	public String getViewname() {
		return dbviewname;
	}

	@Override
	public DBTableModel getDbmodel() {
		// Returns the inner model of a Sumdbmodel so that callers work on the real rows.
		if (dbmodel instanceof Sumdbmodel) {
			return ((Sumdbmodel) dbmodel).getDbmodel();

		} else {

			return dbmodel;
		}
	}

	@Override
	public String checkCansave() {
		return "";
	}

	@Override
	public void setRowerror(int row, String errormsg) {
		// The message shows the row 1-based: row 0 appears as row 1.
		CMessageDialog.errorMessage("错误", "第" + (row + 1) + "行错误:" + errormsg);
		setRow(row);
	}

	@Override
	public int search(String colname, String value) {
		return dbmodel.searchColumnvalue(colname, value);
	}

	@Override
	public String getRelatecolname() {
		return relatecolname;
	}

	@Override
	public void setRelatecolname(String relatecolname) {
		this.relatecolname = relatecolname;
	}

	@Override
	public String getRelatevalue() {
		return relatevalue;
	}

	@Override
	public void setRelatevalue(String relatevalue) {
		this.relatevalue = relatevalue;
	}

	@Override
	public void startEdit() {
	}

	@Override
	public String getPkcolname() {
		// Returns the first display column marked as primary key, or null when there is none.
		for (DBColumnDisplayInfo colinfo : dbmodel.getDisplaycolumninfos()) {
			if (colinfo.isIspk())
				return colinfo.getColname();
		}
		return null;
	}

	@Override
	public String getPkvalue(int row) {
		String pkcolname = getPkcolname();
		if (pkcolname == null)
			return null;
		return dbmodel.getItemValue(row, pkcolname);
	}

	@Override
	public boolean isModified() {
		// True when getModifiedData reports any row.
		if (getModifieddbmodel().getRowCount() > 0)
			return true;
		return false;
	}

	@Override
	public String getTitle() {
		// Falls back to the registered component name until a title is set.
		if (title == null)
			return compname;
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
		// The event lets listeners update the shown title; its result is ignored.
		fireEvent(new ComptitlechangeEvent());
	}

	@Override
	public void setEditable(boolean enable) {

	}

	@Override
	public void setEditable(String colname, boolean enable) {

	}

	protected void setWaitcursor() {
		fireEvent(new SetwaitcursorEvent());
	}

	protected void setDefaultcursor() {
		fireEvent(new SetdefaultcursorEvent());
	}

	@Override
	public void setTitlebar(ComptitleBar titlebar) {
		this.titlebar = titlebar;
	}

	@Override
	public ComptitleBar getTitlebar() {
		if (titlebar == null) {
			titlebar = new ComptitleBar(this);
			titlebar.setBarheight(0);// 此处先将其设为0,作为隐形工具栏
		}
		return titlebar;
	}

	@Override
	public int[] getSelectedrows() {
		return null;
	}

	public String getCompdesc() {
		return compdesc;
	}

	public void setCompdesc(String compdesc) {
		this.compdesc = compdesc;
	}

	@Override
	public boolean saveCompprops() {
		return true;
	}

	@Override
	public boolean loadCompprops() {
		return true;
	}

	@Override
	public int appendDbmodel(DBTableModel appenddm, int appendflag) {
		String pk = getPkcolname();
		// Without a primary key no row can be matched, so -1 is returned and nothing is appended.
		if (pk == null || pk.length() == 0) {
			return -1;
		}
		// The key index is built once, before the loop.
		dbmodel.createIndex(new String[] { pk });
		for (int i = 0; i < appenddm.getRowCount(); i++) {
			String[] idx = new String[] { appenddm.getItemValue(i,
					dbmodel.getPkcolname()) };
			// Only rows whose key value is not found in the index are copied. j is the row count
			// before appending, so it is the new row's index.
			if (dbmodel.searchByindex(idx) == null) {
				int j = getDbmodel().getRowCount();
				dbmodel.appendRow();
				dbmodel.bindDbmodel(appenddm, i, j);
			}
		}
		return 0;
	}

	protected boolean loadComp(DesignablePanel dpanel,
			String postfix) {
		// Returns false for a null panel or any failure to open or read the file, and true once
		// every line has been read.
		if (dpanel == null)
			return false;
		File savefile = CompFactory.getCompsavefile(compname, postfix);
		// If the save file is not at its usual location, the file of the same short name (the part
		// after the last dot) in the component save directory is tried instead.
		if (!savefile.exists()) {
			savefile = CompFactory.getCompsavedir(compname);
			// The short name is the part after the last dot: compname "pkg.Order" with postfix
			// "_s" gives "Order_s". A name without a dot is used whole.
			savefile = new File(savefile, compname.substring(compname.lastIndexOf('.') + 1) + postfix);
		}
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(savefile));
			String line = null;
			while ((line = br.readLine()) != null) {
				// Each line is dispatched on its leading tag, and lines with other tags are
				// skipped.
				if (line.startsWith("<panelsize>")) {
					dpanel.readPanelsize(line);
				} else if (line.startsWith("<scale>")) {
					dpanel.readScale(line);
				} else if (line.startsWith("<fix>")) {
					dpanel.readFix(line);
				} else if (line.startsWith("<comp>")) {
					dpanel.readCreateFromline(line, false);
				}
			}
			return true;
		} catch (Exception e) {
			logger.error("error", e);
			return false;
		} finally {
			// Closes the reader on every path, including after an exception.
			try {
				if (br != null)
					br.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void setVisible(boolean visible) {
		if (getEditcomp() != null)
			getEditcomp().setVisible(visible);
		// getTitlebar creates a zero-height bar when none exists, so this call also creates one.
		if (getTitlebar() != null)
			getTitlebar().setVisible(visible);
	}

	@Override
	public boolean isVisible() {
		// A component with no edit component counts as hidden.
		if (getEditcomp() == null)
			return false;
		return getEditcomp().isVisible();
	}

	@Override
	public JComponent getAdvanceEditpane() {
		return null;
	}

	@Override
	public int onEventHandle(CompEventDefine event) {
		return 0;
	}

	@Override
	public HashMap<String, String> getHanldeMap() {
		return null;
	}

	/**
	 * @see com.callebex.np.auth.TUserinfo#getRetailid()
	 */
	@Override
	public String getRetailid() {
		return TUserinfo.getCurrentoperator().getRetailid();
	}

	/**
	 * @see com.callebex.np.auth.TUserinfo#getAccyear()
	 */
	@Override
	public String getAccyear() {
		return TUserinfo.getCurrentoperator().getAccyear();
	}

	/**
	 * @see com.callebex.np.auth.TUserinfo#getAccmonth()
	 */
	@Override
	public String getAccmonth() {
		return TUserinfo.getCurrentoperator().getAccmonth();
	}

	/**
	 * @see com.callebex.np.auth.TUserinfo#getAccountsetid()
	 */
	@Override
	public String getAccountsetid() {
		return TUserinfo.getCurrentoperator().getAccountsetid();
	}

	/**
	 * @see com.callebex.np.auth.TUserinfo#getOperatedate()
	 */
	@Override
	public String getOperatedate() {
		return TUserinfo.getCurrentoperator().getOperatedate();
	}

	/**
	 * @see com.callebex.np.auth.TUserinfo#getOperatorid()
	 */
	@Override
	public String getOperatorid() {
		return TUserinfo.getCurrentoperator().getOperatorid();
	}

	/**
	 * @see com.callebex.np.auth.TUserinfo#getOperatorname()
	 */
	@Override
	public String getOperatorname() {
		return TUserinfo.getCurrentoperator().getOperatorname();
	}

	/**
	 * @see com.callebex.np.auth.TUserinfo#getOperatorcode()
	 */
	@Override
	public String getOperatorcode() {
		return TUserinfo.getCurrentoperator().getOperatorcode();
	}

	/**
	 * @see com.callebex.np.auth.TUserinfo#getAccgrpid()
	 */
	@Override
	public String getAccgrpid() {
		return TUserinfo.getCurrentoperator().getAccgrpid();
	}

	/**
	 * 窗口多重隐藏条件
	 */
	@Override
	public String getHovOtherWheres(String connectedcol) {
		// Controller conditions come first, and conditions stored for this column are joined with
		// " and ". For example, "a=1" and "b=2" give "a=1 and b=2". If either is empty the other
		// is used alone, and "" is returned when both are missing.
		String defaultWheres = "";
		String controllerWheres = "";
		if (controller != null) {
			controllerWheres = controller.getHovOtherWheres(this, connectedcol);
		}

		if (hovWheresMap != null) {
			defaultWheres = hovWheresMap.get(connectedcol);
		}
		if (controllerWheres == null || controllerWheres.length() == 0) {
			controllerWheres = defaultWheres;
		} else if (defaultWheres != null && defaultWheres.length() > 0) {
			controllerWheres = controllerWheres + " and " + defaultWheres;
		}

		if (controllerWheres != null)
			return controllerWheres;
		else
			return "";
	}

	/**
	 * 窗口多重隐藏条件
	 */
	@Override
	public void setHovOtherWheres(String connectedcol, String hovwheres) {
		// The map is created on first use, and a later call for the same column replaces the
		// earlier conditions.
		if (hovWheresMap == null)
			hovWheresMap = new HashMap<String, String>();
		hovWheresMap.put(connectedcol, hovwheres);
	}

	/**
	 * Both stay null until set; getHovOtherWheres checks each before use.
	 */
	HashMap<String, String> hovWheresMap = null;
	EventControlIF controller = null;

	@Override
	public EventControlIF getController() {
		return controller;
	}

	@Override
	public void setController(EventControlIF controller) {
		this.controller = controller;
	}

	@Override
	public int onInitPage() {
		return 0;
	}

	@Override
	public int onAddedData(EventControlIF controller) {
		// Adds a row with a sequence-filled key, as newRecord(true) does.
		return this.newRecord(true);
	}

	@Override
	public int onEditData(EventControlIF controller) {
		return 0;
	}

	@Override
	public int onInsertData(EventControlIF controller) {
		int row = this.getRow();
		// Refuses with -1 when there is no current row.
		if (row < 0) {
			return -1;
		}
		return insertRecord(row);
	}

	@Override
	public int onDeleteData(EventControlIF controller) {
		int row = this.getRow();
		// The user must confirm the deletion; declining returns -1 and changes nothing.
		if (!YesnoDialog.yesno("确认删除", "第" + String.valueOf(row + 1)
				+ "行记录将被删除，不可恢复，确认要删除吗？")) {
			return -1;
		}
		return delRecord(row);
	}

	@Override
	public int onSaveData(DBTableModel dbmodel) {
		return 0;
	}

	@Override
	public int onItemchanged(int row, String colname, String value,
			EventControlIF controller) {
		return 0;
	}

	@Override
	public int onRowchanged(int orirow, int row, EventControlIF controller) {
		return 0;
	}

	@Override
	public int onTreechanged(String treecode, String treeid, String treetitle,
			EventControlIF controller) {
		return 0;
	}

	@Override
	public int onBeforeTableEdit(int row, String colname,
			EventControlIF controller) {
		return 0;
	}

	@Override
	public int onMouseClick(int row, EventControlIF controller) {
		return 0;
	}

	@Override
	public int onAddedMasterData(EventControlIF controller) {
		return 0;
	}

	@Override
	public int onMasterItemchanged(int row, String colname, String value,
			EventControlIF controller) {
		return 0;
	}
    
	@Override
    public int onMouseClickR(int row, EventControlIF controller) {
          return 0;
    }

	@Override
	public int onAddedData(EventControlIF controller, boolean addseq) {
		// Like the one-argument form, but the caller chooses whether the key gets a sequence
		// value.
		return this.newRecord(addseq);
	}
}
