/*
 * Holds the definition of a component (names, database table, view and cache names, key/code/title
 * column names, column display infos, table columns, query config, rules and HovCol entries) and
 * stores it as a JSON file ending in .compmodel. save copies the fields into Saveclass and writes
 * it to the path from editCompfile. create reads one back through loadCompfile and rebuilds the
 * model, converting column infos in both directions. File locations depend on
 * DefaultNPParam.debug: when it is 1, a root from CompFactory or a relative comps/ directory is
 * used; otherwise files come from FileUtils jar lookups and are marked for deletion on exit.
 * createCols builds column infos from two sys_column_cn queries, and process runs the stored rules
 * over a DBTableModel.
 */
package com.callebex.tpexp.tpclient.component;

import com.google.gson.Gson;
import com.callebex.ide.QueryConfig;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.util.RemoteSelectHelper;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.hov.HovCol;
import com.callebex.tpexp.tpclient.rule.define.Rulebase;
import com.callebex.tpexp.tpclient.rule.setup.RuleRepository;
import com.callebex.tpexp.tpclient.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Category;

public class CompModel {
	/**
	 * Appended to the last segment of the component name to form the file name, so
	 * "pub.goodsinfo.x" maps to pub/goodsinfo/x.compmodel.
	 */
	public static final String endwith=".compmodel";
	protected String compname = "";
	protected String comptype = "表格";
	protected String compdesc = "";  // 控件说明
	protected String dbtablename = "";
	protected String dbviewname = "";
	protected String pkcolname = "";
	protected String codecolname = "";
	protected String titlecolname = "";
	protected String dbcachename = "";
	/**
	 * Live column descriptors; save converts each one to SaveableDbcolinfo, and create rebuilds
	 * them in file order.
	 */
	protected Vector<DBColumnDisplayInfo> infos = new Vector<DBColumnDisplayInfo>();
	protected List<TableCol> tablecols = new ArrayList<TableCol>();
	protected QueryConfig queryConfig = new QueryConfig();
	protected List<Rulebase> rules = new ArrayList<Rulebase>();
	protected List<HovCol> hovcols = new ArrayList<HovCol>();
	

	public String getCompname() {
		return compname;
	}

	public void setCompname(String compname) {
		this.compname = compname;
	}

	public String getComptype() {
		return comptype;
	}

	public void setComptype(String comptype) {
		this.comptype = comptype;
	}

	public String getCompdesc() {
		return compdesc;
	}

