/*
 * Each test gets a new DesignerFiles in setUp, which undo reverses in tearDown. newPage saves an
 * empty page and lays out its split pane at 1000x700. Most tests then change the page through
 * SpcompManager or one of the designer panes, save it with Pagefactory.savePagefile, and reopen it
 * by name with Pagefactory.createPage to check what came back.
 */
package com.callebex.tpexp.tpclient.freepage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.np.gui.control.CFormatTextField;
import com.callebex.tpexp.tpclient.actionsetup.Swinghelp;
import com.callebex.tpexp.tpclient.event.ToolbarcmdItem;
import com.callebex.tpexp.tpclient.method.CompmethodDefine;
import com.callebex.tpexp.tpclient.page.Pagedefine;
import com.callebex.tpexp.tpclient.page.Pagefactory;
import com.callebex.tpexp.tpclient.page.PagelistPane;

import java.awt.Dimension;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The page-design jobs, done with the designer's own classes the way SplitpagedesignFrame joins
 * them: a page is made, edited, saved with Pagefactory and opened again.
 */
class PagedesignJobsTest {
	/**
	 * JUnit creates a new temporary directory for each test, so each DesignerFiles writes into its
	 * own folder.
	 */
	@TempDir
	Path tmp;
	DesignerFiles files;

	@BeforeEach
	void setUp() throws Exception {
		// A new redirection for each test; undo in tearDown returns the shared factories to their
		// previous state for the next test.
		files = new DesignerFiles(tmp);
	}

	@AfterEach
	void tearDown() throws Exception {
		files.undo();
	}

	/** as SplitpagedesignFrame.newPage: name, clear, register, save */
	Pagedefine newPage(String name, String title) {
		Pagedefine page = Pagedefine.newPage();
		page.setPagename(name);
		page.setPagetitle(title);
		page.clearAll();
		// Registering puts the page into the page list, which is rewritten in name:title form.
		Pagefactory.registryNewPage(name, title);
		// A null result from the first save fails the test at once, before any edits are made.
		assertNotNull(Pagefactory.savePagefile(page));
		SplitablePane pane = page.getSplitpane();
		// Sizing the pane and laying it out gives the split areas real sizes before the tests
		// split them.
		pane.setSize(1000, 700);
		pane.doLayout();
		return page;
	}

	/**
	 * Shortcut to the manager that holds the page's split tree, components, methods and toolbar.
	 */
	SpcompManager manager(Pagedefine page) {
		return page.getSplitpane().getCompmanager();
	}

	@Test
	void designerStarts() {
		// The frame is disposed in finally, so a failed assertion does not leave a window open.
		SplitpagedesignFrame frame = new SplitpagedesignFrame();
		try {
			assertNotNull(frame.splitPane.getCompmanager().getDesignabletoolbar());
			assertEquals("TP平台页面设计器", frame.getTitle());
		} finally {
			frame.dispose();
		}
	}

	@Test
	void newPageWithPropertiesIsSavedAndOpensAgain() throws Exception {
		Pagedefine page = newPage("test.页面一", "页面一");
		page.setPagetitle("页面一改");
		page.setDisplaytype("在对话框显示");
		page.setPredefinesize(new Dimension(800, 600));
		Pagefactory.savePagefile(page);

		// Reopening by name builds a new Pagedefine from what was saved, so the asserts check the
		// stored values rather than the edited object.
		Pagedefine again = Pagefactory.createPage("test.页面一");
		assertEquals("页面一改", again.getPagetitle());
		assertEquals("在对话框显示", again.getDisplaytype());
		assertEquals(new Dimension(800, 600), again.getPredefinesize());
		// The list file is read with the platform default charset.
		assertTrue(Files.readAllLines(new File(files.dir, "页面列表.txt").toPath(), Charset.defaultCharset())
				.contains("test.页面一:页面一"));
	}

