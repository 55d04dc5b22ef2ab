/*
 * The constructor reads Pagefactory's private static fields freepageDir and pagelistFile, points
 * them at a freepage folder under the given path, and appends rows to the shared CompFactory and
 * CompmethodFactory tables. undo restores the two fields and deletes those rows by name. It also
 * drops every page info whose name starts with "test.". Each instance needs exactly one undo call,
 * which the designer tests make in their after-each hooks.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.component.CompFactory;
import com.callebex.tpexp.tpclient.component.Compbase;
import com.callebex.tpexp.tpclient.component.Emptycomp;
import com.callebex.tpexp.tpclient.method.CompmethodDefine;
import com.callebex.tpexp.tpclient.method.CompmethodFactory;
import com.callebex.tpexp.tpclient.method.Stringparam;
import com.callebex.tpexp.tpclient.page.Pagefactory;
import com.callebex.tpexp.tpclient.page.Pageinfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;

import javax.swing.JPanel;

/**
 * Points the page factory at a temporary freepage folder and registers two test components and
 * one test method in memory, so the designer tests never write into the repository's freepage/
 * or comps/. undo() puts everything back for the other tests of the JVM.
 */
public class DesignerFiles {
	static final String GOODS = "test.货品表";
	static final String CARD = "test.货品卡";
	static final String METHOD = "测试查询";

	File dir;
	File oldDir;
	File oldList;

	DesignerFiles(Path tmp) throws Exception {
		DefaultNPParam.debug = 1;
		dir = new File(tmp.toFile(), "freepage");
		dir.mkdirs();
		// The old values are read before they are replaced, so undo can put back exactly what the
		// JVM had.
		oldDir = (File) field("freepageDir").get(null);
		oldList = (File) field("pagelistFile").get(null);
		field("freepageDir").set(null, dir);
		field("pagelistFile").set(null, new File(dir, "页面列表.txt"));
		addComp(GOODS, "表格", Goods.class);
		addComp(CARD, "卡片", Card.class);
		// The row index is the count taken before appending, so the values go into the row just
		// added.
		int row = CompmethodFactory.getallMethods().getRowCount();
		CompmethodFactory.getallMethods().appendRow();
		CompmethodFactory.getallMethods().setItemValue(row, "methodname", METHOD);
		CompmethodFactory.getallMethods().setItemValue(row, "classname", QueryMethod.class.getName());
	}

	void undo() throws Exception {
		field("freepageDir").set(null, oldDir);
		field("pagelistFile").set(null, oldList);
		// Every page these tests register has a name beginning with "test.", so this one filter
		// clears them all from the in-memory list.
		Pagefactory.getPageinfos().removeIf((Pageinfo p) -> p.getPagename().startsWith("test."));
		for (String name : new String[] { GOODS, CARD }) {
			// The row >= 0 check lets undo skip names that are no longer in the table.
			int row = CompFactory.getCompinfos().searchColumnvalue("compname", name);
			if (row >= 0)
				CompFactory.getCompinfos().removeRow(row);
		}
		int row = CompmethodFactory.getallMethods().searchColumnvalue("methodname", METHOD);
		if (row >= 0)
			CompmethodFactory.getallMethods().removeRow(row);
	}

	/**
	 * Looks up a declared field of Pagefactory, which may be private, and makes it accessible;
	 * callers pass null as the instance because the fields are static.
	 */
	static Field field(String name) throws Exception {
		Field f = Pagefactory.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/**
	 * Registers a component by name, type and factory class in CompFactory's shared list, with the
	 * type also used as its description.
	 */
	static void addComp(String name, String type, Class<?> factory) {
		int row = CompFactory.getCompinfos().getRowCount();
		CompFactory.getCompinfos().appendRow();
		CompFactory.getCompinfos().setItemValue(row, "compname", name);
		CompFactory.getCompinfos().setItemValue(row, "comptype", type);
		CompFactory.getCompinfos().setItemValue(row, "compdesc", type);
		CompFactory.getCompinfos().setItemValue(row, "classname", factory.getName());
	}

	/**
	 * Builds an Emptycomp whose instance initializer sets its name and type and gives it an empty
	 * JPanel as its edit component.
	 */
	static Compbase comp(String name, String type) {
		return new Emptycomp() {
			{
				compname = name;
				comptype = type;
				setEditcomp(new JPanel());
			}
		};
	}

	/** created by CompFactory through the list entry's classname */
	public static class Goods {
		public static Compbase createComp() {
			return comp(GOODS, "表格");
		}
	}

	/**
	 * Same as Goods, for the card component.
	 */
	public static class Card {
		public static Compbase createComp() {
			return comp(CARD, "卡片");
		}
	}

	/** a page method as methods.txt names them: a CompmethodDefine with a no-arg constructor */
	public static class QueryMethod extends CompmethodDefine {
		public QueryMethod() {
			super(METHOD);
			setDesc("查询元件");
			// The single string parameter 元件名, which the page tests fill with a component name.
			addParam(new Stringparam("元件名"));
		}
	}
}
