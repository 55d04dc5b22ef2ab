/*
 * Saves and loads column display settings for a DBTableModel as a text template. writeFile writes
 * one comma-separated line per column between <form> and </form>. read opens the template with
 * getReaderFromFile, which handles a plain path or an entry inside a jar. It parses each nonblank
 * line inside the block with readOneColumn, then builds a DBTableModel. writeOneColumn and
 * readOneColumn must agree on field order and on the comma swap in the number format.
 */
package com.callebex.np.gui.ste;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Category;

public class DBTableModelStoreHelp {
	//格式: <form>与</form>之间每行一列,各属性以逗号分隔
	static public void writeFile(Vector<DBColumnDisplayInfo> formcolinfos,
			File targetfile) throws Exception {
		PrintWriter tw = new PrintWriter(new FileWriter(targetfile));
		tw.println("<form>");
		DBColumnDisplayInfo colinfo = null;
		for (Enumeration<DBColumnDisplayInfo> colenum = formcolinfos.elements(); colenum
				.hasMoreElements();) {
			colinfo = colenum.nextElement();
			// The column named 行号 is never written, so read never returns it; getColname() must
			// not be null here.
			if (colinfo.getColname().equals("行号"))
				continue;
			writeOneColumn(colinfo, tw);
		}
		tw.println("</form>");
		tw.flush();
		tw.close();
	}
	
	// 从文件或jar包得到格式文件
	public static BufferedReader getReaderFromFile(File tplfile)
			throws Exception {
		BufferedReader tr = null;
		String filename = tplfile.getPath().replaceAll("\\\\", "/");
		if (filename.startsWith("jar:file:")) {
			filename = filename.substring("jar:file:".length());
		}
		// For jar:file:/a/b.jar!/tpl/x.txt, the prefix is stripped, jarfile becomes /a/b.jar and
		// the entry name becomes tpl/x.txt.
		int i = filename.indexOf("!");
		ZipFile zipfile = null;
		InputStream istream = null;
		if (i < 0) { // 是外存文件
			if (filename.startsWith("file:"))
				filename = filename.substring("file:".length());
			tr = new BufferedReader(new FileReader(filename));
		} else { // 是jar包
			String jarfile = filename.substring(0, i);
			// Skips the '!' and the one character after it, the '/' that follows it in a jar path.
			String relativeentryname = filename.substring(i + "!".length() + 1);
			jarfile = jarfile.replaceAll("%20", " ");
			Category.getInstance(DBTableModelStoreHelp.class).debug(
					"jarfile=" + jarfile);
			zipfile = new ZipFile(new File(jarfile));
			ZipEntry entry = zipfile.getEntry(relativeentryname);
			// A missing entry throws an exception naming the jar and the entry.
			if (entry == null)
				throw new Exception("在" + jarfile + "中无法读"
						+ relativeentryname);
			istream = zipfile.getInputStream(entry);
			// Jar entries are decoded as GBK; the plain-file branch uses FileReader's default
			// charset.
			tr = new BufferedReader(new InputStreamReader(istream, "gbk"));
		}

		return tr;
	}


	static public DBTableModel read(File edittplfile) throws Exception {
		Vector<DBColumnDisplayInfo> fms = new Vector<DBColumnDisplayInfo>();
		BufferedReader tr = getReaderFromFile(edittplfile);
		try {
			String line = null;
			// Lines before <form> are ignored; a file without that marker yields an empty model,
			// because the second loop then reads null at once.
			while ((line = tr.readLine()) != null) {
				if (line.startsWith("<form>"))
					break;
			}
			while ((line = tr.readLine()) != null) {
				// Markers are tested before trim, so they must start the line.
				if (line.startsWith("</form>"))
					break;
				line = line.trim();
				if (line.length() == 0)
					continue;
				DBColumnDisplayInfo column = readOneColumn(line);
				fms.add(column);
			}
			return new DBTableModel(fms);
		} finally {
			tr.close();
		}

	}

	public static void writeOneColumn(DBColumnDisplayInfo colinfo,
			PrintWriter tw) throws Exception {
		// Field indexes that readOneColumn expects: 0 colname, 11 numberscale, 15 number format,
		// 17 width, 19 allmatch. No value may contain an ASCII comma. A null seqname is written as
		// the text null.
		tw.print(colinfo.getColname());// colname
		tw.print("," + colinfo.getColtype()); // coltype
		tw.print("," + colinfo.getTitle()); // title
		tw.print("," + colinfo.getEditcomptype());// editcomptype
		// Booleans are written as T or F, and readOneColumn treats anything but T as false.
		tw.print("," + (colinfo.isIspk() ? "T" : "F")); // ispk or not
		tw.print("," + colinfo.getSeqname()); // seqname
		tw.print("," + (colinfo.isUppercase() ? "T" : "F")); // uppercase or
		// not
		tw.print("," + (colinfo.isReadonly() ? "T" : "F")); // readonly or not
		tw.print("," + (colinfo.isFocusable() ? "T" : "F")); // focusable or not
		tw.print("," + (colinfo.isUpdateable() ? "T" : "F")); // updateable or
		// not
		tw.print("," + (colinfo.isLinebreak() ? "T" : "F")); // 是否换行
		tw.print("," + colinfo.getNumberscale()); // 数字小数点的形式
		tw.print("," + (colinfo.isHide() ? "T" : "F"));
		tw.print("," + (colinfo.isQueryable() ? "T" : "F")); // 是否允许查询
		tw.print("," + (colinfo.isCalcsum() ? "T" : "F")); // 是否计算合计
		String numberDisplayformat=colinfo.getNumberDisplayformat();
		// A format such as #,##0.00 would split into several fields, so its commas are written as
		// fullwidth '，' and turned back on read.
		numberDisplayformat=numberDisplayformat.replace(',','，');//换成全角的','
		tw.print("," + numberDisplayformat); // 数字显示的形式
		tw.print("," + (colinfo.isWithtime() ? "T" : "F")); // 是否带时间
		tw.print("," + colinfo.getTablecolumnwidth());
		tw.print("," + (colinfo.isHidetitleoncard() ? "T" : "F")); 
		tw.print("," + (colinfo.isAllmatch() ? "T" : "F")); // 是否整词匹配
		tw.println();
		tw.flush();

	}

