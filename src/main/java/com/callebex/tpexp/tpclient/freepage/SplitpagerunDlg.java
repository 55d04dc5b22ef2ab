/*
 * Modal dialog that runs a saved split page. It builds its own Pagedefine with the component
 * manager in run mode, places the manager's toolbar and the split pane in a RunPanel, and fills
 * the page from a file through load. Closing is refused while the manager's closeWindow returns
 * non-zero. pack is overridden so that each pack also refreshes the pane and rebuilds the toolbar.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.uimanager.UIFaceManager;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.config.SplitpageConfig;
import com.callebex.tpexp.tpclient.page.Pagedefine;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.log4j.Category;

public class SplitpagerunDlg extends JDialog {
   private Pagedefine pagedefine;
   private SplitablePane splitPane;
   /**
    * Kept so setPage can remove the current panel before adding the one built for a new page.
    */
   RunPanel runPanel = null;
   Category logger = Category.getInstance(SplitpagerunFrame.class);

   public SplitpagerunDlg() throws HeadlessException {
       // Null owner with the modal flag set, so setVisible blocks the caller until the dialog is
       // disposed.
       super((Frame)null,"页面运行",true);
       this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
       init();
    }

    void init() {
        pagedefine = Pagedefine.newPage();
        splitPane =pagedefine.getSplitpane();
        splitPane.getCompmanager().setRunmode(true);
        
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());
        runPanel = new RunPanel();
        contentPane.add(runPanel, BorderLayout.CENTER);
    }

    /**
     * 从页面文件加载配置并刷新界面
     * @param file
     */
    public void load(File file) {
        // On any exception the error is logged and shown, and the method returns before the pane
        // refresh and title update. The reader is closed either way, and a failure while closing
        // is ignored.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            SplitpageConfig.loadConfig(pagedefine, reader);
            Dimension predefinesize = pagedefine.getPredefinesize();
            // The window gets the page's predefined size plus 30 px of height, e.g. 800x600
            // becomes 800x630.
            predefinesize.height += 30;
            this.setSize(predefinesize);
        } catch (Exception e) {
            logger.error("error",e);
            CMessageDialog.errorMessage("错误", e.getMessage());
            return ;
        } finally {
           try { if (reader != null) reader.close(); } catch(IOException e) { }
        }

        splitPane.invalidate();
        splitPane.validate();
        splitPane.repaint();
        splitPane.getCompmanager().recreateToolbar();
        splitPane.afterInit();
        this.setTitle(pagedefine.getPagetitle());
    }


    /**
     * Reads splitPane from the dialog, so it must be built after splitPane is assigned, as init
     * and setPage both do. Each construction registers a new toolbar with the manager.
     */
    class RunPanel extends JPanel {
        RunPanel() {
            this.setLayout(new BorderLayout());
            DesignableToolbar toolbar = new DesignableToolbar(splitPane.getCompmanager());
            splitPane.getCompmanager().setDesignabletoolbar(toolbar);
            add(toolbar,BorderLayout.NORTH);
            add(splitPane,BorderLayout.CENTER);
        }
    }


    /**
     * Only WINDOW_CLOSING is checked. Other events, and a close that is allowed, go to the default
     * handling, which disposes the dialog.
     */
    protected void processWindowEvent(WindowEvent e) {
        if(e.getID() == WindowEvent.WINDOW_CLOSING) {
           // closeWindow返回非0时不关闭窗口
           int result =  splitPane.getCompmanager().closeWindow();
           if(result != 0) return ;
        }
        super.processWindowEvent(e);
    }


    /**
     * Replaces the run panel with a new one for the given page, whose manager is set to run mode.
     */
    public void setPage(Pagedefine page) {
        this.pagedefine = page;
        splitPane = page.getSplitpane();
        splitPane.getCompmanager().setRunmode(true);
        Container contentPane = this.getContentPane();
        if (runPanel != null) contentPane.remove(runPanel);
        runPanel = new RunPanel();
        contentPane.add(runPanel, BorderLayout.CENTER);
    }
    

    /**
     * Every pack refreshes the layout, rebuilds the toolbar and reruns afterInit. runPage calls
     * pack before load, so load's size is kept and these steps run twice.
     */
    public void pack() {
        super.pack();
        splitPane.invalidate();
        splitPane.validate();
        splitPane.repaint();
        splitPane.getCompmanager().recreateToolbar();
        splitPane.afterInit();
        this.setTitle(pagedefine.getPagetitle());
    }

     public static void main(String[] args) {
        DefaultNPParam.debug = 1;
        DefaultNPParam.develop=1;
        DefaultNPParam.debugdbip="203.0.113.10";
        DefaultNPParam.debugdbpasswd = "<password>";
        DefaultNPParam.debugdbsid = "orcl";
        DefaultNPParam.debugdbusrname = "<username>";
        UIFaceManager.installFace();
    }

}
