/*
 * Runs the component-library manager window, a single shared frame. A toolbar sits over a split
 * pane. The left side has tabs for the component list and for table definitions, and the right
 * side holds a CompDesignPanel. Toolbar actions read the selected row of one of the two tables,
 * work through CompFactory or CompModel, and then reload the list's data and cache so the list
 * shows the change. Components of type "服务器缓存搜索表" are sent to a separate
 * DbcachesearchcompSetupFrame, created lazily and then reused, instead of the design panel. A wait
 * cursor is shown during each long operation and restored in a finally block.
 */
package com.callebex.tpexp.tpclient.compdesign;

import com.jidesoft.swing.JideButton;
import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.uimanager.UIFaceManager;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.np.utils.YesnoDialog;
import com.callebex.tpexp.tpclient.component.CompFactory;
import com.callebex.tpexp.tpclient.component.CompModel;
import com.callebex.tpexp.tpclient.component.ComplistSearchtableComp;
import com.callebex.tpexp.tpclient.component.HelpdlgSearchtable;
import com.callebex.tpexp.tpclient.component.SystablesearchComp;
import com.callebex.tpexp.tpclient.freepage.SetcursorHelper;
import com.callebex.tpexp.tpclient.smart.gencode.CompManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

public class CompManagerFrame extends JFrame {
    Category log = Category.getInstance(CompManagerFrame.class);
    private CompDesignPanel designPanel;

    /**
     * Shared frame handed out by getFrame; no shown code resets it to null, even after the frame
     * is disposed on close.
     */
    static CompManagerFrame instance = null;

    /**
     * Lazily builds and packs the frame on the first call, and returns that same object on every
     * later call.
     */
    public static CompManagerFrame getFrame() {
        if(instance != null) {
            return instance;
        }
        instance = new CompManagerFrame();
        instance.pack();
        return instance;
    }

    /**
     * Private, so getFrame is the only way to get a frame.
     */
    private CompManagerFrame() throws HeadlessException {
        super("元件库管理");
        int defaultCloseoperation = JFrame.DISPOSE_ON_CLOSE;
        setDefaultCloseOperation(defaultCloseoperation);
        initLayout();
    }