	public static DBColumnDisplayInfo readOneColumn(String line)
			throws Exception {
		// 顺序必须与writeOneColumn一致
		String colname = "";
		String coltype = "";
		String title = "";
		String editcomptype = "";
		boolean ispk = false;
		String seqname = "";
		boolean uppercase = false;
		boolean readonly = false;
		boolean focusable = false;
		boolean updateable = false;
		boolean isLinebreak = false;
		boolean isHide = false;
		// Any field missing from a short line keeps these defaults. isQueryable is the only
		// boolean that defaults to true, and width defaults to -1.
		boolean isQueryable=true;
		boolean isCalcsum=false;//是否计算合计
		int numberscale = 0;
		String numberDisplayformat="";//如#,##0.00
		boolean isWithtime=false;
		boolean isHidetitleoncard=false;
		int tablecolumnwidth=-1;
		boolean allmatch=false;
		// The appended comma closes the last field through the same branch. For example,
		// "ID,NUMBER" sets colname ID and coltype NUMBER, and the rest keep their defaults.
		line = line + ",";
		StringBuffer wordsb = new StringBuffer();
		char[] chs = line.toCharArray();
		int fieldno = 0; // 第几个域
		for (int i = 0; i < chs.length; i++) {
			char ch = chs[i];
			// There is no quoting: every comma ends a field, and an empty field still advances
			// fieldno.
			if (ch == ',') {
				if (fieldno == 0)
					colname = wordsb.toString();
				else if (fieldno == 1)
					coltype = wordsb.toString();
				else if (fieldno == 2)
					title = wordsb.toString();
				else if (fieldno == 3)
					editcomptype = wordsb.toString();
				else if (fieldno == 4)
					ispk = wordsb.toString().equals("T");
				else if (fieldno == 5)
					seqname = wordsb.toString();
				else if (fieldno == 6)
					uppercase = wordsb.toString().equals("T");
				else if (fieldno == 7)
					readonly = wordsb.toString().equals("T");
				else if (fieldno == 8)
					focusable = wordsb.toString().equals("T");
				else if (fieldno == 9)
					updateable = wordsb.toString().equals("T");
				else if (fieldno == 10) {
					isLinebreak = wordsb.toString().equals("T");
				} else if (fieldno == 11) {
					try {
						// A non-numeric scale leaves numberscale at 0.
						numberscale = Integer.parseInt(wordsb.toString());
					} catch (NumberFormatException e) {
				//ignore
					}
				}else if (fieldno == 12)
					isHide = wordsb.toString().equals("T");
				else if (fieldno == 13)
					isQueryable = wordsb.toString().equals("T");
				else if (fieldno == 14)
					isCalcsum = wordsb.toString().equals("T");
				else if (fieldno == 15)
					numberDisplayformat = wordsb.toString().replace('，', ',');//全角的'，'换回','
				else if (fieldno == 16)
					isWithtime = wordsb.toString().equals("T");
				else if (fieldno == 17){
					try{
						tablecolumnwidth=Integer.parseInt(wordsb.toString());
					}catch(Exception e){
						// An unparsable width becomes -1, the same as when the field is absent.
						tablecolumnwidth=-1;
					}
				}else if (fieldno == 18){
					isHidetitleoncard = wordsb.toString().equals("T");
				}else if (fieldno == 19){
					allmatch = wordsb.toString().equals("T");
				}else
					System.err.println("error,fieldindex cann't be " + fieldno);
				// 清空wordsb
				wordsb.delete(0, wordsb.length());
				fieldno++;
			} else
				wordsb.append(ch);
		}
		DBColumnDisplayInfo fm = new DBColumnDisplayInfo(colname, coltype,
				title, isLinebreak);
		fm.setEditcomptype(editcomptype);
		fm.setIspk(ispk);
		fm.setSeqname(seqname);
		fm.setUppercase(uppercase);
		fm.setReadonly(readonly);
		fm.setFocusable(focusable);
		fm.setUpdateable(updateable);
		fm.setNumberscale(numberscale);
		fm.setHide(isHide);
		fm.setQueryable(isQueryable);
		fm.setCalcsum(isCalcsum);
		fm.setNumberDisplayformat(numberDisplayformat);
		fm.setWithtime(isWithtime);
		fm.setTablecolumnwidth(tablecolumnwidth);
		fm.setHidetitleoncard(isHidetitleoncard);
		fm.setIsAllmatch(allmatch);
		return fm;
	}

}
