/*
 * Each test redirects the page files through DesignerFiles. The first test writes a list file and
 * calls Pagefactory's private loadPageinfos by reflection, saving and restoring the in-memory list
 * around the call. The second checks how names map to files, and the third writes a page as JSON
 * with SplitpageConfig and reads it back with Gson.
 */
package com.callebex.tpexp.tpclient.freepage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.callebex.tpexp.tpclient.config.SplitpageConfig;
import com.callebex.tpexp.tpclient.page.Pagedefine;
import com.callebex.tpexp.tpclient.page.Pagefactory;
import com.callebex.tpexp.tpclient.page.Pageinfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the saved pages rest on: the page list, dotted names, the split-tree order. */
class PagefileRulesTest {
	@TempDir
	Path tmp;
	DesignerFiles files;

	@BeforeEach
	void setUp() throws Exception {
		files = new DesignerFiles(tmp);
	}

	@AfterEach
	void tearDown() throws Exception {
		files.undo();
	}

	@Test
	void pageListIsNameColonTitleSplitAtTheLastColon() throws Exception {
		File list = new File(files.dir, "页面列表.txt");
		// The first line splits at its last colon into the name test.a:b and the title 标题甲; the
		// line without a colon is skipped, so two pages load.
		Files.write(list.toPath(), Arrays.asList("test.a:b:标题甲", "没有冒号的行", "test.乙:标题乙"), Charset.defaultCharset());
		// The shared page list is copied first and restored in finally, because clearing it would
		// otherwise affect later tests.
		Vector<Pageinfo> saved = new Vector<Pageinfo>(Pagefactory.getPageinfos());
		try {
			Pagefactory.getPageinfos().clear();
			// loadPageinfos is private, so reflection is used to re-read the list file into the
			// emptied list.
			Method load = Pagefactory.class.getDeclaredMethod("loadPageinfos");
			load.setAccessible(true);
			load.invoke(null);
			assertEquals(2, Pagefactory.getPageinfos().size());
			Pageinfo first = (Pageinfo) Pagefactory.getPageinfo("test.a:b");
			assertEquals("标题甲", first.getPagetitle());
			// a new page rewrites the whole list in the same form
			Pagefactory.registryNewPage("test.丙", "标题丙");
			// The rewritten list keeps file order, adds the new page last, and keeps the colon
			// inside test.a:b.
			assertEquals(Arrays.asList("test.a:b:标题甲", "test.乙:标题乙", "test.丙:标题丙"),
					Files.readAllLines(list.toPath(), Charset.defaultCharset()));
		} finally {
			Pagefactory.getPageinfos().clear();
			Pagefactory.getPageinfos().addAll(saved);
		}
	}

	@Test
	void dottedNamesAreFolders() {
		// Dots in a page name become folder levels under the freepage folder, and the last part
		// gets the .freepage suffix.
		assertEquals(new File(files.dir, "test/a/页面.freepage"), Pagefactory.editPageFile("test.a.页面"));
		assertEquals(new File(files.dir, "单页.freepage"), Pagefactory.editPageFile("单页"));
	}

	@Test
	void splitTreeIsSavedRootFirstThenEachChildsSubtree() {
		Pagedefine page = Pagedefine.newPage();
		page.setPagename("test.顺序");
		page.clearAll();
		SplitableRect root = page.getSplitpane().getCompmanager().getRootrect();
		// Setting the root's width and height gives the split rects sizes without a layout pass.
		root.setWidth(1000);
		root.setHeight(600);
		root.doSplit(0, 0, 0.5);
		root.getChild(0).doSplit(1, 0, 0.25);
		root.getChild(1).setSplitbarwidth(7);
		root.getChild(0).getChild(1).setSplitbarwidth(6);
		StringWriter out = new StringWriter();
		// The writer flushes automatically on println, so the StringWriter holds the written JSON.
		new SplitpageConfig().savePage(page, new PrintWriter(out, true));

		JsonObject json = new Gson().fromJson(out.toString(), JsonObject.class);
		assertNotNull(json.get("savemethods"));
		JsonArray rects = json.getAsJsonArray("saverects");
		// Two splits give five rects: the two split rects and three leaves.
		assertEquals(5, rects.size());
		// root, child 0, its two children, then child 1
		assertEquals(0, rects.get(0).getAsJsonObject().get("splitdirection").getAsInt());
		assertEquals(1, rects.get(1).getAsJsonObject().get("splitdirection").getAsInt());
		// Index 3 is child 0's second child, with bar width 6, and index 4 is child 1, with bar
		// width 7; together they fix the save order.
		assertEquals(6, rects.get(3).getAsJsonObject().get("splitbarwidth").getAsInt());
		assertEquals(7, rects.get(4).getAsJsonObject().get("splitbarwidth").getAsInt());
	}
}
