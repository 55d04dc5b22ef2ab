/*
 * A searchable table whose rows come from a server-side indexed cache named by cachename.
 * createComp builds the row model from a CompModel. loadCompprops then reads saved settings from a
 * one-line JSON ".table" file and builds the table, a condition panel over the columns vector, and
 * a DbcacheSearchtable that joins them. A search sends the cache name, the search text and the
 * filled condition fields in one request, then rebinds dbmodel to the returned data. A component
 * listener keeps the "row N of M" label in step with the table.
 */
package com.callebex.tpexp.tpclient.component;

import com.google.gson.Gson;
import com.callebex.ide.designpanel.DesignablePanel;
import com.callebex.ide.designpanel.DpanestoreHelper;
import com.callebex.ide.designpanel.IDesignablepaneSave;
import com.jidesoft.swing.JideButton;
import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.DataCommand;
import com.callebex.np.communicate.ParamCommand;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.gui.control.CCheckBox;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CFormatTextField;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.uimanager.UIFaceManager;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.np.utils.SendHelper;
import com.callebex.tpexp.tpclient.freepage.IComplistener;
import com.callebex.tpexp.tpclient.resource.IconsResource;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Category;

/**
 *    显示搜索全部字段时,提供一个自定义查询条件的界面,
 *     设计这个界面与搜索编辑界面布局几乎一样
 */


public class DbcacheSearchtableComp extends HelpdlgSearchtableComp {

	/**
	 * Name of the server cache sent with every query and rebuild request; createComp sets it to
	 * the component name, and a saved ".table" file overrides it.
	 */
	protected String cachename = "";


	protected boolean autolist = false; // 打开后是否自动查询全部数据

	Category logger2 = Category.getInstance(DbcacheSearchtableComp.class);

	/**
	 * initSearchColumn adds the "searchtext" column titled with the current searchtitle, which is
	 * why both constructors set searchtitle before calling it.
	 */
	Vector <DBColumnDisplayInfo> columns = null; // 缺省仅有查询字段: searchtext

	/**
	 * Built in loadCompprops; while it is null, doSearch sends only the cache name and search
	 * text.
	 */
	DesignablePanel condPanel = null;
	
	protected  DbcacheSearchtable searchtablepane;

	SearchInfoPane searchInfoPane;


	public DbcacheSearchtableComp() {
		columns = new Vector <DBColumnDisplayInfo> ();
		searchtitle = "搜索";
		initSearchColumn ();
	}

	public DbcacheSearchtableComp(String compname) {
		this.compname = compname;
		columns = new Vector <DBColumnDisplayInfo> ();
		searchtitle = "搜索";
		initSearchColumn ();
	}

	public String getComptype () {
		return "服务器缓存搜索表";
	}

	public void loadFulldata () {
	}

	public CEditTableRowindicate getTable () {
		return table;
	}

	public String getCachename () {
		return cachename;
	}

	public void setCachename (String cachename) {
		this.cachename = cachename;
	}

