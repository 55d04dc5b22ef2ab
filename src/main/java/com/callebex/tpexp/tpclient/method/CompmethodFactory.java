/*
 * Keeps a registry of component methods in one static three-column table (method name,
 * description, class name), loaded from a file of one JSON object per line when the class is first
 * used. registryMethod adds a row or overwrites the row with the same name, then rewrites the
 * whole file. createMethod finds a name and builds a fresh instance of the stored class by
 * reflection. getallMethods returns the shared table itself, not a copy.
 */
package com.callebex.tpexp.tpclient.method;

import com.google.gson.Gson;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * 管理组件方法
 */
public class CompmethodFactory {
	static Category log=Category.getInstance(CompmethodFactory.class); 
	static DBTableModel table=null;
	static File file=new File("freepage/methods.txt");
	static {
		// The table must exist before loadMethods runs, because loadMethods clears it and appends
		// to it.
		table=createTableModel();
		loadMethods();
	}
	public synchronized static void loadMethods(){
		BufferedReader br=null;
		try {
			File f2=null;
			// With debug set to 1, the file is read straight from the working-directory path.
			// Otherwise it comes from FileUtils.getFileFromJar and is marked for deletion when the
			// JVM exits.
			if(DefaultNPParam.debug==1) f2=file;
			else {
				f2=FileUtils.getFileFromJar("freepage/methods.txt");
				//取自jar的使用后自动删除
				if(f2!=null) f2.deleteOnExit();
			}
			if(DefaultNPParam.single==1){
				// In single mode a missing file is a quiet no-op. In other modes a null file makes
				// the FileReader constructor throw, and the outer catch logs it.
				if(f2==null) return;
			}
			br=new BufferedReader(new FileReader(f2));
			String oneline=null;
			Gson gs=new Gson();
			// Clearing happens only after the file has opened, so a failed open leaves the rows
			// already loaded in place.
			table.clearAll();
			while((oneline=br.readLine())!=null){
				// A line that throws is logged and the loop goes on to the next line.
				try {
					Saveclass skin=gs.fromJson(oneline, Saveclass.class);
					int row=table.getRowCount();
					table.appendRow();
					table.setItemValue(row, "methodname", skin.methodname);
					table.setItemValue(row, "desc", skin.desc);
					table.setItemValue(row, "classname", skin.classname);
				} catch (Exception e) {
					log.error("err",e);
				}
			}
		} catch (Exception e) {
			log.error("error",e);
		}finally{
			if(br!=null) try{br.close();}catch(IOException e){}
		}
	}
	/**
	 * 重新存盘
	 */
	public synchronized static void saveMethods(){
		PrintWriter pt=null;
		try {
			// Always writes to the working-directory path, whatever the debug flag, and truncates
			// the file before writing every row again.
			pt=new PrintWriter(new FileWriter(file));
			Gson gs=new Gson();
			for (int i = 0; i < table.getRowCount(); i++) {
				Saveclass skin=new Saveclass();
				skin.methodname=table.getItemValue(i, "methodname");
				skin.desc=table.getItemValue(i, "desc");
				skin.classname=table.getItemValue(i, "classname");
				pt.println(gs.toJson(skin));
			}
		} catch (Exception e) {
			log.error("error",e);
		}finally{
			if(pt!=null) pt.close();
		}
	}

	/**
	 * 注册方法
	 */
	public synchronized static void registryMethod(CompmethodDefine methodobj){
		String mname=methodobj.getMethodname();
		// Registering a name that already exists overwrites that row, so names stay unique.
		int row=table.searchColumnvalue("methodname", mname);
		if(row<0){
			row=table.getRowCount();
			table.appendRow();
		}
		table.setItemValue(row, "methodname", mname);
		table.setItemValue(row, "desc", methodobj.getDesc());
		// Stores the runtime class of the object, so createMethod later needs that class to have a
		// public no-argument constructor.
		table.setItemValue(row, "classname", methodobj.getClass().getName());
		saveMethods();
	}
	public synchronized static CompmethodDefine createMethod(String methodname){
		int row=table.searchColumnvalue("methodname", methodname);
		if(row<0) {
			log.error("找不到方法\""+methodname+"\"");
			return null;
		}
		String classname=table.getItemValue(row, "classname");
		try {
			// Any failure, such as a missing class, no usable constructor or a failed cast, is
			// logged and the method returns null.
			return (CompmethodDefine) Class.forName(classname).newInstance();
		} catch (Exception e) {
			log.error("error",e);
		}
		return null;
	}
	public static DBTableModel getallMethods(){
		return table;
	}
	
	public static class Saveclass {
	    public String methodname;
	    public String desc;
	    public String classname;
	}
	static DBTableModel createTableModel(){
		Vector<DBColumnDisplayInfo> cols=new Vector<DBColumnDisplayInfo>();
		DBColumnDisplayInfo cp0=new DBColumnDisplayInfo("methodname","varchar","方法名");
		cols.add(cp0);

		DBColumnDisplayInfo cp1=new DBColumnDisplayInfo("desc","varchar","说明");
		cols.add(cp1);

		DBColumnDisplayInfo cp2=new DBColumnDisplayInfo("classname","varchar","类名");
		cols.add(cp2);
		return new DBTableModel(cols);
	}
}
