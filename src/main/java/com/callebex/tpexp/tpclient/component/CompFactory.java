/*
 * Keeps the registry of components: a built-in Vector of Compbase instances and a table model of
 * component info read from up to two comps.txt list files, and creates component instances by
 * name. The static initializer fills both and registers a listener that rebuilds a local cache
 * from them. Registering, deleting and renaming each change the table, rewrite the list file as
 * one JSON object per line, then call every listener. File locations depend on
 * DefaultNPParam.debug: the file system under homedir or a comps_<code> directory tied to the
 * current operator's account group, otherwise files obtained through FileUtils from the jar.
 */
package com.callebex.tpexp.tpclient.component;

import com.google.gson.Gson;
import com.callebex.np.auth.TUserinfo;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.loaclcache.LocalcacheFactory;
import com.callebex.tpexp.tpclient.plug.TPPlugIntance;
import com.callebex.tpexp.tpclient.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Category;

public class CompFactory {
	/**
	 * Relative root of the shared component files; also the prefix for jar lookups and the
	 * fallback when no account code exists.
	 */
	static public final String homedir = "comps/";

	/**
	 * Built-in components; createComp searches these before the info table, so a built-in name
	 * shadows a table row with the same name.
	 */
	static Vector<Compbase> comps = new Vector<Compbase>();
	/**
	 * Shared state read and changed by every registry method: rows with columns compname,
	 * comptype, compdesc and classname.
	 */
	static CompinfosModel compinfos = new CompinfosModel();
	/**
	 * Name under which CompListChangedListener builds the local cache.
	 */
	static String listTitle = "元件清单列表";
	static Vector<ICompfactoryChanged> listeners = new Vector<ICompfactoryChanged>();

	static {
		/**
		 * 元件清单
		 */
		comps.add(new TabpaneComp());

		/**
		 * 元件清单列表，暂时放在文本文件中
		 */

		loadCompinfos();

		// The initial load does not notify, so the cache is first built only on the first later
		// change.
		addListener(new CompListChangedListener());
	}

	public static Vector<Compbase> getComps() {
		return comps;
	}

	/**
	 * 每个元件提供信息，如元件名称，元件类型，元件说明
	 * 
	 * @return
	 */
	public static DBTableModel getCompinfos() {
		return compinfos;
	}

	/**
	 * Rereads both list files; rows exist afterwards only if a list file holds them, which
	 * saveCompinfos ensures for registered ones.
	 */
	public static void reload() {
		compinfos.clearAll();
		loadCompinfos();
	}

	/**
	 * Chooses the file that saveCompinfos overwrites: in debug mode comps_<code>/comps.txt, or
	 * comps/comps.txt when there is no account code; otherwise the account's jar path, falling
	 * back to homedir + comps.txt when it is absent. A non-null jar file is scheduled for deletion
	 * at JVM exit.
	 */
	static File getCompListFile() {
		File f = null;
		if (DefaultNPParam.debug == 1) {
			File compDir = getZxCompDir();
			if (compDir == null) {
				compDir = new File(homedir);
			}
			f = new File(compDir, "comps.txt");
		} else {
			String compsPath = getZxCompListPath();
			if (compsPath != null && compsPath.length() != 0) {
				f = FileUtils.getFileFromJar(compsPath);
				if (f == null || !f.exists()) {
					f = FileUtils.getFileFromJar(homedir + "comps.txt");
				}
			} else {
				f = FileUtils.getFileFromJar(homedir + "comps.txt");
			}
			if (f != null)
				f.deleteOnExit();
		}
		return f;
	}