	/**
	 * Returns 0 on success, and also when the trimmed text is empty, in which case no request is
	 * sent; returns -1 after showing an error dialog. For a ticked check box the parameter value
	 * is "1". A text field is sent only when its row-0 value is non-empty. Other editor types are
	 * skipped, so an unticked box or a blank field adds no condition.
	 */
	protected int doSearch (String expression) {
		if (expression == null)
			return 0;
		expression = expression.trim ();
		if (expression.length () == 0)
			return 0;

		try {
			setWaitcursor ();
			ClientRequest req = new ClientRequest("tp:查询带索引缓存");
			ParamCommand paramcmd = new ParamCommand();
			req.addCommand (paramcmd);

			paramcmd.addParam ("cachename", getCachename ());
			paramcmd.addParam ("searchtext", expression);

			if (condPanel != null) { // 增加自定义查询条件
				condPanel.form2dbmodel ();
				for (DBColumnDisplayInfo inf : condPanel.getDbmodel ().getDisplaycolumninfos ()) {
					// The search text was already added above, so this column is skipped rather
					// than sent a second time.
					if (inf.getColname ().equals ("searchtext"))
						continue;
					if (inf.getEditComponent () instanceof CCheckBox) {
						if (((CCheckBox) inf.getEditComponent ()).isSelected ())
							paramcmd.addParam (inf.getColname (), "1");
					} else if (inf.getEditComponent () instanceof CFormatTextField) { // 常规输入字段
						String condvalue = condPanel.getDbmodel ().getItemValue (0, inf.getColname ());
						if (condvalue != null && condvalue.length () > 0)
							paramcmd.addParam (inf.getColname (), condvalue);
					}
				}
			}

			ServerResponse resp = SendHelper.sendRequest (req);
			// Any response whose command does not begin with "+OK" counts as a failure, and its
			// text is shown to the user.
			if (! resp.getCommand ().startsWith ("+OK")) {
				CMessageDialog.errorMessage ("错误", resp.getCommand ());
				return - 1;
			}

			// The result rows are read from the second command of the response (index 1),
			// replacing all current rows.
			DataCommand datacmd = (DataCommand) resp.commandAt (1);
			dbmodel.clearAll ();
			dbmodel.bindMemds (datacmd.getDbmodel ());
			
			// The old selection is cleared because the rows it pointed at have just been replaced.
			getTable ().clearSelectedrow ();
			dataChanged (); // 通知表格刷新，数据已重新装载
		} catch (Exception e) {
			logger2.error ("Error", e);
			CMessageDialog.errorMessage ("错误", e.getMessage ());
			return - 1;
		} finally {
			setDefaultcursor ();
		}
		return 0;
	}

	/**
	 *   重建缓存
	 */

	public int rebuildCache () {
		// Asks the server to rebuild the named cache; returns 0 only on a "+OK" response,
		// otherwise shows the error and returns -1.
		try {
			setWaitcursor ();
			ClientRequest req = new ClientRequest("tp:重建带索引缓存");
			ParamCommand paramcmd = new ParamCommand();
			req.addCommand (paramcmd);
			paramcmd.addParam ("cachename", getCachename ());
			ServerResponse resp = SendHelper.sendRequest (req);
			if (resp.getCommand ().startsWith ("+OK")) {
				return 0;
			}
			CMessageDialog.errorMessage ("错误", resp.getCommand ());
		} catch (Exception e) {
			logger2.error ("Error", e);
			CMessageDialog.errorMessage ("错误", e.getMessage ());
			return - 1;
		} finally {
			setDefaultcursor ();
		}
		return - 1;
	}

	/**
	 * Order matters: dbmodel must exist before loadCompprops builds the table and panels from it.
	 * With autolist set, the query "*:*" runs at once, and the search box is then blanked so the
	 * match-all text is not left showing.
	 */
	public static DbcacheSearchtableComp createComp (CompModel compmodel) {
		DbcacheSearchtableComp ch = new DbcacheSearchtableComp (compmodel.getCompname ());
		ch.cachename = compmodel.getCompname ();
		ch.dbmodel = new DBTableModel (compmodel.getInfos ());
		ch.setCompdesc (compmodel.getCompdesc ());
		ch.loadCompprops ();
		ch.installListener ();
		if (ch.isAutolist ()) {
			ch.search ("", "*:*");
			ch.setSearchtext ("");
		}
		return ch;
	}

