/*
 * Builds the page designer: a toolbar above a horizontal split, with property and library tabs on
 * the left and layout, method and toolbar-menu tabs on the right. Every pane is bound to the one
 * Pagedefine created at startup and to its SplitablePane's component manager. Toolbar actions
 * create, open, save, delete and run pages. Opening a page clears that shared Pagedefine, refills
 * it from the page's file through SplitpageConfig, and then refreshes each pane that reads it. The
 * edit-modified flag on the Pagedefine gates navigation: checkModified must return true before
 * another page is created or opened, and a successful save or load clears the flag.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.utils.YesnoDialog;
import com.callebex.tpexp.tpclient.actionsetup.DbcacheSetupFrame;
import com.callebex.tpexp.tpclient.actionsetup.ServeractionSetupFrame;
import com.callebex.tpexp.tpclient.compdesign.CompManagerFrame;
import com.callebex.tpexp.tpclient.config.SplitpageConfig;
import com.callebex.tpexp.tpclient.page.Pagedefine;
import com.callebex.tpexp.tpclient.page.Pagefactory;
import com.callebex.tpexp.tpclient.page.PagelistPane;
import com.callebex.tpexp.tpclient.page.PagesetupPane;
import com.callebex.tpexp.tpclient.smart.freedlg.DevControlDlg;
import com.callebex.tpexp.tpclient.smart.freedlg.EventControlDlg;
import com.callebex.tpexp.tpclient.smart.freedlg.FuncControlDlg;
import com.callebex.tpexp.tpclient.smart.freedlg.ServiceControlDlg;
import com.callebex.tpexp.tpclient.utils.CancloseDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Category;

public class SplitpagedesignPanel extends JPanel {
    private Pagedefine pagedefine;
    /**
     * Layout surface owned by pagedefine; its component manager is the model shared by every
     * designer pane, and init switches it to design mode (run mode off).
     */
    SplitablePane splitPane;
    private CompsetupPane compSetupPane;
    private DesignmethodPane methodPane;
    private DesigntoolbarPane toolbarPane;
    private PagesetupPane pageSetupPane;
    private PagelistPane pageListPane;

    Category logger = Category.getInstance(SplitpagedesignFrame.class);

    public SplitpagedesignPanel() throws HeadlessException {
        init();
    }

    /**
     * Order matters: pagedefine and splitPane must be set before DesignTabsPanel and
     * createLeftTabs run, because both read splitPane's component manager while building their
     * panes.
     */
    void init() {
        this.setLayout(new BorderLayout());
        // The divider starts at 300 px, which is the initial width of the left tab pane.
        JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        this.add(pane,BorderLayout.CENTER);
        pane.setDividerLocation(300);
        pane.setOneTouchExpandable(true);

        // Starts with an empty, unnamed page. newPage and readPage later clear and refill this
        // same object rather than replacing it, so the panes built below stay bound to it.
        pagedefine = Pagedefine.newPage();
        splitPane =pagedefine.getSplitpane();
        splitPane.getCompmanager().setRunmode(false);
        pane.setRightComponent(new DesignTabsPanel());
        add(createToolbar(),BorderLayout.NORTH);
        pane.setLeftComponent(createLeftTabs());
        // Building the panes sets the modified flag (setDesignabletoolbar); the empty start page
        // counts as unmodified, so leaving an untouched designer asks nothing.
        pagedefine.setEditmodified(false);
    }

    /**
     * Right side: the manager's toolbar is registered with the manager before any tab exists. The
     * layout, method and toolbar-menu tabs are then added in that order, and TabChangeListener
     * relies on it for indexes 0, 1 and 2.
     */
    class DesignTabsPanel extends JPanel {

        DesignTabsPanel(){
            this.setLayout(new BorderLayout());
            DesignableToolbar toolbar = new DesignableToolbar(splitPane.getCompmanager());
            splitPane.getCompmanager().setDesignabletoolbar(toolbar);
            add(toolbar,BorderLayout.NORTH);
            JTabbedPane pane = new JTabbedPane();
            pane.addChangeListener(new TabChangeListener());
            add(pane,BorderLayout.CENTER);

            pane.addTab("布局设计", splitPane);
            methodPane = new DesignmethodPane(splitPane.getCompmanager());
            pane.addTab("方法设计",methodPane);
            toolbarPane = new DesigntoolbarPane(splitPane.getCompmanager());
            pane.addTab("工具菜单设计", toolbarPane);
        }

    }

    class TabChangeListener implements ChangeListener{
        public void stateChanged(ChangeEvent e) {
           JTabbedPane source = (JTabbedPane) e.getSource();
           // The right pane only ever gets three tabs; events fired while they are being added
           // return early here.
           if(source.getTabCount()<3) return ;
           // Edits in progress are stopped in all three panes on every switch, including a switch
           // back to the layout tab, before the target pane reloads its data.
           int selectedIndex = source.getSelectedIndex();
            methodPane.stopEdit();
            toolbarPane.stopEdit();
            compSetupPane.stopEdit();

           //根据index,进入不同的编辑面板,执行刷新数据操作
            switch(selectedIndex) {
                // The layout tab shows splitPane itself, so there is nothing to reload.
                case 0:break;
                case 1:
                    methodPane.loadData();break;
                case 2:
                    toolbarPane.loadData();break;
            }
        }
    }

    /**
     * Left tabs in order: page list, page properties, component library, method library, component
     * properties and split-bar properties. The page list is loaded at once, and double-clicks in
     * its table open a page; the property panes share pagedefine or the component manager with the
     * right side.
     */
    JTabbedPane createLeftTabs() {
       JTabbedPane pane = new JTabbedPane();

       pageListPane = new PagelistPane();
       pageListPane.loadData();
       pageListPane.addTablemouseListener(new PageListMouseAdapter());
       pane.addTab("页面列表",pageListPane);

       pageSetupPane = new PagesetupPane(pagedefine);
       pane.addTab("页面属性", pageSetupPane);

       pane.addTab("元件库",new ListcompTabpane());
       pane.addTab("方法库",new ListmethodTabpane());

       compSetupPane = new CompsetupPane(this.splitPane.getCompmanager());
       pane.addTab("元件属性",compSetupPane);

       SplitbarsetupPane splitbarsetupPane = new SplitbarsetupPane(this.splitPane.getCompmanager());
       pane.addTab("分割条属性",splitbarsetupPane);
       return pane;
    }

    JPanel createToolbar(){
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));

      JideButton newbtn = null;

      // Clicking the main part creates a page. The drop-down entry deletes the page selected in
      // the page list and skips the modified check.
      JideSplitButton newpagebtn = new JideSplitButton();
      newpagebtn.setAction(new AbstractAction("新建页面") {
          public void actionPerformed(ActionEvent e) {
              // checkModified returns false when the user picks cancel or the save fails; yes
              // saves first and no drops the changes.
              if(!checkModified()) return ;
              newPage();
          }
      });
      panel.add(newpagebtn);
      newpagebtn.add(new AbstractAction("删除页面") {
          public void actionPerformed(ActionEvent e) {
              delPage();
          }
      });

      panel.add(new JideButton(new AbstractAction("打开页面") {
          public void actionPerformed(ActionEvent e) {
              try {
                  if(!checkModified()) return ;
                  // checkModified runs before the wait cursor is set, so its prompt appears with
                  // the normal cursor; finally restores the cursor even if readPage throws.
                  setWaitcursor();
                  readPage(null);
              } finally {
                  setDefaultcursor();
              }
          }
      }));
       panel.add(new JideButton(new AbstractAction("保存页面") {
           public void actionPerformed(ActionEvent e) {
               savePage();
           }
       }));

      // The main part splits through addSplit; the four drop-down entries call the whole-page
      // split methods for left, right, top and bottom.
      JideSplitButton splitbtn = new JideSplitButton(new AbstractAction("分割页面") {
          public void actionPerformed(ActionEvent e) {
              splitPane.addSplit();
          }
      });
      panel.add(splitbtn);
      splitbtn.add(new AbstractAction("向左扩展") {
          public void actionPerformed(ActionEvent e) {
              splitPane.splitWholepageLeftempty();
          }
      });
      splitbtn.add(new AbstractAction("向右扩展") {
           public void actionPerformed(ActionEvent e) {
               splitPane.splitWholepageRightempty();
           }
       });
      splitbtn.add(new AbstractAction("向上扩展") {
           public void actionPerformed(ActionEvent e) {
               splitPane.splitWholepageTopempty();
           }
       });
      splitbtn.add(new AbstractAction("向下扩展") {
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

      // The main part opens the page handler dialog; the drop-down opens the command service and
      // server cache managers.
      JideSplitButton setformcont = new JideSplitButton(new AbstractAction("页面处理器管理") {
           public void actionPerformed(ActionEvent e) {
               setupEventController();
           }
       });
      setformcont.add(new AbstractAction("命令服务管理") {
          public void actionPerformed(ActionEvent e) {
              setupCommandController();
          }
      });
      setformcont.add(new AbstractAction("服务器缓存管理") {
          public void actionPerformed(ActionEvent e) {
              setupDbcache();
          }
      });
      panel.add(setformcont);

      panel.add(new JideButton(new AbstractAction("运行") {
          public void actionPerformed(ActionEvent e) {
              runPage();
          }
      }));
      return panel;
    }

    DbcacheSetupFrame dbcacheFrame = null;
    /**
     * The cache frame is created and packed on first use and then reused: later calls only show it
     * again and bring it to the front, so its state survives between opens.
     */
    protected void setupDbcache() {
        if(dbcacheFrame == null) {
            dbcacheFrame = new DbcacheSetupFrame();
            dbcacheFrame.pack();
        }
        dbcacheFrame.setVisible(true);
        dbcacheFrame.toFront();
    }


    ServeractionSetupFrame serverActionFrame = null;

    /**
     * Cached the same way as dbcacheFrame: built and packed once, then only shown and raised.
     */
    protected void setupServeraction() {
        if(serverActionFrame ==  null) {
            serverActionFrame = new ServeractionSetupFrame();
            serverActionFrame.pack();
        }
        serverActionFrame.setVisible(true);
        serverActionFrame.toFront();
    }

    /**
     * Each call builds and packs a new dialog and keeps no reference to it, unlike the cached
     * frames above.
     */
    protected void setupEventController() {
        EventControlDlg dlg  = new EventControlDlg();
        dlg.pack();
        dlg.setVisible(true);
    }

    protected void setupFuncController()  {
        FuncControlDlg dlg = new FuncControlDlg();
        dlg.pack();
        dlg.setVisible(true);
    }

    protected void setupSDevController()  {
        DevControlDlg dlg = new DevControlDlg();
        dlg.pack();
        dlg.setVisible(true);
    }

    protected void setupCommandController() {
        ServiceControlDlg dlg = new ServiceControlDlg();
        dlg.pack();
        dlg.setVisible(true);
    }

    void runPage() {
        // The page is saved and then reread from its file, so the run window shows what was
        // written to disk rather than the in-memory state. If the save is cancelled or fails, the
        // page is not run.
        if(savePage() != 0) return;
        File file = Pagefactory.loadPageFile(pagedefine.getPagename());
        // The display type picks the window: the dialog value opens a SplitpagerunDlg, and any
        // other value opens a SplitpagerunFrame.
        if(pagedefine.getDisplaytype().equals("在对话框显示") ) {
            SplitpagerunDlg dlg = new SplitpagerunDlg();
            // The dialog is loaded before pack, so the size pack computes replaces the one load
            // sets. It is modal, so setVisible blocks until it closes. The frame below is packed
            // first and keeps load's size.
            dlg.load(file);
            dlg.pack();
            dlg.setVisible(true);
        } else {
            SplitpagerunFrame frame = new SplitpagerunFrame();
            frame.pack();
            frame.load(file);
            frame.setVisible(true);
        }
    }

    public Dimension getPreferredSize() {
        // Full screen size minus 30 px of height, e.g. a 1920x1080 screen gives a preferred size
        // of 1920x1050.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        screenSize.height -= 30;
        return screenSize;
    }

    protected void newPage() {
       // Asks for a name and title; any result other than 0 counts as cancel and leaves the
       // current page untouched.
       NewpageDlg dlg = new NewpageDlg(null) ;
       dlg.pack();
       dlg.setVisible(true);

       if(dlg.getDialogResult() != 0)    return;

       pagedefine.setPagename(dlg.getPagename());
       pagedefine.setPagetitle(dlg.getPagetitle());
       // Otherwise the shared page is cleared and registered, then saved at once. Its name is
       // already set, so savePage skips its naming dialog. The page is then read back, and the
       // page list is reloaded and searched for the new name.
       pagedefine.clearAll();
       Pagefactory.registryNewPage(pagedefine.getPagename(), pagedefine.getPagetitle());
       savePage();
       readPage(pagedefine.getPagename());

       pageListPane.loadData();
       pageListPane.search(pagedefine.getPagename());
    }

    /**
     * 修改元件
     */
    void modifyComponent() {
        // Requires a selected rectangle that holds a component; otherwise an error dialog is
        // shown.
        SplitableRect selectedrect = splitPane.getCompmanager().getSelectedrect();
        if(selectedrect == null || selectedrect.getComp() ==  null) {
            CMessageDialog.errorMessage("错误","请选择一个元件");
            return ;
        }
        final ISppaneComponent comp = selectedrect.getComp();
        final CompManagerFrame compFrame = CompManagerFrame.getFrame();
        compFrame.setVisible(true);

        // The component manager frame is shown first. The focus request and modifyComp are queued
        // to run on a later event-thread turn, after the setVisible call has returned.
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                compFrame.requestFocus();
                compFrame.modifyComp(comp.getCompname());
            }
        });
    }

    /**
     * 删除页面
     */
    protected void delPage() {
       String currentpagename = pageListPane.getCurrentpagename();
       // The row index is taken before the reload so the list reselects the same position
       // afterwards.
       int row = pageListPane.getRow();
       // With no selection, or an empty name, it returns silently without asking.
       if(currentpagename == null || currentpagename.length() == 0 ) return;
       if(!YesnoDialog.yesno("删除页面","确定要删除页面\"" + currentpagename + "\"")) return ;
       Pagefactory.delPageinfo(currentpagename);

       pageListPane.loadData();
       pageListPane.setRow(row);
    }

    /*
     * 读取页面
     */
    protected void readPage(String pagename){
      // A null or empty name means use the page list's selection; the toolbar button and the
      // double-click handler both pass null.
      if(pagename == null || pagename.length() == 0 )
          pagename = pageListPane.getCurrentpagename();
      if(pagename == null || pagename.length() == 0 ) {
          CMessageDialog.errorMessage("提示","先在页面列表中选择一个页面再打开");
          return ;
      }
      try {
          File file = Pagefactory.loadPageFile(pagename);
          BufferedReader reader = new BufferedReader(new FileReader(file));
          // The shared page is cleared only after the reader has opened. If opening throws an
          // IOException, clearAll is not reached and the current page stays as it was.
          pagedefine.clearAll();
          SplitpageConfig.loadConfig(pagedefine, reader);

          // After loading, each view that reads pagedefine is refreshed, the manager's toolbar is
          // rebuilt and afterInit runs. The modified flag is cleared last, after all these steps,
          // so a freshly opened page counts as unmodified.
          splitPane.invalidate();
          splitPane.validate();
          splitPane.repaint();
          methodPane.loadData();
          toolbarPane.loadData();
          pageSetupPane.loadData();
          splitPane.getCompmanager().recreateToolbar();
          splitPane.afterInit();
          splitPane.getCompmanager().setPagename(pagedefine.getPagename());
          pagedefine.setEditmodified(false);
      } catch (IOException e) {
          e.printStackTrace();
      }
    }


    /**
     * Returns 0 after a successful write. Returns -1 if the naming dialog is cancelled, no file is
     * available, or the write raised an IOException.
     */
    protected int savePage() {
        // Edits in the method and toolbar panes are stopped before anything is written or any
        // dialog is shown.
        methodPane.stopEdit();
        toolbarPane.stopEdit();
        // An unnamed page, such as the empty start page, gets its name and title from NewpageDlg;
        // cancelling returns -1 without writing anything.
        if(pagedefine.getPagename()== null || pagedefine.getPagename().length() ==0) {
           NewpageDlg dlg = new NewpageDlg(null) ;
           dlg.pack();
           dlg.setVisible(true);

           if(dlg.getDialogResult() != 0)    return -1;
           pagedefine.setPagename(dlg.getPagename());
           pagedefine.setPagetitle(dlg.getPagetitle());
        }

        PrintWriter writer = null;
        // editPageFile is called outside the try; a null file returns -1 with no message, and
        // finally then finds writer still null.
        File file = Pagefactory.editPageFile(pagedefine.getPagename());
        try {
            if(file == null) return -1;
            writer = new PrintWriter(new FileWriter(file));
            new SplitpageConfig().savePage(pagedefine,writer);
            // The flag is cleared only after SplitpageConfig finished writing without an
            // IOException.
            pagedefine.setEditmodified(false);
        } catch (IOException e) {
            logger.error("error",e);
            CMessageDialog.errorMessage("错误","保存页面失败");
            return -1;
        } finally {
            // Once created, the writer is closed on every path, including the IOException path.
            if(writer != null) writer.close();
        }
       return 0;
    }

    /*
     * 检查页面是否已被修改过,返回false表示取消
     */
    public boolean checkModified() {
        // An unnamed page without edits has nothing to save, so it continues without a prompt.
        if((pagedefine.getPagename() == null || pagedefine.getPagename().length() == 0)
                && !pagedefine.isEditmodified()) return true;
        // Codes from CancloseDialog used here: 1 saves, and continues only if savePage returns 0;
        // 3 cancels; any other answer continues without saving and leaves the flag set. For
        // example, with an unnamed modified page, picking 1 and then cancelling the naming dialog
        // makes savePage return -1, so this returns false and nothing is opened.
        if (pagedefine.isEditmodified()) {
            int t = CancloseDialog.yesnocancel(null, "是否要保存", "设计页面已修改过了，是否要保存?");
            if (t == 1) {
                if (savePage() != 0) return false;
            } else if (t == 3) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only a double-click on a row with a non-empty page name opens a page. readPage(null) then
     * reads the selection again rather than reusing the name checked here.
     */
    class PageListMouseAdapter extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            if(e.getClickCount() > 1) {
                String pagename = pageListPane.getCurrentpagename();
                if(pagename != null && pagename.length() > 0) {
                    if(!checkModified()) return ;
                    try {
                        setWaitcursor();
                        readPage(null);
                    } finally {
                        setDefaultcursor();
                    }
                }
            }
        }
    }

    /**
     * Both open paths pair setWaitcursor with setDefaultcursor inside a finally block, so the
     * cursor is reset even when loading throws.
     */
    SetcursorHelper cursorHelper = new SetcursorHelper(this);
    public void setWaitcursor() {
        cursorHelper.setWaitcursor();
    }
    public void setDefaultcursor() {
        cursorHelper.setDefaultcursor();
    }

}