	/**
	 * Reads two lists in order: the account-specific list first, then the shared list under
	 * homedir, skipping shared entries whose name the first list already gave, so account entries
	 * win. Each line is JSON if it contains a double quote, otherwise name:type:desc with no
	 * classname.
	 */
	private static void loadCompinfos() {
		compinfos.clearAll();
		ArrayList<String> compNameList = new ArrayList<String>();
		File f = null;
		if (DefaultNPParam.debug == 1) {
			File compDir = getZxCompDir();
			f = new File(compDir, "comps.txt");
		} else {
			f = FileUtils.getFileFromJar(getZxCompListPath());
			if (f != null)
				f.deleteOnExit();
		}
		if (f != null && f.exists()) {
			BufferedReader br = null;
			try {
				Gson gson = new Gson();
				br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
				String str = null;
				while ((str = br.readLine()) != null) {
					// Any double quote selects JSON, so a colon line whose description contains a
					// quote is handed to Gson.
					if(str.indexOf('"')>=0) {
						Saveclass col = gson.fromJson(str, Saveclass.class);
						int row = compinfos.getRowCount();
						compinfos.appendRow();
						compinfos.setItemValue(row, "compname", col.compname);
						compinfos.setItemValue(row, "comptype", col.comptype);
						compinfos.setItemValue(row, "compdesc", col.compdesc);
						// A missing classname is stored as an empty string because createCompAt
						// calls length() on it.
						if (col.classname == null) {
							col.classname = "";
						}
						compinfos.setItemValue(row, "classname", col.classname);
						compNameList.add(col.compname);
					}else {
						// For example "A:T:D" gives compname A, comptype T, compdesc D. Text after
						// a third colon is dropped, trailing empty fields vanish ("A:T:" has
						// length 2), and an empty line still appends a row with an empty name.
						String[] infos = str.split(":");
						int row = compinfos.getRowCount();
						compinfos.appendRow();
						if (infos.length > 0)
							compinfos.setItemValue(row, "compname", infos[0]);
						if (infos.length > 1)
							compinfos.setItemValue(row, "comptype", infos[1]);
						if (infos.length > 2)
							compinfos.setItemValue(row, "compdesc", infos[2]);
						compNameList.add(infos[0]);
					}
				}
			} catch (Exception e) {
				Category.getInstance(CompFactory.class).error("error", e);
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
					}
				}
			}
		}
		// Second source: the shared list, from the working directory in debug mode or from the
		// jar.
		if (DefaultNPParam.debug == 1) {
			File compDir = new File(homedir);
			f = new File(compDir,"comps.txt");
		} else {
			f = FileUtils.getFileFromJar(homedir + "comps.txt");
			if (f != null)
				f.deleteOnExit();
		}
		// In single mode with no shared jar file, loading ends with only the account list.
		if (DefaultNPParam.single == 1 && f == null) {
			return;
		}

		if (f != null && f.exists()) {
			BufferedReader br = null;
			try {
				Gson gson = new Gson();
				br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
				String str = null;
				while ((str = br.readLine()) != null) {
					if(str.indexOf('"')>=0) {
						Saveclass col = gson.fromJson(str, Saveclass.class);
						// Only names from the first list are checked, so duplicates inside the
						// shared list are all appended.
						if (compNameList.contains(col.compname)) {
							continue;
						}
						int row = compinfos.getRowCount();
						compinfos.appendRow();
						compinfos.setItemValue(row, "compname", col.compname);
						compinfos.setItemValue(row, "comptype", col.comptype);
						compinfos.setItemValue(row, "compdesc", col.compdesc);
						if (col.classname == null) {
							col.classname = "";
						}
						compinfos.setItemValue(row, "classname", col.classname);
					}else {
						String[] infos = str.split(":");
						if (compNameList.contains(infos[0])) {
							continue;
						}
						int row = compinfos.getRowCount();
						compinfos.appendRow();
						if (infos.length > 0)
							compinfos.setItemValue(row, "compname", infos[0]);
						if (infos.length > 1)
							compinfos.setItemValue(row, "comptype", infos[1]);
						if (infos.length > 2)
							compinfos.setItemValue(row, "compdesc", infos[2]);
					}
				}
			} catch (Exception e) {
				Category.getInstance(CompFactory.class).error("error", e);
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
					}
				}
			}
		}
		compNameList.clear();
	}

	/**
	 * 注册新元件信息， 保存元件到文件列表中
	 * 使用compname 作为key，如果元件名已存在，则覆盖该元件的信息
	 * 
	 * @param compname
	 * @param compdesc
	 */
	public static void registryNewcompinfo(String compname, String comptype, String compdesc) {
		// Name is the key: an existing row is overwritten in place and keeps its classname, since
		// this overload never sets it.
		int row = compinfos.searchColumnvalue("compname", compname);// 查找该元件名称的元件信息
		if (row < 0) {// 没有找到，进行添加
			row = compinfos.getRowCount();// 获取元件信息的rowcount
			compinfos.appendRow();// 元件信息添加一行
		}
		compinfos.setItemValue(row, "compname", compname);
		compinfos.setItemValue(row, "comptype", comptype);
		compinfos.setItemValue(row, "compdesc", compdesc);
		// The list file is rewritten before listeners run.
		saveCompinfos();
		notifyListeners();
	}

	/**
	 * 注册新元件信息，传入类名classname，用于获取实例
	 * 
	 * @param compname
	 * @param comptype
	 * @param compdesc
	 * @param classname
	 */
	public static void registryNewcompinfo(String compname, String comptype, String compdesc, String classname) {
		// Same as the three-argument overload but also sets classname, which createCompAt uses to
		// pick reflective creation.
		int row = compinfos.searchColumnvalue("compname", compname);// 查找该元件名称的元件信息
		if (row < 0) {// 没有找到，进行添加
			row = compinfos.getRowCount();// 获取元件信息的rowcount
			compinfos.appendRow();// 元件信息添加一行
		}
		compinfos.setItemValue(row, "compname", compname);
		compinfos.setItemValue(row, "comptype", comptype);
		compinfos.setItemValue(row, "compdesc", compdesc);
		compinfos.setItemValue(row, "classname", classname);
		saveCompinfos();
		notifyListeners();
	}

	/**
	 * 保存元件信息到本地
	 */
	private static void saveCompinfos() {
		// Rewrites the whole list from the table in row order; if getCompListFile returns null,
		// FileWriter throws and the error is only logged.
		File f = getCompListFile();
		PrintWriter out = null;
		try {
			out = new PrintWriter(new FileWriter(f));
			Gson gson = new Gson();
			for (int i = 0; i < compinfos.getRowCount(); i++) {
				Saveclass col = new Saveclass();
				col.compname = compinfos.getItemValue(i, "compname");
				col.comptype = compinfos.getItemValue(i, "comptype");
				col.compdesc = compinfos.getItemValue(i, "compdesc");
				col.classname = compinfos.getItemValue(i, "classname");
				String field = gson.toJson(col);
				out.println(field);
			}
		} catch (Exception e) {
			Category.getInstance(CompFactory.class).error("Error", e);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * 删除元件
	 */
	public static void delete(String compname) {
		// The component's definition file goes first; the result of delete is ignored, so the row
		// is removed even when the file stays.
		CompModel.editCompfile(compname).delete();

		// 删除元件列表中的数据
		int row = getCompinfos().searchColumnvalue("compname", compname);
		if (row > -1) {
			getCompinfos().removeRow(row);
		}

		// 修改列表文件内容: written as the JSON lines registryNewcompinfo writes, so the classname
		// of every other component is kept
		saveCompinfos();
		notifyListeners();
	}

	/**
	 * 根据当前元件名获得元件Compbase对象
	 * 
	 * @param compname
	 * @return
	 */
	public static Compbase createComp(String compname) {
		// Built-in components are matched first; their public static no-arg createComp is invoked
		// with a null receiver. A reflection failure returns null without trying the table.
		Iterator<Compbase> it = comps.iterator();
		Compbase o;
		while (it.hasNext()) {
			o = it.next();
			if (o.getCompname().equals(compname)) {
				try {
					Method m = o.getClass().getMethod("createComp");
					return (Compbase) m.invoke(null);
				} catch (Exception e) {
					Category.getInstance(CompFactory.class).error("error", e);
					return null;
				}
			}
		}
		// Otherwise the table row, if any, decides how the instance is built.
		int row = compinfos.searchColumnvalue("compname", compname);
		if (row >= 0) {
			return createCompAt(row);
		}
		Category.getInstance(CompFactory.class).error("找不到元件\"" + compname + "\"的定义");
		return null;
	}

	/**
	 * 判断元件名是否已存在
	 * 
	 * @param compname
	 * @return
	 */
	public static boolean isExistscomp(String compname) {
		int row = compinfos.searchColumnvalue("compname", compname);
		if (row >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * 根据元件信息的行号获得元件Compbase对象
	 * 
	 * @param row
	 * @return
	 */
	private static Compbase createCompAt(int row) {
		// Expects classname to be non-null, which loading and registration keep for rows they
		// fill.
		String compname = compinfos.getItemValue(row, "compname");
		String comptype = compinfos.getItemValue(row, "comptype");
		String classname = compinfos.getItemValue(row, "classname");
		// A non-empty classname means the named class's static createComp builds the instance; any
		// exception is logged and null returned.
		if (classname.length() > 0) {
			try {
				Method m = Class.forName(classname).getMethod("createComp");
				if (m == null) {
					Category.getInstance(CompFactory.class)
							.error("classname=" + classname + ",getMethod createComp=null");
				}
				Compbase cb = (Compbase) m.invoke(null);
				return cb;
			} catch (Exception e) {
				Category.getInstance(CompFactory.class).error("error", e);
			}
		} else {
			// With no classname, comptype selects one of five built-in component classes, each
			// given the model loaded by name; any other type yields null.
			if (comptype.equals("卡片")) {
				return Cardcomp.createComp(CompModel.create(compname));
			} else if (comptype.equals("查询条件卡片")) {
				return QuerycondComp.createComp(CompModel.create(compname));
			} else if (comptype.equals("表格")) {
				return Tablecomp.createComp(CompModel.create(compname));
			} else if (comptype.equals("树")) {
				return TreeComp.createComp(CompModel.create(compname));
			} else if (comptype.equals("服务器缓存搜索表")) {
				return DbcacheSearchtableComp.createComp(CompModel.create(compname));
			}
		}
		return null;
	}

	/**
	 * Does nothing when the old name is not registered; the new name is not checked against
	 * existing rows.
	 */
	public static void renameComp(String compname, String newcompname) {
		int row = compinfos.searchColumnvalue("compname", compname);// 查找该元件名称的元件信息
		if (row < 0) {// 没有找到，不进行修改
			return;
		}
		// 文件修改: the model holds its own name, so it is saved again under the new name; a model
		// that cannot be read leaves everything as it was.
		File compOldfile = CompModel.editCompfile(compname);
		CompModel model = CompModel.create(compOldfile);
		if (model == null) {
			Category.getInstance(CompFactory.class).error("元件\"" + compname + "\"读入失败，不能改名");
			return;
		}
		model.setCompname(newcompname);
		model.save();
		compOldfile.delete();
		// the property and layout files go along (a cache-search table keeps its cache name there)
		String[] postfixes = { ".table", ".form", ".querycard" };
		for (String postfix : postfixes) {
			File f = getCompsavefile(compname, postfix);
			if (f != null && f.exists())
				f.renameTo(getCompsavefile(newcompname, postfix));
		}
		// 元件列表修改
		compinfos.setItemValue(row, "compname", newcompname);
		saveCompinfos();
		notifyListeners();
	}

	public static void addListener(ICompfactoryChanged l) {
		listeners.add(l);
	}

	/**
	 * Listeners run synchronously on the caller's thread in registration order.
	 */
	static void notifyListeners() {
		Iterator<ICompfactoryChanged> i = listeners.iterator();
		while (i.hasNext()) {
			ICompfactoryChanged l = i.next();
			l.complistChanged();
		}
	}

	/**
	 * Rebuilds the cache named listTitle from scratch each time the list changes.
	 */
	static class CompListChangedListener implements ICompfactoryChanged {
		@Override
		public void complistChanged() {
			// A fresh model gets one row per built-in component; the info table is then bound to
			// it through bindMemds.
			DBTableModel tm = createCompListModel();
			tm.clearAll();
			Iterator<Compbase> it = CompFactory.getComps().iterator();
			while (it.hasNext()) {
				ISppaneComponent comp = it.next();
				int row = tm.getRowCount();
				tm.appendRow();
				tm.setItemValue(row, "compname", comp.getCompname());
				tm.setItemValue(row, "comptype", comp.getComptype());
				tm.setItemValue(row, "compdesc", comp.getDesc());
			}
			tm.bindMemds(CompFactory.getCompinfos());
			// Both column maps are identity mappings; hid marks compname as the id column of the
			// cache.
			HashMap<String, String> hreplace = new HashMap<String, String>();
			hreplace.put("compname", "compname");
			hreplace.put("compdesc", "compdesc");
			HashMap<String, String> hid = new HashMap<String, String>();
			hid.put("compname", "compname");
			try {
				LocalcacheFactory.buildCache(listTitle, tm, hreplace, hid);
			} catch (Exception e) {
				Category.getInstance(CompFactory.class);
			}
		}

		/**
		 * Three display columns with widths 200, 100 and 400; classname is not shown.
		 */
		static DBTableModel createCompListModel() {
			Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
			DBColumnDisplayInfo c = new DBColumnDisplayInfo("compname", "varchar", "元件名");
			c.setTablecolumnwidth(200);
			cols.add(c);
			c = new DBColumnDisplayInfo("comptype", "varchar", "元件类型");
			c.setTablecolumnwidth(100);
			cols.add(c);
			c = new DBColumnDisplayInfo("compdesc", "varchar", "元件说明");
			c.setTablecolumnwidth(400);
			cols.add(c);
			DBTableModel tm = new DBTableModel(cols);
			return tm;
		}
	}

	public static File getCompsavedir(String compname) {
		return CompModel.getCompsavedir(compname);
	}

	/**
	 * One JSON line of the list file; Gson fills these public fields, and fields absent from a
	 * line stay null.
	 */
	public static class Saveclass {
		public String compname;
		public String comptype;
		public String compdesc;
		public String classname;
	}

	public static File getCompsavefile(String compname, String postfix) {
		return getCompsavefile(compname, postfix, false);
	}

	/**
	 * Splits a dotted name into directory and file: "pkg.sub.Order" with postfix "form" gives
	 * dirname "pkg/sub/", filename "Order" and postfix ".form". In debug mode with code X the
	 * result is comps_X/pkg/sub/Order.form when that file exists, or for a form save; otherwise
	 * comps/pkg/sub/Order.form.
	 */
	public static File getCompsavefile(String compname, String postfix, boolean isformsave) {
		String dirname = "";
		String filename = "";
		File savefile = null;
		// Regex for a literal dot, so every dot in a name becomes a directory separator.
		compname = compname.replaceAll("\\.", "/");
		int ls = compname.lastIndexOf("/");// 为了把包名和元件名剪开，找到最后一个"/"所在的位置
		if (ls > -1) {
			filename = compname.substring(ls + 1);// 最后一个"/"之后的部分为元件名
			dirname = compname.substring(0, ls + 1);// 之前的部分（含"/"）作为保存路径
		} else {
			filename = compname;
		}
		if (!postfix.startsWith(".")) {
			postfix = "." + postfix;
		}
		if (DefaultNPParam.debug == 1) {
			if (CompFactory.getZXRoot() != null) {
				File rootDir = new File(CompFactory.getZXRoot() + dirname);
				File file = new File(rootDir, filename + postfix);
				// A form save takes the account path even when the file does not exist yet, so new
				// forms land in the account directory.
				if (isformsave) {
					if (postfix.equals(".form")) {
						File p = file.getParentFile();// 父目录
						p.mkdirs();// 创建多级目录，否则createNewFile()没法创建多级目录的文件
						return file;
					}
				}
				if (file.exists()) {
					File p = file.getParentFile();// 父目录
					p.mkdirs();// 创建多级目录，否则createNewFile()没法创建多级目录的文件
					return file;
				}
			}
			// The homedir fallback creates its parent directories even when the caller only reads.
			File rootDir = new File(homedir + dirname);
			savefile = new File(rootDir, filename + postfix);
			File p = savefile.getParentFile();// 父目录
			p.mkdirs();// 创建多级目录，否则createNewFile()没法创建多级目录的文件
		} else {
			// Outside debug mode the file comes from the jar and is scheduled for deletion at JVM
			// exit.
			savefile = FileUtils.getCompFromJar(compname, postfix);
			if (savefile != null)
				savefile.deleteOnExit();
		}
		return savefile;
	}

	/**
	 * 获取当前操作员账套对应的元件目录
	 * @return
	 */
	private static File getZxCompDir() {
		// The code comes from the plugin instance, keyed by the current operator's account group
		// id; null or empty gives null, so callers fall back to homedir.
		String code = TPPlugIntance.getInstance().getZXCode(TUserinfo.getCurrentoperator().getAccgrpid());
		if (code != null && code.length()!=0) {
			File f = new File("comps_" + code);
			return f;
		}
		return null;
	}

	/**
	 * Same code lookup as getZxCompDir, returning the list path inside that directory.
	 */
	private static String getZxCompListPath() {
		String code = TPPlugIntance.getInstance().getZXCode(TUserinfo.getCurrentoperator().getAccgrpid());
		if (code != null && code.length()!=0) {
			return "comps_" + code + "/comps.txt";
		}
		return null;
	}

	/**
	 * Same code lookup, with a trailing slash so getCompsavefile can append dirname directly.
	 */
	public static String getZXRoot() {
		String code = TPPlugIntance.getInstance().getZXCode(TUserinfo.getCurrentoperator().getAccgrpid());
		if (code != null && code.length()!=0) {
			return "comps_" + code + "/";
		}
		return null;
	}
}