	@Test
	void pageIsFoundByPinyinInitials() throws Exception {
		newPage("test.货品查询", "货品");
		PagelistPane list = new PagelistPane();
		list.loadData();
		// hpcx matches the initials of 货品查询 in the page name.
		list.search("hpcx");
		SwingUtilities.invokeAndWait(() -> { }); // the list's refresh, posted to the event thread
		// the filtered list holds the page, so it can be picked from it
		list.localPage("test.货品查询");
		assertEquals("test.货品查询", list.getCurrentpagename());
		// the shipped help page is filtered out, so picking it changes nothing
		list.localPage("tp.系统表选择帮助页面");
		assertEquals("test.货品查询", list.getCurrentpagename());
	}

	@Test
	void deletedPageLeavesListAndDisk() {
		newPage("test.删除", "删除");
		File file = Pagefactory.loadPageFile("test.删除");
		assertTrue(file.exists());
		// Deleting removes both the page-list entry and the file on disk.
		Pagefactory.delPageinfo("test.删除");
		assertFalse(file.exists());
		assertNull(Pagefactory.getPageinfo("test.删除"));
	}

	@Test
	void splitsExtendAndUnsplitComeBack() {
		Pagedefine page = newPage("test.分割", "分割");
		SplitablePane pane = page.getSplitpane();
		SplitableRect root = manager(page).getRootrect();
		// doSplit takes direction, position type and position: the root gets type 0 with ratio
		// 0.3, and its child 1 gets direction 1, type 2 and position 200.
		root.doSplit(0, 0, 0.3);
		root.getChild(1).doSplit(1, 2, 200);
		root.getChild(1).setSplitbarwidth(8);
		// Each whole-page extension puts the current tree under a new root next to an empty area;
		// the asserts show that the left extension keeps the old tree as child 1 and the empty
		// area as child 0.
		manager(page).splitWholepageLeftempty();
		manager(page).splitWholepageBottomempty();
		// 取消分割 on the bottom area leaves the tree as before the last extension
		manager(page).getRootrect().getChild(1).setSelected(true);
		pane.delSplit();
		Pagefactory.savePagefile(page);

		SplitableRect r = Pagefactory.createPage("test.分割").getSplitpane().getCompmanager().getRootrect();
		assertEquals(1, r.getSplitpostype()); // the left extension: 100 px from the left
		// The old root, now child 1, keeps its 0.3 ratio, and its second child keeps its
		// direction, position type, position and bar width through the save and reload.
		SplitableRect old = r.getChild(1);
		assertEquals(0.3, old.getSplitpos());
		assertEquals(1, old.getChild(1).getSplitdirection());
		assertEquals(2, old.getChild(1).getSplitpostype());
		assertEquals(200.0, old.getChild(1).getSplitpos());
		assertEquals(8, old.getChild(1).getSplitbarwidth());
		assertFalse(r.getChild(0).isSplited());
	}

	@Test
	void splitBarTakesADecimalRatio() throws Exception {
		Pagedefine page = newPage("test.比例", "比例");
		SplitableRect root = manager(page).getRootrect();
		root.doSplit(0, 0, 0.3);
		SplitbarsetupPane prop = new SplitbarsetupPane(manager(page));
		// onSelected binds the property pane to the root rect, so committing the field's text is
		// what writes 0.45 into the root's split position.
		prop.onSelected(root);
		CFormatTextField pos = (CFormatTextField) prop.getDbmodel().getColumninfo("splitpos").getEditComponent();
		pos.setText("0.45"); // 分割位置 typed as a ratio
		pos.commitEdit();
		assertEquals(0.45, root.getSplitpos());
	}

