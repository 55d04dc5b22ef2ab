/*
 * Runs a Swing designer for split-layout pages. The left tabs list pages and edit page, component
 * and split-bar settings. The right side holds a designable toolbar and tabs for layout, method
 * and toolbar-menu design, all working on the component manager of one split pane. A single
 * Pagedefine and its split pane are created once in initLayout; opening or creating a page clears
 * and refills that same object rather than replacing it. The Pagedefine's edit-modified flag
 * drives confirmSave, which guards new, open, double-click open and window close. savePage returns
 * 0 on success and -1 on a cancelled or failed save, and runPage and confirmSave depend on that.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.uimanager.UIFaceManager;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.np.utils.YesnoDialog;
import com.callebex.tpexp.tpclient.actionsetup.DbcacheSetupFrame;
import com.callebex.tpexp.tpclient.actionsetup.ServeractionSetupFrame;
import com.callebex.tpexp.tpclient.compdesign.CompManagerFrame;
import com.callebex.tpexp.tpclient.config.SplitpageConfig;
import com.callebex.tpexp.tpclient.page.Pagedefine;
import com.callebex.tpexp.tpclient.page.Pagefactory;
import com.callebex.tpexp.tpclient.page.PagelistPane;
import com.callebex.tpexp.tpclient.page.PagesetupPane;
import com.callebex.tpexp.tpclient.utils.CancloseDialog;
import com.callebex.tpexp.tpserver.transcation.ServertranManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Category;

/**
 * 新的TP平台页面设计窗口
 */
public class SplitpagedesignFrame extends JFrame {
    /**
     * The one page model this window edits. It is created in initLayout, emptied with clearAll and
     * refilled by readPage and newPage, and never reassigned afterwards.
     */
    private Pagedefine pagedefine;

    /**
     * Taken from pagedefine in initLayout; its component manager is handed to every design and
     * setup pane, so they all act on the same components.
     */
    SplitablePane splitPane;
    /**
     * Built in createLeftTabs, which runs after DesignTabPanel, so it is still null while the
     * right-hand tabs are being added.
     */
    private CompsetupPane compSetupPane;
    /**
     * Built inside DesignTabPanel; the tab listener, readPage and savePage call it, so it must
     * exist before any of them runs.
     */
    private DesignmethodPane methodPane;
    private DesigntoolbarPane toolbarPane;
    private PagesetupPane pageSetupPane;
    private PagelistPane pageListPane;