	public void setCompdesc(String compdesc) {
		this.compdesc = compdesc;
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

	public Vector<DBColumnDisplayInfo> getInfos() {
		return infos;
	}

	public void setInfos(Vector<DBColumnDisplayInfo> infos) {
		this.infos = infos;
	}

	public String getPkcolname() {
		return pkcolname;
	}

	public void setPkcolname(String pkcolname) {
		this.pkcolname = pkcolname;
	}

	public String getCodecolname() {
		return codecolname;
	}

	public void setCodecolname(String codecolname) {
		this.codecolname = codecolname;
	}

	public String getTitlecolname() {
		return titlecolname;
	}

	public void setTitlecolname(String titlecolname) {
		this.titlecolname = titlecolname;
	}

	public List<TableCol> getTablecols() {
		return tablecols;
	}

	public void setTablecols(List<TableCol> tablecols) {
		this.tablecols = tablecols;
	}

	public QueryConfig getQueryConfig() {
		return queryConfig;
	}

	public void setQueryConfig(QueryConfig queryConfig) {
		this.queryConfig = queryConfig;
	}

	public List<HovCol> getHovcols() {
		return hovcols;
	}

	public void setHovcols(List<HovCol> hovcols) {
		this.hovcols = hovcols;
	}

	/**
	 * The JSON shape used by save and create. It mirrors the outer fields, except that infos is
	 * held as savedbcols; a field added to the model but not here is neither saved nor loaded.
	 */
	public class Saveclass{
		protected String compname = "";
		protected String comptype = "表格";
		protected String compdesc = "";  // 控件说明
		protected String dbtablename = "";
		protected String dbviewname = "";
		protected String dbcachename = "";
		protected String pkcolname = "";
		protected String codecolname = "";
		protected String titlecolname = "";
		protected Vector<SaveableDbcolinfo> savedbcols = new Vector<SaveableDbcolinfo>();
		protected List<TableCol> tablecols = new ArrayList<TableCol>();
		protected QueryConfig queryConfig = new QueryConfig();
		protected List<Rulebase> rules = new ArrayList<Rulebase>();
		protected List<HovCol> hovcols = new ArrayList<HovCol>();
	}
	
	/**
	 * Writes this model as JSON through Saveclass. Column infos are converted to
	 * SaveableDbcolinfo, while the other lists are shared by reference, not copied. Write errors
	 * are rethrown as RuntimeException, so the caller learns that the save failed.
	 */
	public void save() {
		Saveclass saveclass = new Saveclass();
		saveclass.compname=compname ;
		saveclass.comptype=comptype;
		saveclass.compdesc=compdesc;
		saveclass.dbtablename=dbtablename;
		saveclass.dbviewname=dbviewname;
		saveclass.dbcachename=dbcachename;
		saveclass.pkcolname=pkcolname;
		saveclass.codecolname=codecolname;
		saveclass.titlecolname=titlecolname;

		// Column order in the file follows infos, which keeps the column order stable across a
		// save and load.
		for (Iterator iterator = getInfos().iterator(); iterator.hasNext();) {
			DBColumnDisplayInfo dbcolinfo = (DBColumnDisplayInfo) iterator.next();

			SaveableDbcolinfo createFromdbcolinfo = SaveableDbcolinfo.createFromdbcolinfo(dbcolinfo);
			saveclass.savedbcols.add(createFromdbcolinfo);
		}
		
		saveclass.tablecols=tablecols;
		saveclass.queryConfig=queryConfig;
		saveclass.rules=rules;
		saveclass.hovcols=hovcols;
		
		//save path->
		File f = editCompfile(compname);
		// f comes from editCompfile, which in debug mode creates the parent directories so the
		// stream can open; an existing file of that name is replaced.
		Gson gson = new Gson();
		String json=gson.toJson(saveclass);
		FileOutputStream fos = null;
		try {
			
			fos = new FileOutputStream(f);
			// getBytes uses the platform default charset, the same charset that FileReader in
			// create decodes with.
			fos.write(json.getBytes());
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
		}
	}

	/**
	 * Uses loadCompfile, so in debug mode a file missing under the primary root falls back to the
	 * comps/ path instead of being created there.
	 */
	public static CompModel create(String compname) {
		File compfile = loadCompfile(compname);
		return create(compfile);
	}
	
	public static CompModel create(File f) {
		
		Gson gson = new Gson();
		FileReader reader = null;
		try {
			reader = new FileReader(f);
			CompModel res = new CompModel();
			// A parse error, or a null result that makes the copy below throw, ends in the catch,
			// so create returns null.
			Saveclass saveclass =gson.fromJson(reader, Saveclass.class);
 			res.compname=saveclass.compname ;
 			res.comptype=saveclass.comptype;
 			res.compdesc=saveclass.compdesc;
 			res.dbtablename=saveclass.dbtablename;
 			res.dbviewname=saveclass.dbviewname;
 			res.dbcachename=saveclass.dbcachename;
 			res.pkcolname=saveclass.pkcolname;
 			res.codecolname=saveclass.codecolname;
 			res.titlecolname=saveclass.titlecolname;

			// res.infos starts empty, so the rebuilt infos hold exactly the saved columns, in
			// saved order.
			for (Iterator iterator = saveclass.savedbcols.iterator(); iterator.hasNext();) {
				SaveableDbcolinfo sinfo = (SaveableDbcolinfo) iterator.next();
				DBColumnDisplayInfo info =sinfo.toDbcolinfo();
				res.infos.add(info);
			}
			
			res.tablecols=saveclass.tablecols;
			res.queryConfig=saveclass.queryConfig;
			res.rules=saveclass.rules;
			res.hovcols=saveclass.hovcols;
			
			return res;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (reader!=null)
				try {
					reader.close();
				} catch (IOException e) {
				}
		}
	}


	/**
	 * Maps a dotted component name to its directory. For example, "pub.goodsinfo.商品列表" becomes
	 * "pub/goodsinfo/商品列表", giving the path part "pub/goodsinfo/"; a name with no dot gives an
	 * empty path and the bare comps/ directory.
	 */
	public static File getCompsavedir(String compname) {
		String compfilename = "";
		String compfilepath = "";
		compname = compname.replaceAll("\\.", "/");
		int i = compname.lastIndexOf("/");
		if (i > -1) {
			compfilename = compname.substring(i + 1);
			compfilepath = compname.substring(0, i + 1); // 相对路径
		} else {
			compfilename = compname;
		}
		File dir = null;
		if( DefaultNPParam.debug==1) {
			dir = new File("comps/" + compfilepath);
		}else {
			// Outside debug mode the directory comes from the jar lookup and may be null, which is
			// returned as is.
			dir = FileUtils.getFileFromJar("comps/" + compfilepath);
			if(dir!=null ) {
				dir.deleteOnExit();
			}
		}
		return dir;
	}

	public static File loadCompfile(String compname) {
		return resolveCompfile(compname, false);
	}

	public static File editCompfile(String compname) {
		return resolveCompfile(compname, true);
	}

	/**
	 * Shared by load and edit. isEdit only decides whether a file that does not yet exist under
	 * the primary root may still be chosen there.
	 */
	private static File resolveCompfile(String compname, boolean isEdit) {
		File rf = null;
		if (DefaultNPParam.debug == 1) {
			String compfilename = "";
			String compfilepath = "";
			compname = compname.replaceAll("\\.", "/");
			int i = compname.lastIndexOf("/");
			if (i > -1) {
				compfilename = compname.substring(i + 1);
				compfilepath = compname.substring(0, i + 1); // 相对路径
			} else {
				compfilename = compname;
			}
			// The root and the relative path are joined by plain string concatenation, so the root
			// must end with a separator for the path to nest under it.
			String zxBase = CompFactory.getZXRoot();
			if (zxBase != null) { // 这里应该不需要是否存在，因为是编辑的时候创建文件
				File componentDir = new File(zxBase + compfilepath); // 主目录
				File f = new File(componentDir, compfilename + endwith);
				// An existing file is used for both load and edit, while a missing one is used
				// only for edit; its parent directories are created in either case.
				if (f.exists()|| isEdit) {
					f.getParentFile().mkdirs();
					rf= f;
				}
			}
			// Fallback when there is no root, or when the primary file is missing during a load.
			// This path is returned whether or not the file exists, with its directories created.
			if (rf == null) {
				File componentDir = new File("comps/" + compfilepath); // 辅目录
				File f = new File(componentDir, compfilename + endwith);
				f.getParentFile().mkdirs();
				rf= f;
			}
		}else {
			// Receives the dotted name unchanged, because the dot-to-slash conversion happens only
			// in the debug branch; a non-null result is deleted when the JVM exits.
			rf= FileUtils.getCompFromJar(compname);
			if(rf!=null ) {
				rf.deleteOnExit();
			}
		}
		return rf;
	}

	

	public List<Rulebase> getRules() {
		return rules;
	}

	public void setRules(List<Rulebase> rules) {
		this.rules = rules;
	}

	/**
	 * Forces debug mode and prints where an edit of a sample component would be written, without
	 * writing anything.
	 */
	public static void main(String[] args) {
		DefaultNPParam.debug = 1;
		File file = new File("comps/");
		file.mkdirs();
		File rf = editCompfile("pub.goodsinfo.商品列表");
		System.out.println(rf.getAbsolutePath());
		
	}

	/**
	 * The stored Rulebase objects only supply type, expression and use flag, and their own process
	 * is never called. Only rb.process is guarded, so an exception from createRule or the setters
	 * stops the loop and reaches the caller.
	 */
	public void process(DBTableModel dm) {
		for (Rulebase rule_v : rules) {
			// Each stored rule is rebuilt as a fresh instance from RuleRepository and given the
			// stored type, expression and enabled flag. A failing rule is logged and skipped, so the
			// remaining rules still run on dm in list order.
			Rulebase rb = RuleRepository.createRule(rule_v.getRuletype());
			rb.setExpr(rule_v.getExpr());
			rb.setRuletype(rule_v.getRuletype());
			rb.setUse(rule_v.isUse());
			try {
				rb.process(dm);
			} catch (Exception e) {
				Category.getInstance(this.getClass()).error("error", e);
			}
		}
		
	}

	/**
	 * Builds one DBColumnDisplayInfo per view column, using the table's metadata where a column of
	 * the same name exists there. Both names are upper-cased before querying; the result is empty
	 * if the view has no rows.
	 */
	public static Vector<DBColumnDisplayInfo> createCols(String dbtablename, String dbviewname) {
		Vector<DBColumnDisplayInfo> infos = new Vector<DBColumnDisplayInfo>();

		dbtablename = dbtablename.toUpperCase();
		dbviewname = dbviewname.toUpperCase();


		try {
			RemoteSelectHelper rsh = new RemoteSelectHelper("sys_column_cn");
			rsh.addparam("tablename", dbtablename);
			DBTableModel dm_table = rsh.select();
			// Names are lower-cased in both models so that the lookups below, which search with
			// lower-cased view names, can match.
			dm_table.sort("column_id:asc");
			for (int i = 0; i < dm_table.getRowCount(); i++) {
				dm_table.setItemValue(i, "colname", dm_table.getItemValue(i, "colname").toLowerCase());
			}
			
			RemoteSelectHelper rsh2 = new RemoteSelectHelper("sys_column_cn");
			rsh2.addparam("tablename", dbviewname);
			DBTableModel dm_view = rsh2.select();
			dm_view.sort("column_id:asc");
			for (int i = 0; i < dm_view.getRowCount(); i++) {
				dm_view.setItemValue(i, "colname", dm_view.getItemValue(i, "colname").toLowerCase());
			}
			
			
			// The view drives the result: table columns absent from the view produce no info, and
			// the result follows the view's column_id order.
			for (int i = 0; i < dm_view.getRowCount(); i++) {
				String colname = dm_view.getItemValue(i, "colname").toLowerCase();
				String title = dm_view.getItemValue(i, "cntitle");
				String up= dm_view.getItemValue(i, "updateable");
				String upp= dm_view.getItemValue(i, "uppercase");

				String nullable = dm_view.getItemValue(i, "nullable");
				String data_size = dm_view.getItemValue(i, "data_size");
				String column_scale = dm_view.getItemValue(i, "data_scale");
				String numberformat = dm_view.getItemValue(i, "numberformat");
				String withtime = dm_view.getItemValue(i, "withtime");
				String readonly = dm_view.getItemValue(i, "readonly");
				String calcsum = dm_view.getItemValue(i, "calcsum");

				DBColumnDisplayInfo colinfo = null;
				String coltype = null;
				String colclass_name = "varchar";

				// A column found in the table takes its data_type from the table and is always
				// updateable; a view-only column uses the view's type and its "updateable" flag.
				// varchar2 is reported as varchar in both cases.
				int index = dm_table.searchColumnvalue("colname", colname);
				if (index >= 0) {
					coltype = dm_table.getItemValue(index, "data_type").toLowerCase();
					if (coltype.equals("varchar2")) {
						coltype = "varchar";
					}
					colinfo = new DBColumnDisplayInfo(colname, coltype, title);
					colinfo.setUpdateable(true);
				} else {
					coltype = dm_view.getItemValue(i, "data_type").toLowerCase();
					if (coltype.equals("varchar2")) {
						coltype = "varchar";
					}
					colinfo = new DBColumnDisplayInfo(colname, coltype, title);
					colinfo.setUpdateable("1".equals(up));
				}

				colinfo.setNullable("1".equals(nullable));
				// For example, a number column with data_size "1" and an empty data_scale is
				// edited as a checkbox, while data_scale "2" gives a number scale of 2 instead.
				if (coltype.equals("number") && column_scale.length() == 0 && data_size.equals("1")) {// 用复选框编辑
					colinfo.setEditcomptype("checkbox");
				}
				// Applied after the checkbox rule, so a usestatus column ends up as a combobox
				// even if it also matched that rule.
				if (colname.equalsIgnoreCase("usestatus")) {// 设置成combobox
					colinfo.setEditcomptype("combobox");
				}
				if (column_scale.length() > 0) {
					int scale = Integer.parseInt(column_scale);
					colinfo.setNumberscale(scale);

				}
				// Only table columns with a non-empty sequence are marked as primary key, with the
				// trimmed sequence name; every table column is set updateable again here.
				int pkindex = dm_table.searchColumnvalue("colname", colname);
				if (pkindex >= 0) {
					String seqname = dm_table.getItemValue(pkindex, "sequence");
					if (seqname.length() > 0) {
						colinfo.setSeqname(seqname.trim());
						colinfo.setIspk(true);
					}
					colinfo.setUpdateable(true);
				}
				colinfo.setUppercase("1".equals(upp));
				
				if(numberformat!=null) {
					numberformat=numberformat.trim();
				}
				colinfo.setNumberDisplayformat(numberformat);
				colinfo.setWithtime("1".equals(withtime));
				colinfo.setReadonly("1".equals(readonly));
				colinfo.setCalcsum("1".equals(calcsum));
				infos.add(colinfo);
			}
		} catch (Exception e1) {
			Category.getInstance(CompModel.class).error("error", e1);
			CMessageDialog.errorMessage("提示", e1.getMessage());
			return null;
		}
		return infos;
	}

	public String getDbcachename() {
		return dbcachename;
	}

	public void setDbcachename(String dbcachename) {
		this.dbcachename = dbcachename;
	}
}