	@Test
	void twoComponentsInOneAreaComeBackAsTabs() {
		Pagedefine page = newPage("test.多标签", "多标签");
		SpcompManager cm = manager(page);
		cm.getRootrect().doSplit(0, 0, 0.5);
		SplitableRect left = cm.getRootrect().getChild(0);
		// An empty area accepts the component and returns it.
		assertNotNull(cm.createAddcomp(DesignerFiles.GOODS, left));
		// an occupied area takes only a tab pane; the old component becomes its first tab
		assertNull(cm.createAddcomp(DesignerFiles.CARD, left));
		cm.createAddcomp("多标签页", left);
		// Once the tab pane is in place, the card is accepted as the second tab and returned, so
		// its title can be set.
		cm.createAddcomp(DesignerFiles.CARD, left).setTitle("货品卡片");
		assertTrue(page.isEditmodified());
		Pagefactory.savePagefile(page);

		Pagedefine again = Pagefactory.createPage("test.多标签");
		// Reopened, the left area holds the tab pane with the goods component first and the titled
		// card second.
		SplitableRect l = again.getSplitpane().getCompmanager().getRootrect().getChild(0);
		assertEquals("多标签页", l.getComp().getComptype());
		assertEquals(2, l.getTabcomps().size());
		assertEquals(DesignerFiles.GOODS, l.getTabcomps().get(0).getCompname());
		assertEquals("货品卡片", l.getTabcomps().get(1).getTitle());

		// 删除元件 on a tab pane removes the current tab only
		SplitablePane pane = page.getSplitpane();
		// The removal runs on the original page rather than the reopened one, and it acts on the
		// selected area.
		left.setSelected(true);
		pane.removeComponent();
		assertEquals(1, left.getTabcomps().size());
	}

	@Test
	void splittingATabAreaKeepsItsTabs() {
		Pagedefine page = newPage("test.分割多标签", "分割多标签");
		SpcompManager cm = manager(page);
		cm.getRootrect().doSplit(0, 0, 0.5);
		SplitableRect left = cm.getRootrect().getChild(0);
		cm.createAddcomp(DesignerFiles.GOODS, left);
		cm.createAddcomp("多标签页", left);
		cm.createAddcomp(DesignerFiles.CARD, left);
		// 分割页面 on the tab area: the tab pane and its tabs move to the first part
		left.doSplit(1, 0, 0.5);
		Pagefactory.savePagefile(page);

		// After the split, the tab area is child 0 of the former left area, so the reopened tree
		// is read two levels down.
		SplitableRect l = Pagefactory.createPage("test.分割多标签").getSplitpane().getCompmanager().getRootrect()
				.getChild(0).getChild(0);
		assertEquals(2, l.getTabcomps().size());
		assertEquals(DesignerFiles.CARD, l.getTabcomps().get(1).getCompname());
	}

	@Test
	void parameterEditStaysWithItsMethodWhenAnotherMethodIsPicked() {
		Pagedefine page = newPage("test.方法参数", "方法参数");
		SpcompManager cm = manager(page);
		cm.addMethod(CompmethodDefine.getMethod(DesignerFiles.METHOD));
		// The ".1" suffix gives a second instance of the same method; a later test shows it
		// reloads under that suffixed name.
		cm.addMethod(CompmethodDefine.getMethod(DesignerFiles.METHOD + ".1"));
		DesignmethodPane pane = new DesignmethodPane(cm);
		// Shows the first method's parameters in the parameter table.
		pane.loadParams(0);
		// 参数值 of the first method is typed, and the second method is clicked before Enter
		DesignmethodPane.ParamTable params = Swinghelp.find(pane, DesignmethodPane.ParamTable.class, null);
		// editCellAt returns true once the cell editor starts; the value column is looked up by
		// name because its view index can differ from its model index.
		assertTrue(params.editCellAt(0, params.getColumnviewindex("value")));
		((JTextComponent) params.getEditorComponent()).setText(DesignerFiles.GOODS);
		// Method row 1 is picked and its parameters loaded while the editor is still open; the
		// asserts check that the typed value went to method 0 and not to method 1.
		Swinghelp.find(pane, DesignmethodPane.MethodTable.class, null).setRow(1);
		pane.loadParams(1);

		assertEquals(DesignerFiles.GOODS, cm.getMethods().get(0).getParamvalue("元件名"));
		assertNotEquals(DesignerFiles.GOODS, cm.getMethods().get(1).getParamvalue("元件名"));
	}

