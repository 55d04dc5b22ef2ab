/*
 * Non-modal frame counterpart of SplitpagerunDlg: same run-mode page, RunPanel, load and close
 * check, but without setPage or a pack override, so pack only sizes the window. Callers pack
 * before load, so the size load sets (the predefined size plus 30 px of height) is the one that
 * stays.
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
import java.awt.HeadlessException;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

public class SplitpagerunFrame extends JFrame {
   private Pagedefine pagedefine;
   private SplitablePane splitPane;

   RunPanel runPanel = null;

   Category logger = Category.getInstance(SplitpagerunFrame.class);

   /**
    * Opens with the fixed run title; load replaces it with the page title only when loading
    * succeeds.
    */
   public SplitpagerunFrame() throws HeadlessException {
       super("页面运行");
       this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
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
        // Any exception is logged and shown and ends the method before the pane refresh, so a
        // failed load leaves an empty page under the fixed title.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            SplitpageConfig.loadConfig(pagedefine, reader);
            Dimension predefinesize = pagedefine.getPredefinesize();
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
     * Toolbar at the top, split pane in the centre; the toolbar is registered with the manager
     * before it is added.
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
     * A non-zero closeWindow result keeps the frame open; otherwise DISPOSE_ON_CLOSE disposes it.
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
      * Standalone start: sets the debug connection fields, then, on the event thread, installs the
      * UI face and opens a frame for a page file resolved against the working directory, packing
      * before load.
      */
     public static void main(String[] args) {
        DefaultNPParam.debug = 1;
        DefaultNPParam.develop=1;
        DefaultNPParam.debugdbip="203.0.113.10";
        DefaultNPParam.debugdbpasswd = "<password>";
        DefaultNPParam.debugdbsid = "orcl";
        DefaultNPParam.debugdbusrname = "<username>";
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                UIFaceManager.installFace();
                SplitpagerunFrame frame = new SplitpagerunFrame();
                frame.pack();
                frame.load(new File("分类管理.freepage"));
                frame.setVisible(true);
            }
        });

    }

}