	/**
	 * Returns false when dbmodel is null or when anything throws (the exception is logged);
	 * otherwise sets up table, condition panel and searchtablepane, and makes the latter editcomp.
	 * Without a saved file, cachename, title and autolist keep their current values.
	 */
	public boolean loadCompprops () {
		File f = CompFactory.getCompsavefile (compname, ".table");
		BufferedReader in = null;
		try {
			Saveclass sv = null; // 保存的类
			if (f.exists ()) {
				in = new BufferedReader (new FileReader (f));
				String inputline = in.readLine ();
				Gson gson = new Gson ();
				sv = gson.fromJson (inputline, Saveclass.class);
				this.cachename = sv.cachename;
				searchtitle = sv.searchtitle;
				setAutolist (sv.autolist);
				loadSaveColumns (sv);
			}
			if (dbmodel == null)
				return false;
			table = new CEditTableRowindicate (dbmodel);

			// 移除隐藏的列
			for (DBColumnDisplayInfo c : dbmodel.getDisplaycolumninfos ()) {
				if (c.isHide ())
					table.removeColumn (c.getColname ());
			}

			table.addFocuscellListener (new TablerowfocusHandler ()); // 处理focuslost事件
			// From here dbmodel refers to the table's own model, so later reads and doSearch's
			// rebinding go through the table.
			dbmodel = table.getDbmodel ();
			table.addMouseListener (new DoubleClickListener ()); // 处理双击事件
			table.setTablecontrolif (new TableControl ()); // 让TABLE收到向下变动记录的事件

			condPanel = new DesignablePanel (compname, new DesignPaneSaver ()); // 条件编辑面板
			if (columns == null) {
				columns = new Vector <DBColumnDisplayInfo> ();
				initSearchColumn ();
			}
			if (sv != null)
				setSearchtitle (sv.searchtitle);
			// The condition panel gets a separate model over columns, not dbmodel; doSearch reads
			// its values from row 0.
			DBTableModel dbmoldel = new DBTableModel (columns);
			condPanel.createFromDbmodelNew (dbmoldel);
			searchInfoPane = new SearchInfoPane ();
			condPanel.add (searchInfoPane);
			setSearchresult (0, 0);
			// Each result column with a non-empty initial value seeds the condition field of the
			// same name, and the panel is refreshed after each one.
			for (DBColumnDisplayInfo inf : dbmodel.getDisplaycolumninfos ()) {
				if (inf.getInitvalue ().length () > 0) {
					dbmoldel.setItemValue (0, inf.getColname (), inf.getInitvalue ());
					condPanel.dbmodel2form ();
				}
			}

			// 搜索控件
			searchtablepane = new DbcacheSearchtable (condPanel, table);
			searchtablepane.setSearchhandle (new SearchValueListener ());
			searchtablepane.getEdittextfield ().addKeyListener (new KeyNavigationListener ());
			bindEnterKey ();

			editcomp = searchtablepane;

			return true;
		} catch (Exception e) {
			Category.getInstance (DbcacheSearchtableComp.class).error ("error", e);
			return false;
		} finally {
			if (in != null)
				try {
					in.close ();
				} catch (IOException ex) {
					ex.printStackTrace ();
				}
		}
	}

	/**
	 * Writes cachename, title and autolist as one JSON line to the ".table" file, replacing
	 * earlier content; returns false if writing throws.
	 */
	public boolean saveCompprops () {
		File f = CompFactory.getCompsavefile (compname, ".table");
		PrintWriter out = null;
		try {
			out = new PrintWriter (new FileWriter (f));
			Saveclass sv = new Saveclass ();
			sv.cachename = this.cachename;
			sv.searchtitle = getSearchtitle ();
			sv.autolist = isAutolist ();
			out.println (new Gson ().toJson (sv));
			fillSaveColumns (sv);
		} catch (Exception e) {
			logger2.error ("Error", e);
			return false;
		} finally {
			if (out != null)
				out.close ();
		}
		return true;
	}

	/**
	 * Shape of the JSON line in the ".table" file; Gson matches the public fields by name, so a
	 * renamed field loads from older files with its default value.
	 */
	public static class Saveclass {
		public String cachename;
		public String searchtitle;
		public Vector <SaveableDbcolinfo> savecols;

		public boolean autolist;
	}