    /**
     * The list tab and the design panel must be built here, because the toolbar and double-click
     * handlers use compTable, compListComp and designPanel without checking for null.
     */
    void initLayout() {
        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());
        cp.add(createToolbar(), BorderLayout.NORTH);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        cp.add(split);
        split.setLeftComponent(createTabbedPane());
        split.setRightComponent(createDesignPanel());
    }

    private Component createDesignPanel() {
        designPanel = new CompDesignPanel();
        return designPanel;
    }

    private Component createTabbedPane() {
        tabbedPane = new JTabbedPane();
        tabbedPane.add("元件列表", createCompListPanel());
        tabbedPane.add("表定义", createTableDefPanel());
        return tabbedPane;
    }

    /**
     * Keeps the search component and its table in fields, because every action on the list reads
     * the selected row from compTable. A double-click on a row does the same as the "修改元件" button.
     */
    Component createCompListPanel() {
        compListComp = (ComplistSearchtableComp) ComplistSearchtableComp.createComp();
        HelpdlgSearchtable editcomp = (HelpdlgSearchtable) compListComp.getEditcomp();
        compTable = editcomp.getTable();
        compTable.addMouseListener(new TableDoubleClickAdapter(compTable));
        return editcomp;
    }

    /**
     * Builds the table-definition tab, whose selected row supplies the source table name for
     * newComp. The button above it rebuilds the search cache of that tab.
     */
    Component createTableDefPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        tableSearchComp = SystablesearchComp.createComp_2();
        HelpdlgSearchtable editcomp = (HelpdlgSearchtable) tableSearchComp.getEditcomp();
        tableDefTable = editcomp.getTable();
        panel.add(editcomp, BorderLayout.CENTER);
        JPanel panResult = new JPanel();
        panResult.setLayout(new BoxLayout(panResult, BoxLayout.X_AXIS));
        panel.add(panResult, BorderLayout.NORTH);
        panResult.add(new JideButton(new AbstractAction("刷新") {
            public void actionPerformed(ActionEvent e) {
                refreshCache();
            }
        }));
        return panel;
    }

    /**
     * Any exception from the rebuild ends the method quietly. The finally block still restores the
     * cursor.
     */
    void refreshCache() {
        try{
        	setWaitcursor();
            tableSearchComp.rebuildCache();
        }catch(Exception e){
        	return;
        }finally{
        	setDefaultcursor();
        }
    }

    /**
     * Opens the selected component on a double-click. The table it stores is not read: modifyComp
     * always uses compTable.
     */
    class TableDoubleClickAdapter extends MouseAdapter {
        CEditableTable table;

        public TableDoubleClickAdapter(CEditableTable table) {
            this.table = table;
        }

        public void mouseClicked(MouseEvent e) {
            if(e.getClickCount() > 1) {
                modifyComp();
            }
        }
    }

    /**
     * Instance field initializers run after the JFrame constructor and before the body of this
     * class's constructor, so the content pane already exists here and cursorHelper is ready
     * before initLayout.
     */
    SetcursorHelper cursorHelper=new SetcursorHelper((JComponent) getContentPane());
    private CEditableTable compTable;
    private CEditableTable tableDefTable;
    private ComplistSearchtableComp compListComp;
    private JTabbedPane tabbedPane;
    private SystablesearchComp tableSearchComp;
    
    public void setWaitcursor() {
    	cursorHelper.setWaitcursor();
    }

    public void setDefaultcursor() {
    	cursorHelper.setDefaultcursor();
    }

    JPanel createToolbar() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(Box.createHorizontalStrut(5));
        panel.add(new JideButton(new AbstractAction("由表生成元件") {
            public void actionPerformed(ActionEvent e) {
                newComp();
            }
        }));
        panel.add(new JideButton(new AbstractAction("修改元件") {
            public void actionPerformed(ActionEvent e) {
                modifyComp();
            }
        }));
        panel.add(new JideButton(new AbstractAction("元件改名") {
            public void actionPerformed(ActionEvent e) {
                modifycompName();
            }
        }));
        panel.add(new JideButton(new AbstractAction("删除元件") {
            public void actionPerformed(ActionEvent e) {
                deleteComp();
            }
        }));
        panel.add(new JideButton(new AbstractAction("保存元件") {
            public void actionPerformed(ActionEvent e) {
                saveComp();
            }
        }));
        panel.add(new JideButton(new AbstractAction("服务器缓存搜索元件") {
            public void actionPerformed(ActionEvent e) {
                dbcacheCompsetup();
            }
        }));
        panel.add(new JideButton(new AbstractAction("生成JAVA源码") {
            public void actionPerformed(ActionEvent e) {
                genComponentSource();
            }
        }));
        return panel;
    }

    /**
     * The setup frame is created and packed only once, then shown and brought to the front on each
     * call.
     */
    protected void dbcacheCompsetup() {
        if(dbcacheSetupFrame == null) {
            dbcacheSetupFrame = new DbcachesearchcompSetupFrame();
            dbcacheSetupFrame.pack();
        }
        dbcacheSetupFrame.setVisible(true);
        dbcacheSetupFrame.toFront();
    }

    /**
     * A dialog result of 0 means the rename dialog's OK passed its checks. Any other value, such
     * as -1 from cancel, leaves the name unchanged.
     */
    protected void modifycompName() {
        int row = compTable.getRow();
        if(row < 0) {
            CMessageDialog.errorMessage("错误", "请先过滤选择一个元件再修改名称");
            return;
        }
        String compname = compTable.getDbmodel().getItemValue(row, "compname");
        ComprenameDlg dlg = new ComprenameDlg(this, compname);
        dlg.pack();
        dlg.setVisible(true);
        if(dlg.getDialogResult() != 0)
            return;
        String newcompname = dlg.getNewcompname();
        try{
            setWaitcursor();
            CompFactory.renameComp(compname, newcompname);
        }finally{
            setDefaultcursor();
        }
    }

    /**
     * reverbind is called on the panel before its current model is saved. The cursor is restored
     * even if saving throws.
     */
    protected void saveComp() {
        try{
            setWaitcursor();
            designPanel.reverbind();
            designPanel.getCompmodel().save();
        }finally{
            setDefaultcursor();
        }
    }

    /**
     * Creates up to four components from the selected table definition. Each flag column equal to
     * "1" in the dialog's result row adds one: "_card", "_table", "_querycard" or "_tree" appended
     * to the entered name. For example, name "order" with cardflag and tableflag set creates
     * order_card and order_table, and the design panel opens order_card.
     */
    protected void newComp() {
        int row = tableDefTable.getRow();
        if(row < 0) {
            CMessageDialog.errorMessage("错误", "请选择一个表，由表生成元件");
            return;
        }
        String tablename = tableDefTable.getDbmodel().getItemValue(row, "tablename");
        Table2compDlg dlg = new Table2compDlg(this, tablename);
        dlg.pack();
        // The same dialog and its result model are reused on each pass of the loop, so what the
        // user typed is still there when the dialog is shown again after a failed check.
        DBTableModel resultdbmodel = dlg.getResultdbmodel();
        for(;;) {
            dlg.setVisible(true);
            if(dlg.getDialogResult() != 0)
                return;
            StringBuffer buffer = new StringBuffer();
            if(!validateNewComp(resultdbmodel, buffer)) {
                // Yes shows the dialog again; No ends the whole method without creating anything.
                if(YesnoDialog.yesno("提示", buffer+",重新输入生成吗？")){
                    continue;
                }else{
                    return;
                }
            }else{
                break;
            }
        }
        String compname = resultdbmodel.getItemValue(0, "compname").trim();
        String compdesc = resultdbmodel.getItemValue(0, "compdesc").trim();
        String dbtablename = resultdbmodel.getItemValue(0, "dbtablename").trim();
        String dbviewname = resultdbmodel.getItemValue(0, "dbviewname").trim();
        String codecolname=resultdbmodel.getItemValue(0,"codecolname").trim();
        String titlecolname=resultdbmodel.getItemValue(0,"titlecolname").trim();
        // An empty view name falls back to the table name, so createCols always gets a name for
        // both.
        if(dbviewname.length() == 0) {
            dbviewname = dbtablename;
        }
        try{
            setWaitcursor();
            String cardflag = resultdbmodel.getItemValue(0, "cardflag");
            // Only the first component created, in the order card, table, query card, tree, is
            // loaded and bound in the design panel. The later ones are only saved.
            boolean setuped = false;
            if(cardflag.equals("1")) {
                //创建卡片元件
                String newname = compname + "_card";
                CompModel newmodel = createCompModel(newname,compdesc, dbtablename, dbviewname,"卡片",codecolname,titlecolname);
                if(!setuped){
                    setuped = true;
                    designPanel.setCompmodel(newmodel);
                    designPanel.bind();
                }
            }
            if(resultdbmodel.getItemValue(0, "tableflag").equals("1")) {
                //创建表格元件
                String newname = compname + "_table";
                CompModel newmodel = createCompModel(newname,compdesc, dbtablename, dbviewname,"表格",codecolname,titlecolname);
                if(!setuped){
                    setuped = true;
                    designPanel.setCompmodel(newmodel);
                    designPanel.bind();
                }
            }
            if(resultdbmodel.getItemValue(0, "querycondflag").equals("1")) {
                //创建查询条件卡片元件
                String newname = compname + "_querycard";
                CompModel newmodel = createCompModel(newname,compdesc, dbtablename, dbviewname,"查询条件卡片",codecolname,titlecolname);
                if(!setuped){
                    setuped = true;
                    designPanel.setCompmodel(newmodel);
                    designPanel.bind();
                }
            }
            if(resultdbmodel.getItemValue(0, "treeflag").equals("1")) {
                //创建树元件
                String newname = compname + "_tree";
                CompModel newmodel = createCompModel(newname,compdesc, dbtablename, dbviewname,"树",codecolname,titlecolname);
                if(!setuped){
                    setuped = true;
                    designPanel.setCompmodel(newmodel);
                    designPanel.bind();
                }
            }
            // Reloads the list and its cache so the new components can be found, then filters by
            // the base name.
            compListComp.loadFulldata();
            compListComp.buildCache();
            compListComp.search("", compname);
            // The switch to the component-list tab is queued on the event thread, so it runs after
            // the current event has finished.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    tabbedPane.setSelectedIndex(0);
                }
            });
            
        }finally{
            setDefaultcursor();
        }
    }

    /**
     * Fills a new model with names and type, adds column entries built from the table or view,
     * registers the component and saves it. If any of these steps throws, the error is logged and
     * shown, and the partly filled model is still returned, so newComp goes on.
     */
    private CompModel createCompModel(String compname,String compdesc, String dbtablename, String dbviewname,String comptype,String codeColName,String titlecolname) {
        CompModel compmodel = new CompModel();
        compmodel.setDbtablename(dbtablename);
        compmodel.setDbviewname(dbviewname);
        compmodel.setCompname(compname);
        compmodel.setCompdesc(compdesc);
        compmodel.setComptype(comptype);
        compmodel.setCodecolname(codeColName);
        compmodel.setTitlecolname(titlecolname);
        try{
            Vector vector = CompModel.createCols(dbtablename, dbviewname);
            compmodel.getInfos().addAll(vector);
            CompFactory.registryNewcompinfo(compname, comptype, compdesc);
            compmodel.save();
        }catch(Exception e){
            log.error("error", e);
            CMessageDialog.errorMessage("提示", e.getMessage());
        }
        return compmodel;
    }

    /**
     * Checks the entries in order and stops at the first problem, writing exactly one message to
     * buffer. It checks for an empty name, then, for each flagged type, whether its suffixed name
     * already exists. A tree also needs both the code column and the title column filled in.
     */
    private boolean validateNewComp(DBTableModel model, StringBuffer buffer) {
        String compname = model.getItemValue(0, "compname").trim();
        if(compname.length() == 0){
            buffer.append("元件名称不能为空，必须输入");
            return false;
        }
        if(model.getItemValue(0, "cardflag").equals("1")){
            String newname= compname + "_card";
            if(CompFactory.isExistscomp(newname)){
                buffer.append("元件的卡片元件\"" + newname + "\"已存在，不能生成");
                return false;
            }
        }
        if(model.getItemValue(0, "tableflag").equals("1")){
            String newname= compname + "_table";
            if(CompFactory.isExistscomp(newname)){
                buffer.append("元件的表格元件\"" + newname + "\"已存在，不能生成");
                return false;
            }
        }
        if(model.getItemValue(0, "querycondflag").equals("1")){
            String newname= compname + "_querycard";
            if(CompFactory.isExistscomp(newname)){
                buffer.append("元件的查询条件卡片元件\"" + newname + "\"已存在，不能生成");
                return false;
            }
        }
        if(model.getItemValue(0, "treeflag").equals("1")){
            String newname= compname + "_tree";
            if(CompFactory.isExistscomp(newname)){
                buffer.append("元件的树形元件\"" + newname + "\"已存在，不能生成");
                return false;
            }
            
            String codecolname=model.getItemValue(0,"codecolname");
            String titlecolname=model.getItemValue(0,"titlecolname");
            if(codecolname.length()==0||titlecolname.length()==0){
                buffer.append("生成树形控件必须输入\"树分类编码列\"和\"树分类标题列\"");
                return false;
            }
        }
        return true;
    }

    /**
     * The field initializer runs before the constructor body, so the null here never overwrites a
     * frame.
     */
    DbcachesearchcompSetupFrame dbcacheSetupFrame=null;
    /**
     * Reads the component type from the list row, so cache-search components open in the setup
     * frame without loading a CompModel.
     */
    protected void modifyComp() {
        int row = compTable.getRow();
        if(row < 0) {
            CMessageDialog.errorMessage("错误", "请先过滤选择一个元件再修改");
            return;
        }
        try{
        	setWaitcursor();
            DBTableModel dbmodel = compTable.getDbmodel();
            String compname = dbmodel.getItemValue(row, "compname");
            if(dbmodel.getItemValue(row,"comptype").equals("服务器缓存搜索表")){
                if(dbcacheSetupFrame == null) {
                    dbcacheSetupFrame = new DbcachesearchcompSetupFrame();
                    dbcacheSetupFrame.pack();
                }
                dbcacheSetupFrame.setVisible(true);
                dbcacheSetupFrame.modifyComp(compname);
                dbcacheSetupFrame.toFront();
                return;
            }
            modifyComp(compname);
        }finally{
        	setDefaultcursor();
        }
    }

    /**
     * The registry entry is removed first, then the component's edit file, and then the list data
     * and cache are rebuilt.
     */
    void deleteComp() {
        int row = compTable.getRow();
        if(row < 0) {
            CMessageDialog.errorMessage("错误", "请选择一个元件再删除");
            return;
        }
        String compname = compTable.getDbmodel().getItemValue(row, "compname");
        if(!YesnoDialog.yesno("确认删除元件", "是否确认删除元件\"" + compname + "\"")){
            return;
        }
        try{
        	setWaitcursor();
            CompFactory.delete(compname);
            CompModel.editCompfile(compname).delete();
            compListComp.loadFulldata();
            compListComp.buildCache();
        }finally{
        	setDefaultcursor();
        }
    }


    /**
     * Loads the model again to check its type, because callers with only a name skip the list-row
     * check. A null model means loading failed and nothing is opened. On success the list is
     * filtered to the name, the design panel loads it, and the frame title shows it.
     */
    public void modifyComp(String componentName) {
        CompModel compModel = CompModel.create(componentName);
        if(compModel==null){
            CMessageDialog.errorMessage("错误", "修改元件\"" +componentName + "\"失败");
            return;
        }
        if(compModel.getComptype().equals("服务器缓存搜索表")){
            if(dbcacheSetupFrame == null) {
                dbcacheSetupFrame = new DbcachesearchcompSetupFrame();
                dbcacheSetupFrame.pack();
            }
            dbcacheSetupFrame.setVisible(true);
            dbcacheSetupFrame.modifyComp(componentName);
            dbcacheSetupFrame.toFront();
            return;
        }

        try{
        	setWaitcursor();
            compListComp.search("", componentName);
            designPanel.modifyComp(componentName);
            setTitle("元件:" + componentName);
        }finally{
        	setDefaultcursor();
        }
    }

    /**
     * Passes the selected row's name, type and description to CompManager, which produces the
     * source code.
     */
    protected void genComponentSource() {
        int row = compTable.getRow();
        if(row < 0) {
            CMessageDialog.errorMessage("错误", "请先过滤选择一个元件再生成源码");
            return;
        }
        DBTableModel dbmodel = compTable.getDbmodel();
        String compname = dbmodel.getItemValue(row, "compname");
        String comptype = dbmodel.getItemValue(row,"comptype");
        String compdesc = dbmodel.getItemValue(row, "compdesc");
        CompManager compManager = new CompManager(compname,comptype,compdesc);
        compManager.genCompCodeing();
    }

    /**
     * Development launcher. It switches DefaultNPParam into debug and develop mode with fixed
     * connection settings, installs the UI face and shows the shared frame.
     */
    public static void main(String[] args) {
        DefaultNPParam.debug = 1;
        DefaultNPParam.develop = 1;
        DefaultNPParam.debugdbip = "203.0.113.1";
        DefaultNPParam.debugdbpasswd = "changeme";
        DefaultNPParam.debugdbsid = "data";
        DefaultNPParam.debugdbusrname = "dbuser";
        UIFaceManager.installFace();
        CompManagerFrame.getFrame().setVisible(true);
    }
}