	@Test
	void methodsAndToolbarComeBack() {
		Pagedefine page = newPage("test.方法", "方法");
		SpcompManager cm = manager(page);
		CompmethodDefine m = CompmethodDefine.getMethod(DesignerFiles.METHOD);
		cm.addMethod(m);
		// The parameter is set after the method is added, yet the reopened page still carries it.
		m.setParamvalue("元件名", DesignerFiles.GOODS);
		cm.addMethod(CompmethodDefine.getMethod(DesignerFiles.METHOD + ".1"));
		// 工具菜单设计: rows typed into the table are built into the item tree and the preview toolbar
		cm.setDesignabletoolbar(new DesignableToolbar(cm));
		DesigntoolbarPane toolbarPane = new DesigntoolbarPane(cm);
		// Row 0 has code 1 and row 1 has code 1.1, and the last assert shows that row 1 becomes a
		// child of row 0 in the item tree.
		toolbarPane.toolbarModel.setItemValue(0, "code", "1");
		toolbarPane.toolbarModel.setItemValue(0, "title", "查询");
		toolbarPane.toolbarModel.setItemValue(0, "command", "命令:查询");
		toolbarPane.toolbarModel.setItemValue(0, "methodname", DesignerFiles.METHOD);
		toolbarPane.toolbarModel.setItemValue(0, "hotkey", "F5");
		toolbarPane.toolbarModel.setItemValue(1, "code", "1.1");
		toolbarPane.toolbarModel.setItemValue(1, "title", "子项");
		toolbarPane.saveToolbar();
		Pagefactory.savePagefile(page);

		SpcompManager again = Pagefactory.createPage("test.方法").getSplitpane().getCompmanager();
		assertEquals(2, again.getMethods().size());
		assertEquals(DesignerFiles.GOODS, again.getMethods().get(0).getParamvalue("元件名"));
		assertEquals(DesignerFiles.METHOD + ".1", again.getMethods().get(1).getMethodname());
		// The reopened root item's first child comes from table row 0.
		ToolbarcmdItem item = again.getRootcmditem().getChildren().get(0);
		assertEquals("查询", item.getTitle());
		assertEquals(DesignerFiles.METHOD, item.getTargetmethodname());
		// The hotkey is upper-cased before comparing, so the stored case is not checked.
		assertEquals("F5", item.getHotkey().toUpperCase());
		assertEquals("子项", item.getChildren().get(0).getTitle());
	}

	@Test
	void titledComponentIsMaximisedAndRestored() {
		Pagedefine page = newPage("test.最大化", "最大化");
		SpcompManager cm = manager(page);
		cm.getRootrect().doSplit(0, 0, 0.5);
		ISppaneComponent comp = cm.createAddcomp(DesignerFiles.GOODS, cm.getRootrect().getChild(0));
		// 元件属性: title and title-bar height
		comp.setTitle("货品");
		comp.getTitlebar().setBarheight(40);
		// The pane is laid out again after the title change and before maximising.
		page.getSplitpane().doLayout();
		// compMax toggles: the first call hides the other area and the second shows it again.
		cm.compMax(DesignerFiles.GOODS);
		assertFalse(cm.getRootrect().getChild(1).isVisible());
		cm.compMax(DesignerFiles.GOODS);
		assertTrue(cm.getRootrect().getChild(1).isVisible());
		Pagefactory.savePagefile(page);

		// The page is saved after being restored, so only the title and the bar height are checked
		// on the reopened component.
		ISppaneComponent again = Pagefactory.createPage("test.最大化").getSplitpane().getCompmanager()
				.getComp(DesignerFiles.GOODS);
		assertEquals("货品", again.getTitle());
		assertEquals(40, again.getTitlebar().getBarheight());
	}
}
