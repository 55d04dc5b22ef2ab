/*
 * Lets a user maintain the parameters of a report dataset definition in a read-only grid backed by
 * a ParamDBModel. Rows are added and edited through ParamDesignDlg and removed in place.
 * setDsdefine copies the definition's params into the model, one row each. saveParams copies the
 * rows back into a rebuilt params list, notifies the canvas frame and closes the window. Toolbar
 * buttons reach these operations through actionPerformed by action command, and setDsdefine and
 * setCanvasframe must be called before Save, since saving reads both.
 */
package com.callebex.npbi.client.design.param;

import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.tbar.TBar;
import com.callebex.np.gui.tbar.TButton;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.npbi.client.design.BIReportdsDefine;
import com.callebex.npbi.client.design.ReportcanvasFrame;
import com.callebex.tpexp.tpclient.utils.TableXUIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.event.TableModelEvent;

public class ParamFrame extends JFrame implements ActionListener {
    /**
     * The grid is read-only, so every row change goes through the dialogs or autoCondition writing
     * into tableModel.
     */
    CEditTableRowindicate table = null ;

    DBTableModel tableModel = null ;

    ReportcanvasFrame canvasFrame ;
    /**
     * Both stay null until their setters run; saveParams returns early without a definition and
     * calls back into the canvas frame.
     */
    BIReportdsDefine dsDefine ;

    public ParamFrame(){
        super("参数定义") ;
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        initLayout();
    }