    /**
     * 构造器
     *
     * @throws HeadlessException HeadlessException
     */
    public SplitpagedesignFrame() throws HeadlessException {
        super("TP平台页面设计器");
        initLayout();

        // Disposes rather than exits on close; processWindowEvent can still stop a close by
        // returning before the default handling.
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    //初始化布局
    void initLayout() {
        Container c = this.getContentPane();
        c.setLayout(new BorderLayout());
        // The left side holds the setup tabs and the right side holds the design tabs.
        JSplitPane splitPaneLR = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        c.add(splitPaneLR, BorderLayout.CENTER);
        // The left tab area starts 300 pixels wide and can be collapsed with the one-touch arrows.
        splitPaneLR.setDividerLocation(300);
        splitPaneLR.setOneTouchExpandable(true);

        // The page must exist before either side is built, because DesignTabPanel and
        // createLeftTabs read splitPane and pagedefine.
        pagedefine = Pagedefine.newPage();
        splitPane = pagedefine.getSplitpane();
        // Puts the component manager in design mode (run mode off); the run windows opened by
        // runPage load the page separately.
        splitPane.getCompmanager().setRunmode(false);

        // Built before the left tabs, so methodPane and toolbarPane exist by the time
        // compSetupPane is created.
        splitPaneLR.setRightComponent(new DesignTabPanel());
        c.add(createToolbar(), BorderLayout.NORTH);
        splitPaneLR.setLeftComponent(createLeftTabs());
        // Building the panes sets the modified flag (setDesignabletoolbar); the empty start page
        // counts as unmodified, so closing an untouched designer asks nothing.
        pagedefine.setEditmodified(false);
    }

    /**
     * Only delegates to JFrame.pack; the packed size comes from getPreferredSize below.
     */
    public void pack() {
        super.pack();
    }

    /**
     * 右边的PANEL
     */
    class DesignTabPanel extends JPanel {
        DesignTabPanel() {
            this.setLayout(new BorderLayout());

            // The toolbar is registered with the component manager so the manager can rebuild it,
            // as readPage does through recreateToolbar.
            DesignableToolbar designableToolbar = new DesignableToolbar(splitPane.getCompmanager());

            splitPane.getCompmanager().setDesignabletoolbar(designableToolbar);

            this.add(designableToolbar, BorderLayout.NORTH);
            JTabbedPane tabPane = new JTabbedPane();
            tabPane.addChangeListener(new TabChangeListener());
            this.add(tabPane, BorderLayout.CENTER);
            tabPane.addTab("布局设计", splitPane);
            methodPane = new DesignmethodPane(splitPane.getCompmanager());
            tabPane.addTab("方法设计", methodPane);
            toolbarPane = new DesigntoolbarPane(splitPane.getCompmanager());
            tabPane.addTab("工具菜单设计", toolbarPane);
        }
    }

    /**
     * 是用于处理右边TAB面板的事件
     */
    class TabChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            JTabbedPane source = (JTabbedPane) e.getSource();
            // The listener is attached before any tab is added, so each addTab fires this; while
            // the tab pane is being built the panes it touches may not exist yet, so events fired
            // before all three tabs of DesignTabPanel are added return here.
            if (source.getTabCount() < 3)
                return;
            // Index 0 is layout, 1 is method and 2 is toolbar-menu design, in the order
            // DesignTabPanel adds them.
            int selectindex = source.getSelectedIndex();
            // Every switch first ends pending edits in all three editing panes, so a half-typed
            // value is committed before another tab reloads its data.
            methodPane.stopEdit();
            toolbarPane.stopEdit();
            compSetupPane.stopEdit();
            switch (selectindex) {
            // The layout tab shows splitPane itself, so it has nothing to reload.
            case 0:
                break;
            case 1:
                methodPane.loadData();
                break;
            case 2:
                toolbarPane.loadData();
                break;

            }
        }
    }

    /**
     * 创建左边的TABS
     *
     * @return JTabbedPane
     */
    JTabbedPane createLeftTabs() {
        JTabbedPane tabPane = new JTabbedPane();
        pageListPane = new PagelistPane();
        // Fills the list before it is shown; the mouse adapter then opens a page on a double
        // click.
        pageListPane.loadData();
        pageListPane.addTablemouseListener(new PageListMouseAdapter());
        tabPane.addTab("页面列表", pageListPane);

        pageSetupPane = new PagesetupPane(pagedefine);
        tabPane.addTab("页面属性", pageSetupPane);
        tabPane.addTab("元件库", new ListcompTabpane());
        tabPane.addTab("方法库", new ListmethodTabpane());
        // The component and split-bar setup panes share the split pane's component manager, so
        // selecting in the layout is reflected here.
        compSetupPane = new CompsetupPane(splitPane.getCompmanager());
        tabPane.addTab("元件属性", compSetupPane);
        tabPane.addTab("分割条属性", new SplitbarsetupPane(splitPane.getCompmanager()));
        return tabPane;
    }

    /**
     * 创建设计按钮条
     *
     * @return JPanel
     */
    JPanel createToolbar() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        JideSplitButton splitButton = null;
        // The main action creates a page and the drop-down item deletes the selected one.
        JideSplitButton splitButton2 = new JideSplitButton();
        splitButton2.setAction(new AbstractAction("新建页面") {
            public void actionPerformed(ActionEvent e) {
                // A false result means the user cancelled or the save failed, so the new page is
                // not started and current edits stay.
                if (!confirmSave())
                    return;
                newPage();
            }
        });
        panel.add(splitButton2);
        splitButton2.add(new AbstractAction("删除页面") {
            public void actionPerformed(ActionEvent e) {
                delPage();
            }
        });
        panel.add(new JideButton(new AbstractAction("打开页面") {
            public void actionPerformed(ActionEvent e) {
                // The finally block restores the cursor even if reading throws; readPage(null)
                // takes the page name from the page-list selection.
                try {
                    if (!confirmSave())
                        return;

                    setWaitcursor();
                    readPage(null);
                }
                finally {
                    setDefaultcursor();
                }
            }
        }));
        panel.add(new JideButton(new AbstractAction("保存页面") {
            public void actionPerformed(ActionEvent e) {
                // The return code is ignored here, because savePage already reports a failure to
                // the user.
                savePage();
            }
        }));

        // The main action adds a split; the menu items extend the whole page by an empty area to
        // the left, right, top or bottom.
        JideSplitButton splitButton1 = new JideSplitButton(new AbstractAction("分割页面") {
            public void actionPerformed(ActionEvent e) {
                splitPane.addSplit();
            }
        });
        panel.add(splitButton1);
        splitButton1.add(new AbstractAction("向左扩展") {
            public void actionPerformed(ActionEvent e) {
                splitPane.splitWholepageLeftempty();
            }
        });
        splitButton1.add(new AbstractAction("向右扩展") {
            public void actionPerformed(ActionEvent e) {
                splitPane.splitWholepageRightempty();
            }
        });
        splitButton1.add(new AbstractAction("向上扩展") {
            public void actionPerformed(ActionEvent e) {
                splitPane.splitWholepageTopempty();
            }
        });
        splitButton1.add(new AbstractAction("向下扩展") {
            public void actionPerformed(ActionEvent e) {
                splitPane.splitWholepageBottomempty();
            }
        });
        panel.add(new JideButton(new AbstractAction("取消分割") {
            public void actionPerformed(ActionEvent e) {
                splitPane.delSplit();
            }
        }));
        panel.add(new JideButton(new AbstractAction("修改元件") {
            public void actionPerformed(ActionEvent e) {
                modifyComponent();
            }
        }));
        panel.add(new JideButton(new AbstractAction("删除元件") {
            public void actionPerformed(ActionEvent e) {
                splitPane.removeComponent();
            }
        }));
        // The variable is reused for a second split button: the main action manages server actions
        // and the menu item manages the server cache.
        splitButton2 = new JideSplitButton(new AbstractAction("服务器动作管理") {
            public void actionPerformed(ActionEvent e) {
                setupServeraction();
            }
        });
        splitButton2.add(new AbstractAction("服务器缓存管理") {
            public void actionPerformed(ActionEvent e) {
                setupDbcache();
            }
        });
        panel.add(splitButton2);
        panel.add(new JideButton(new AbstractAction("运行") {
            public void actionPerformed(ActionEvent e) {
                runPage();
            }
        }));

        return panel;
    }

    /**
     * Created on first use and kept, so repeated clicks reuse one window instead of opening more.
     */
    DbcacheSetupFrame dbcacheSetupFrame=null;
    /**
     * 设置查询缓存的定义
     */
    protected void setupDbcache() {
        // The frame is packed only once, when it is created; later calls just show it and bring it
        // to the front.
        if(this.dbcacheSetupFrame==null) {
            this.dbcacheSetupFrame=new DbcacheSetupFrame();
            this.dbcacheSetupFrame.pack();
        }
        this.dbcacheSetupFrame.setVisible(true);
        this.dbcacheSetupFrame.toFront();
    }

    /**
     * Same lazy single-instance pattern as dbcacheSetupFrame.
     */
    ServeractionSetupFrame serverActionSetupFrame=null;
    /**
     * 维护服务器动作
     */
    protected void setupServeraction() {
        if(this.serverActionSetupFrame==null) {
            this.serverActionSetupFrame=new ServeractionSetupFrame();
            this.serverActionSetupFrame.pack();
        }
        this.serverActionSetupFrame.setVisible(true);
        this.serverActionSetupFrame.toFront();
    }

    /**
     * 运行页面
     */
    void runPage() {
        // Any result other than 0 (cancelled name dialog, no file, write error) stops the run.
        if (savePage() != 0)
            return;
        File file = Pagefactory.loadPageFile(pagedefine.getPagename());
        // The saved display type picks the host window: a dialog for "在对话框显示", otherwise a frame.
        // The page is saved first so the run reads the file just written to disk; a cancelled or
        // failed save does not run the page.
        if (pagedefine.getDisplaytype().equals("在对话框显示")) {
            SplitpagerunDlg pagerun = new SplitpagerunDlg();
            // packed before loading, as below, so the page's own size is kept
            pagerun.pack();
            pagerun.load(file);
            pagerun.setVisible(true);
        }
        else {
            // Same pack, load, show order as the dialog branch.
            SplitpagerunFrame pagerun = new SplitpagerunFrame();
            pagerun.pack();
            pagerun.load(file);
            pagerun.setVisible(true);
        }
    }

    /**
     * 重写getPreferredSize类方法
     *
     * @return Dimension
     */
    public Dimension getPreferredSize() {
        // Full screen size with 30 pixels taken off the height; for example, a 1920x1080 screen
        // gives 1920x1050. main's pack uses this size.
        Dimension ds = Toolkit.getDefaultToolkit().getScreenSize();
        ds.height = ds.height - 30;
        return ds;
    }

    /**
     * 新增页面
     */
    protected void newPage() {
        NewpageDlg newdlg = new NewpageDlg(this);
        newdlg.pack();
        newdlg.setVisible(true);
        // 0 means the dialog was confirmed; any other result leaves the current page unchanged.
        if (newdlg.getDialogResult() != 0)
            return;
        pagedefine.setPagename(newdlg.getPagename());
        pagedefine.setPagetitle(newdlg.getPagetitle());
        // The name and title are set first and the rest is cleared, so the new page starts empty
        // under its new name.
        pagedefine.clearAll();
        Pagefactory.registryNewPage(pagedefine.getPagename(), pagedefine.getPagetitle());
        // The name is already set, so this writes the empty page without asking again. readPage
        // then loads it through the normal path, which refreshes every pane and clears the
        // modified flag.
        savePage();
        readPage(pagedefine.getPagename());
        pageListPane.loadData();
        // Reloads the list so it includes the new page, then selects it.
        pageListPane.search(pagedefine.getPagename());
    }

    /***
     * 修改元件的属性
     */
    void modifyComponent() {
        SplitableRect rect = splitPane.getCompmanager().getSelectedrect();
        // There must be a selected rectangle that holds a component; an empty rectangle is
        // rejected like no selection.
        if (rect == null || rect.getComp() == null) {
            CMessageDialog.errorMessage("提示", "请选择一个元件");
            return;
        }
        final ISppaneComponent comp = rect.getComp();
        final CompManagerFrame compManagerFrame = CompManagerFrame.getFrame();
        compManagerFrame.setVisible(true);
        //将操作放到后续事件执行
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                compManagerFrame.requestFocus();
                // The component is looked up in the manager frame by its component name.
                compManagerFrame.modifyComp(comp.getCompname());
            }
        });
    }

    /**
     * 删除页面
     */
    protected void delPage() {
        String pagename = pageListPane.getCurrentpagename();
        // The row index is taken before reloading so the selection returns to the same position;
        // after deleting row 3, whatever page now sits at row 3 is selected.
        int row = pageListPane.getRow();
        if (pagename == null || pagename.length() == 0)
            return;
        if (!YesnoDialog.yesno("删除页面", "确定要删除页面\"" + pagename + "\""))
            return;
        Pagefactory.delPageinfo(pagename);
        pageListPane.loadData();
        pageListPane.setRow(row);
    }

    /**
     * 读取一个页面的定义
     * @param pagename 页面名字
     */
    protected void readPage(String pagename) {
        // A null or empty argument falls back to the page selected in the list.
        if (pagename == null || pagename.length() == 0)
            pagename = pageListPane.getCurrentpagename();
        if (pagename == null || pagename.length() == 0) {
            CMessageDialog.errorMessage("提示", "先在页面列表中选择一个页面再打开");
            return;
        }
        try {
            File file = Pagefactory.loadPageFile(pagename);
            // The file is opened before clearAll, so a missing or unreadable file throws first and
            // leaves the current page intact.
            BufferedReader in = new BufferedReader(new FileReader(file));
            pagedefine.clearAll();
            // clearAll runs first so the loaded definition replaces the old components instead of
            // merging with them.
            SplitpageConfig.loadConfig(pagedefine, in);
            // Forces a new layout and repaint of the split pane after its contents change.
            splitPane.invalidate();
            splitPane.validate();
            splitPane.repaint();
            // Every pane that caches page data reloads from the freshly loaded pagedefine.
            methodPane.loadData();
            toolbarPane.loadData();
            pageSetupPane.loadData();
            splitPane.getCompmanager().recreateToolbar();
            splitPane.afterInit();
            splitPane.getCompmanager().setPagename(pagedefine.getPagename());
            // A page just opened counts as unmodified, so closing or switching without edits asks
            // nothing.
            this.pagedefine.setEditmodified(false);
            this.setTitle(this.pagedefine.getPagename() + " 页面设计");
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存页面的定义
     *
     * @return int
     */
    protected int savePage() {
        // Commits pending cell edits in the method and toolbar panes into the page before it is
        // written.
        methodPane.stopEdit();
        toolbarPane.stopEdit();
        // A page without a name asks for one through the same dialog as newPage; cancelling
        // returns -1 and nothing is written.
        if (pagedefine.getPagename() == null || pagedefine.getPagename().length() == 0) {
            NewpageDlg newdlg = new NewpageDlg(this);
            newdlg.pack();
            newdlg.setVisible(true);
            if (newdlg.getDialogResult() != 0)
                return -1;
            pagedefine.setPagename(newdlg.getPagename());
            pagedefine.setPagetitle(newdlg.getPagetitle());
            // listed like a new page, so it can be opened and deleted from the page list
            Pagefactory.registryNewPage(pagedefine.getPagename(), pagedefine.getPagetitle());
            pageListPane.loadData();
        }
        PrintWriter out = null;
        File file = Pagefactory.editPageFile(pagedefine.getPagename());
        try {
            // No editable file means -1 without any message; the finally block handles out still
            // being null.
            if (file == null)
                return -1;
            // FileWriter truncates any existing file, so the saved page fully replaces the old
            // content.
            out = new PrintWriter(new FileWriter(file));
            new SplitpageConfig().savePage(pagedefine, out);
            // The modified flag is cleared only after a successful write.
            pagedefine.setEditmodified(false);
            return 0;
        }
        catch (IOException ex) {
            // A write failure is logged and shown, and returns -1 like a cancelled save.
            logger.error("error", ex);
            ;
            CMessageDialog.errorMessage("错误", "保存页面失败");
            return -1;
        }
        finally {
            // Closes the writer on every path, including the early return and the exception path.
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * 如果页面按修改过，确认是否下存保存，返回true表示下一步可继续，false表示应放弃操作
     *
     * @return boolean
     */
    boolean confirmSave() {
        // An unnamed page without edits has nothing to save, so it continues without a prompt.
        if ((pagedefine.getPagename() == null || pagedefine.getPagename().length() == 0)
                && !pagedefine.isEditmodified())
            return true;
        if (pagedefine.isEditmodified()) {
            int result = CancloseDialog.yesnocancel(this,"是否要保存","页面已修改过了，是否要保存?");
            // 1 means save: the operation goes ahead only if the save returns 0. 3 means cancel.
            // Any other answer discards the edits and continues.
            if (result == 1) {
                if (savePage() != 0)
                    return false;
            }
            else if (result == 3) {
                return false;
            }
            //如果要丢弃，这里什么也不做
        }
        return true;
    }

    /**
     * 处理窗口事件
     *
     * @param e WindowEvent
     */
    protected void processWindowEvent(WindowEvent e) {
        // Only closing is intercepted. Returning early skips super.processWindowEvent, so the
        // dispose is vetoed when the user cancels, a save fails, or the component manager's
        // closeWindow returns nonzero.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            if(!this.confirmSave()) return;
            if(this.splitPane.getCompmanager().closeWindow()!=0) return;
        }
        super.processWindowEvent(e);
    }


    /**
     * 选择一个页面
     */
    class PageListMouseAdapter extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            // Any click count above one opens the page, and it only acts when the list has a
            // non-empty selected page name.
            if (e.getClickCount() > 1) {
                String pagename = pageListPane.getCurrentpagename();
                if (pagename != null && pagename.length() > 0) {
                    if (!confirmSave())
                        return;
                    try {
                        setWaitcursor();
                        readPage(null);
                    }
                    finally {
                        setDefaultcursor();
                    }
                }
            }
        }
    }

    /**
     * Field initializers run after the JFrame constructor, so the content pane already exists
     * here. By default JFrame's content pane is a JPanel, which lets the JComponent cast succeed.
     */
    SetcursorHelper cursorHelper=new SetcursorHelper((JComponent)this.getContentPane());
    /**
        设置等待状态的Cursor
     */
    public void setWaitcursor() {
      // Used around page loading so the window shows a busy cursor while the file is read.
      cursorHelper.setWaitcursor();
    }

    /**
     * 重新设置窗口的Cursor为默认状态
     */
    public void setDefaultcursor() {
      cursorHelper.setDefaultcursor();
    }

    public static void main(String[] args) {
        // The static debug parameters are set before the UI face is installed and server
        // transactions are loaded, since those steps come after them.
        DefaultNPParam.debug=1;
        DefaultNPParam.develop=1;
        DefaultNPParam.debugdbip="203.0.113.1";
        DefaultNPParam.debugdbpasswd="changeme";
        DefaultNPParam.debugdbsid="data";
        DefaultNPParam.debugdbusrname="tp";

        UIFaceManager.installFace();
        // Server transaction definitions are loaded before the designer is built.
        ServertranManager.loadServertranse();
        SplitpagedesignFrame frame = new SplitpagedesignFrame();
        // pack sizes the frame to getPreferredSize, almost the full screen.
        frame.pack();
        frame.setVisible(true);
    }
    /**
     * A log4j Category, used by savePage to log write failures.
     */
    Category logger=Category.getInstance(SplitpagedesignFrame.class);


}