	void fillSaveColumns (Saveclass sv) {
		sv.savecols = new Vector <SaveableDbcolinfo> ();
		for (DBColumnDisplayInfo col : columns) {
			SaveableDbcolinfo svcol = SaveableDbcolinfo.createFromdbcolinfo (col);
			sv.savecols.add (svcol);
		}
	}

	/**
	 * Rebuilds columns from the saved entries, falls back to the single "searchtext" column when
	 * none were saved, then appends a copy of each dbmodel column marked as a required query
	 * condition.
	 */
	void loadSaveColumns (Saveclass sv) {
		columns = new Vector <DBColumnDisplayInfo> ();
		if (sv.savecols != null)
			for (SaveableDbcolinfo col : sv.savecols) {
				DBColumnDisplayInfo dbcolinfo = col.toDbcolinfo ();
				columns.add (dbcolinfo);
			}

		if (columns.size () == 0)
			initSearchColumn ();
		// 把必选条件列装入
		if (dbmodel == null)
			return;
		for (DBColumnDisplayInfo col : dbmodel.getDisplaycolumninfos ()) {
			if (col.isQuerymust ()) {
				columns.add (col.copy ());
			}
		}
	}

	/**
	 * Ties loading and saving of the condition panel layout to the component's ".querycard" file.
	 */
	class DesignPaneSaver implements IDesignablepaneSave {
		/**
		 * 在装载dpane到图形文件之前触发此事件
		 */

		public int beforeLoad (DesignablePanel dpane, String compname) {
			// Returns -1 when the saved ".querycard" layout was loaded, which the note marks as
			// success.
			if (DbcacheSearchtableComp.this.loadComp (dpane, ".querycard")) {
				return - 1; // 成功
			}
			return 0;
		}

		/**
		 * 在装载一个dpane到图形文件成功后立即触发此事件
		 */

		public int afterLoad (DesignablePanel dpane, String compname) {
			return 0;
		}

		/**
		 * Always writes the ".querycard" file and returns -1, marked by the note as success.
		 */
		public int beforeSave (DesignablePanel dpane, String compname) {
			saveQueryCard (dpane);
			return - 1; // 成功;
		}

		protected boolean saveQueryCard (DesignablePanel dpane) {
			if (dpane == null)
				return false;
			DpanestoreHelper.savePanel (CompFactory.getCompsavefile (DbcacheSearchtableComp.this.compname, ".querycard"), dpane);
			return true;
		}

		public int afterSave (DesignablePanel dpane, String compname) {
			return 0;
		}
	}
		
	/**
	 * Also retitles the "searchtext" column of dbmodel and its label, so dbmodel must be set
	 * before this is called.
	 */
	public void setSearchtitle (String searchtitle) {
		this.searchtitle = searchtitle;
		DBColumnDisplayInfo col = dbmodel.getDBColumnDisplayInfo ("searchtext");
		if (col != null) {
			col.setTitle (searchtitle);
			col.getLabel ().setText (searchtitle);
		}
	}

	public String getSearchtitle () {
		return searchtitle;
	}

	void initSearchColumn () {

		columns.add (new DBColumnDisplayInfo ("searchtext", "varchar", searchtitle));
	}

	/**
	 * Puts text in the search box and runs doSearch; returns 0 whatever doSearch returns, so
	 * failures reach the user only through doSearch's dialog.
	 */
	public int search (String ctrllabel, String text) {
		try {
			setWaitcursor ();
			searchtablepane.setSearchtext (text);

			doSearch (text);

		} finally {
			setDefaultcursor ();
		}
		return 0;
	}

	public void setSearchtext (String text) {
		searchtablepane.setSearchtext (text);
	}

	public DesignablePanel getSearchcondpane () {
		return this.condPanel;
	}