    private void initLayout() {
        JPanel panel = new JPanel(new BorderLayout());
        getContentPane().add(panel) ;
        panel.add(createToolbar(), BorderLayout.NORTH) ;

        tableModel = new ParamDBModel() ;
        table = new CEditTableRowindicate(tableModel) ;
        CEdittableScrollpane scrollpane = new CEdittableScrollpane(table) ;
        table.setReadonly(true) ;
        table.initRowhead();
        TableXUIHelper.updateTableBodyUI(table, true);
        TableXUIHelper.updateTableHeaderUI(table);

        panel.add(scrollpane, BorderLayout.CENTER) ;

        // double click opens the selected parameter for editing
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() > 1){
                    editRow() ;
                }
            }
        });
    }

    /**
     * Centering runs after super.pack, so the packed frame is then moved to the middle of the
     * screen.
     */
    public void pack() {
        super.pack();
        localCenter();
    }

    /**
     * Places the frame using its fixed 800x480 preferred size; on a 1920x1080 screen the top-left
     * corner lands at (560, 300).
     */
    public void localCenter(){
         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
         Dimension frameSize = this.getPreferredSize();
         this.setLocation((int)((screenSize.getWidth() - frameSize.getWidth())/2.0), (int)((screenSize.getHeight() - frameSize.getHeight())/2.0));
    }

    public Dimension getPreferredSize(){
        return new Dimension(800,480) ;
    }

    /**
     * Each button's action command is the key actionPerformed matches, so a renamed command string
     * must change in both places.
     */
    protected JPanel createToolbar() {
        TBar toolbar = new TBar();
        TButton but ;

        but = new TButton("新增") ;
        but.setActionCommand("new") ;
        but.addActionListener(this) ;
        toolbar.add(but) ;

        but = new TButton("删除") ;
        but.setActionCommand("delete") ;
        but.addActionListener(this) ;
        toolbar.add(but) ;

        but = new TButton("设置自动条件") ;
        but.setActionCommand("auto") ;
        but.addActionListener(this) ;
        toolbar.add(but) ;

        but = new TButton("保存") ;
        but.setActionCommand("save") ;
        but.addActionListener(this) ;
        toolbar.add(but) ;

        return toolbar;
    }

    /**
     * Standalone launch with debug settings; no definition is set, so Save here only ends the
     * edit.
     */
    public static void main(String[] args){
        DefaultNPParam.debug = 1 ;
        DefaultNPParam.develop = 1 ;
        DefaultNPParam.debugdbip = "203.0.113.47" ;
        DefaultNPParam.debugdbpasswd = "<db-password>" ;
        DefaultNPParam.debugdbsid = "orcl" ;
        DefaultNPParam.debugdbusrname = "npserver" ;
        DefaultNPParam.prodcontext = "npserver" ;
        ParamFrame frame = new ParamFrame() ;
        frame.pack();
        frame.setVisible(true) ;
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand() ;
        if ("new".equals(cmd)){
            addRow() ;
        } else if ("delete".equals(cmd)){
            deleteRow() ;
        } else if ("save".equals(cmd)){
            saveParams() ;
        } else if ("auto".equals(cmd)){
            autoCondition() ;
        }
    }

    private void saveParams() {
        // Ending the edit first commits any value still held by a cell editor before the rows are
        // read.
        table.stopEdit() ;
        if(dsDefine == null) return ;
        // The list is cleared and rebuilt, so its order and contents mirror the grid and rows
        // deleted there vanish from the definition.
        dsDefine.params.clear();
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            BIReportparamdefine param = new BIReportparamdefine();
            dsDefine.params.add(param);
            param.paramname = tableModel.getItemValue(i,"paramname") ;
            param.paramtype = tableModel.getItemValue(i,"paramtype") ;
            param.title = tableModel.getItemValue(i,"title") ;
            param.initvalue = tableModel.getItemValue(i,"initvalue") ;
            // If numberwidth is blank or not a number the exception is swallowed and the param
            // keeps whatever value a new BIReportparamdefine starts with.
            try {
                param.numberwidth = Integer.parseInt(tableModel.getItemValue(i, "numberwidth")) ;
            } catch (Exception e) {
            }
            // The flag travels as the strings "1" or "0", matching what setDsdefine writes.
            param.mustinput = tableModel.getItemValue(i, "mustinput").equals("1") ;
            param.autocond = tableModel.getItemValue(i, "autocond") ;
            param.hovclass = tableModel.getItemValue(i, "hovclass") ;
            param.hovcols = tableModel.getItemValue(i, "hovcols") ;
            tableModel.setdbStatus(i, 0);
        }
        canvasFrame.onParamsdefchanged();

        // The window closes only when a definition was set; without one it stays open.
        dispose() ;
    }

    private void deleteRow() {
        // A row outside 0..rowCount-1 means nothing usable is selected, so a message is shown
        // instead.
        int row = table.getRow() ;
        if (row >= 0 && row < table.getRowCount()){
            tableModel.removeRow(row);
            // The whole-table event makes the grid redraw after the row count shrinks.
            table.tableChanged(new TableModelEvent(tableModel));
        } else {
            CMessageDialog.infoMessage("提示","请先选择一条记录") ;
        }
    }

    private void addRow() {
        ParamDesignDlg dlg = new ParamDesignDlg(this,"新增参数") ;
        dlg.pack();
        dlg.setVisible(true) ;
        // A row is appended only when the dialog reports OK once setVisible returns; cancelling
        // leaves the model unchanged.
        if (dlg.isOk()){
            // The count is read before appendRow, so it is the new last row's index; with 3 rows
            // it is 3.
            int row = tableModel.getRowCount() ;
            tableModel.appendRow();
            dlg.reverbind(tableModel,row) ;
            table.tableChanged(new TableModelEvent(tableModel));
        }
    }

    private void editRow() {
        int row = table.getRow() ;
        if (row >= 0 && row < table.getRowCount()){
            ParamDesignDlg dlg = new ParamDesignDlg(this,"修改参数") ;
            dlg.pack();
            // bind fills the dialog from the row before it is shown; reverbind writes back only on
            // OK, and only that row is refreshed.
            dlg.bind(tableModel,row) ;
            dlg.setVisible(true);
            if (dlg.isOk()){
                dlg.reverbind(tableModel,row) ;
                table.tableChanged(row) ;
            }
        }
    }

    public void setDsdefine(BIReportdsDefine dsdefine) {
        this.dsDefine = dsdefine ;
        tableModel.clearAll() ;
        // Rows are appended in enumeration order, and each is filled column by column by name.
        Enumeration e = dsdefine.params.elements() ;
        int recno = 0 ;
        while (e.hasMoreElements()) {
            BIReportparamdefine param = (BIReportparamdefine) e.nextElement();
            recno = tableModel.getRowCount() ;
            tableModel.appendRow();
            tableModel.setItemValue(recno, "paramname", param.paramname);
            tableModel.setItemValue(recno, "paramtype", param.paramtype);
            tableModel.setItemValue(recno, "title", param.title);
            tableModel.setItemValue(recno, "initvalue", param.initvalue);
            // numberwidth is stored as its decimal text and parsed back on save.
            tableModel.setItemValue(recno, "numberwidth", String.valueOf(param.numberwidth));
            tableModel.setItemValue(recno, "mustinput", param.mustinput?"1":"0");
            tableModel.setItemValue(recno, "autocond", param.autocond);
            tableModel.setItemValue(recno, "hovclass", param.hovclass);
            tableModel.setItemValue(recno, "hovcols", param.hovcols);

            // Loaded rows get db status 0, the same value saveParams sets after copying.
            tableModel.setdbStatus(recno, 0);
        }
        table.tableChanged(new TableModelEvent(tableModel));
        table.autoSize() ;
    }

    public void setCanvasframe(ReportcanvasFrame canvasframe) {
        this.canvasFrame = canvasframe ;
    }

    /**
     * Builds a default condition from the selected parameter's name and type into the autocond
     * column; for name billdate of type date it gives "billdate between to_date('{billdate}
     * 00:00:00','yyyy-mm-dd hh24:mi:ss') and to_date('{billdate} 23:59:59','yyyy-mm-dd
     * hh24:mi:ss')", spanning the whole day, while varchar and other types give
     * "billdate={billdate}".
     */
    void autoCondition() {
        table.stopEdit() ;
        int row = table.getRow() ;
        if (row < 0 ) {
            showWarning("提示","选新增并选中一个参数再设置自动条件") ;
            return ;
        }
        String paramname = tableModel.getItemValue(row,"paramname") ;
        // An empty name would yield a condition with no column, so it is refused.
        if (paramname.length() == 0) {
            showWarning("提示","请先输入参数名称") ;
            return ;
        }
        String paramtype = tableModel.getItemValue(row, "paramtype") ;
        String cond = "", warn="" ;
        if (paramtype.equals("varchar")) {
            cond = paramname + "={" + paramname + "}" ;
        }  //varchar
        else if (paramtype.equals("date")) {
            cond = paramname + " between to_date('{" + paramname + "} 00:00:00','yyyy-mm-dd hh24:mi:ss')" ;
            cond += " and to_date('{" + paramname + "} 23:59:59','yyyy-mm-dd hh24:mi:ss')" ;
        }  //date
        else { // other types
            cond = paramname + "={" + paramname + "}" ;
        }
        tableModel.setItemValue(row, "autocond", cond);
        // Only the changed row is redrawn; the condition stays in the model until saveParams
        // copies it.
        table.tableChanged(row) ;
    }

    private void showWarning(String title, String text) {
        CMessageDialog.warnMessage(this,title,text) ;
    }
}