	/**
	 * rowpos is zero-based: rowpos 4 with count 20 shows row 5 of 20. A count of 0 shows 0 of 0
	 * whatever rowpos is, and the label changes only once searchInfoPane exists.
	 */
	public void setSearchresult (int rowpos, int count) {
		if (count == 0) {
			if (searchInfoPane != null)
				searchInfoPane.infoLabel.setText ("第" + "0" + "条，共" + "0" + "条");
			return;
		}
		StringBuffer sb = new StringBuffer ();
		sb.append ("第");
		sb.append (String.valueOf (rowpos + 1));
		sb.append ("条,共");
		sb.append (String.valueOf (count));
		sb.append ("条");
		if (searchInfoPane != null)
			searchInfoPane.infoLabel.setText (sb.toString ());
	}

	/**
	 * Strip added to the condition panel holding the position label and up and down buttons that
	 * move the table to the prior or next row.
	 */
	class SearchInfoPane extends JPanel {
		JLabel infoLabel = new JLabel ("第" + "     条,共" + "     条");

		public SearchInfoPane () {
			setName ("searchinfopane");
			this.setOpaque (false);
			setLayout (new BoxLayout (this, BoxLayout.X_AXIS));
			add (infoLabel);
			JideButton upbtn = new JideButton ();
			upbtn.setToolTipText ("上一条");
			upbtn.setAction (new AbstractAction ("", IconsResource.up_new) {
				public void actionPerformed (ActionEvent e) {
					DbcacheSearchtableComp.this.getTable ().priorRow ();
				}
			});
			add (upbtn);
			JideButton downbtn = new JideButton ();
			downbtn.setToolTipText ("下一条");
			downbtn.setAction (new AbstractAction ("", IconsResource.down_new) {
				public void actionPerformed (ActionEvent e) {
					DbcacheSearchtableComp.this.getTable ().nextRow ();
				}
			});
			add (downbtn);
		}
	}


	protected void installListener () {
		super.installListener ();
		addComplistener (new CompEventHandler ());
		
	}


	class CompEventHandler implements IComplistener {

		/**
		 * For record-changed and current-row-changed events, a non-negative row in a non-empty
		 * model updates the label, else it shows 0 of 0. Every event then writes the edit field's
		 * text back through setSearchtext.
		 */
		public int compEvent (CompEventDefine ev) {
			if (ev.getEventname ().equals ("数据记录已修改") || ev.getEventname ().equals ("当前行变化")) { // 更新数据记录显示处理
				int rowpos = DbcacheSearchtableComp.this.getTable ().getRow ();
				int rowcount = dbmodel.getRowCount ();
				if (rowcount > 0 && rowpos >= 0) {
					setSearchresult (rowpos, rowcount);
				} else {
					setSearchresult (0, 0);
				}
			}
			if (searchtablepane != null) // 更新查询控件内容
				setSearchtext (searchtablepane.getEdittextfield ().getText ());
			return 0;
		}

	}


	public boolean isAutolist () {
		return autolist;
	}

	public void setAutolist (boolean autoload) {
		autolist = autoload;
	}

	// 取得搜索面板	
	public DesignablePanel getCondpane () {
		return condPanel;
	}

	/**
	 * Standalone run: sets debug connection parameters, builds the component for one CompModel and
	 * shows its editor in a frame.
	 */
	public static void main (String[] args) {
		DefaultNPParam.debug = 1;
		DefaultNPParam.develop = 1;
		DefaultNPParam.debugdbip = "203.0.113.1"; // 测试机
		DefaultNPParam.debugdbpasswd = "<password>";
		DefaultNPParam.debugdbsid = "data";
		DefaultNPParam.debugdbusrname = "tp";
		UIFaceManager.installFace ();
		DbcacheSearchtableComp comp;
		comp = DbcacheSearchtableComp.createComp (CompModel.create ("系统管理.货品缓存"));

		JFrame frame = new JFrame ("搜索测试");
		frame.setDefaultCloseOperation (javax.swing.JFrame.DISPOSE_ON_CLOSE);
		Container contentpane = frame.getContentPane ();
		contentpane.setLayout (new BorderLayout ());
		contentpane.add (comp.getEditcomp (), BorderLayout.CENTER);
		frame.pack ();
		frame.setVisible (true);
	}


}
