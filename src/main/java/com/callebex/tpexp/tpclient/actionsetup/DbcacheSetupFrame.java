/*
 * Swing window for managing server caches: the left pane lists database tables and views, and the
 * right pane shows cache definitions above the columns of the focused cache. Each cache row keeps
 * its column list as Gson JSON in its params cell. loadRowParams unpacks that JSON into the detail
 * table when a row gains focus, and syncParamsToRow packs the detail table back after every edit.
 * Saving sends only the modified cache rows to the server, and rebuilding sends one request per
 * selected cache name. The dirty flag, set by genDbcache, makes the next good save reload the
 * whole list.
 */
package com.callebex.tpexp.tpclient.actionsetup;

import com.google.gson.Gson;
import com.jidesoft.swing.JideButton;
import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.DataCommand;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.communicate.StringCommand;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.CTableFocuscellListener;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.EditableTableListener;
import com.callebex.np.gui.uimanager.UIFaceManager;
import com.callebex.np.gui.util.RemoteSelectHelper;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.np.utils.SendHelper;
import com.callebex.np.utils.YesnoDialog;
import com.callebex.tpexp.tpclient.component.CompFactory;
import com.callebex.tpexp.tpclient.component.DbcacheSearchtableComp;
import com.callebex.tpexp.tpclient.component.SaveableDbcolinfo;
import com.callebex.tpexp.tpclient.freepage.SetcursorHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import org.apache.log4j.Category;

/****
 * 服务器缓存管理
 *
 */
public class DbcacheSetupFrame extends JFrame {
    /**
     * Left-hand table and view list made by CompFactory; genDbcache takes the selected row's
     * tablename from it.
     */
    DbcacheSearchtableComp searchTableComp;
    /**
     * Filter wrapper around masterTable; syncParamsToRow reads the current row and writes params
     * through it, and saving or reloading refresh the list through loadFulldata, buildCache and
     * search.
     */
    private ListdbcachesearchComp searchComp;
    /**
     * One row per cache with cachename, tablename, params JSON and disaccset; the row db status
     * decides what saveDbcache sends.
     */
    private DBTableModel masterModel;
    private MasterTable masterTable;
    Category logger= Category.getInstance(DbcacheSetupFrame.class);
    private DetailTable detailTable;
    /**
     * Model owned by detailTable; it holds only the columns of the focused cache.
     */
    private DBTableModel detailModel;

    //数据表结构，或者缓存名称发生变化的标志
    boolean dirty=false;
    /**
     * The UI is built first so masterModel, searchComp and detailModel exist before loadData fills
     * the list; closing disposes only this window.
     */
    public DbcacheSetupFrame() {
        super("服务器缓存管理");
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        initUi();
        loadData();
    }

    /****
     * 左边是数据库表、视图，右边是缓存列表和缓存列
     */
    void initUi() {
        Container ct=getContentPane();
        ct.setLayout(new BorderLayout());

        ct.add(buildTopToolbar(),BorderLayout.NORTH);

        //左右两侧分割
        JSplitPane centersplit=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        ct.add(centersplit,BorderLayout.CENTER);

        //左边，根据表搜索
        searchTableComp=(DbcacheSearchtableComp) CompFactory.createComp("tp.系统表定义列表");
        JTabbedPane tp_tabpane=new JTabbedPane();
        centersplit.setLeftComponent(tp_tabpane);


        tp_tabpane.addTab("数据库表、视图",searchTableComp.getEditcomp()); //表索引

        //右边，缓存
        centersplit.setRightComponent(buildMasterPanel());

        // The table list gets 300 pixels and the rest goes to the cache panel.
        centersplit.setDividerLocation(300);

    }

    /***
     * 界面中上面的工具
     * @return
     */
    private Component buildTopToolbar() {
        // Four buttons in a row, each handing off to one action method: generate, delete, save and
        // rebuild.
        JPanel toolbar=new JPanel();
        toolbar.setLayout(new BoxLayout(toolbar,BoxLayout.X_AXIS));

        toolbar.add(
                new JideButton(new AbstractAction("由表视图生成缓存") {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        genDbcache();
                    }
                })
        );

        toolbar.add(
                new JideButton(new AbstractAction("删除缓存") {
                    public void actionPerformed(ActionEvent e) {
                        delDbcache();
                    }
                })
        );

        toolbar.add(
                new JideButton(new AbstractAction("保存缓存定义") {
                    public void actionPerformed(ActionEvent e) {
                        saveDbcache();
                    }
                })
        );

        toolbar.add(
                new JideButton(new AbstractAction("重新生成器缓存数据") {
                    public void actionPerformed(ActionEvent e) {
                        rebuildCache();
                    }
                })
        );
        return toolbar;
    }

    /***
     * 保存缓存定义
     * @return
     */
    protected int saveDbcache() {
        // Ends any cell edit in progress so the typed value is in detailModel before
        // syncParamsToRow reads it.
        detailTable.stopEdit();

        //先同步到行。
        syncParamsToRow();

        //收集修改过的记录。
        DBTableModel data=masterModel.getModifiedData();
        // Nothing modified counts as success (0), the same as a good save; callers treat only -1
        // as failure.
        if(data.getRowCount()==0) { //没有东西保存没有关系。
            return 0;
        }

        //回送
        ClientRequest request=new ClientRequest("tp:保存服务器缓存列表");
        DataCommand cmd=new DataCommand();
        cmd.setDbmodel(data);
        request.addCommand(cmd);

        //发送
        try {
            // The server reports success with a reply starting with +OK; any other reply is shown
            // as the error, and the rows keep their modified status.
            ServerResponse resp=SendHelper.sendRequest(request);
            if(!resp.getCommand().startsWith("+OK")) {
                CMessageDialog.errorMessage("错误",resp.getCommand());
                return -1;
            }else {
                //修改保存成功。
                //清除修改状态
                for(int i=0; i<masterModel.getRowCount(); i++) {
                    // Status 0 on every row leaves nothing pending for getModifiedData or for the
                    // close prompt.
                    masterModel.setdbStatus(i,0);
                }

                //需要整个重新读取一遍
                if(dirty) {
                    // The current filter text is kept so that the reloaded list is filtered the
                    // same way afterwards.
                    String tfield=searchComp.getSearchtext();
                    //更新缓存名称、缓存覆盖的字段信息。
                    this.searchComp.loadFulldata(); //全部重新读取一遍
                    searchComp.buildCache();
                    searchComp.search("",tfield);
                }

                dirty=false;

                return 0;
            }
        }catch(Exception ex) {
            // Exceptions are logged and shown; the -1 keeps delDbcache from removing the row
            // locally.
            logger.error("error",ex);
            CMessageDialog.errorMessage("错误",ex.getMessage());
            return -1;
        }
    }

    /***
     * 删除缓存
     */
    protected void delDbcache() {
        // Acts on the one focused cache row; with no row (-1) nothing happens.
        int row=masterTable.getRow();
        if(row<0) return;

        String cachename=masterModel.getItemValue(row,"cachename");

        if(!YesnoDialog.yesno("确认删除","确定要删除缓存\""+cachename+"\"？")) {
            return;
        }

        // Status 3 is set before saving so the row counts as modified and is sent; the local row
        // is removed only if the save returns 0.
        masterModel.setdbStatus(row, 3);

        //直接保存
        if(saveDbcache()==0) {
            masterModel.removeRow(row);
            //通知界面
            masterTable.tableChanged(new TableModelEvent(masterModel));
        }

        //重新刷新。
        row=masterTable.getRow();
        if(row>=0) {
            loadRowParams(row);
        }
    }

    /****
     * 生成缓存
     */
    protected void genDbcache() {
        // A table must be chosen in the left-hand list first.
        int row=this.searchTableComp.getRow();
        if(row<0) {
            CMessageDialog.errorMessage("错误","请选择表");
            return;
        }

        // The name is stored in lower case; addcol2dbcache turns it to upper case again for the
        // column query.
        String tabname=searchTableComp.getItemvalue(row,"tablename").toLowerCase();

        //取用户的缓存名称
        NewdbcacheDlg dlg=new NewdbcacheDlg(null,tabname);
        dlg.pack();
        dlg.setVisible(true);
        if(dlg.getDialogResult()!=0) {
            return;
        }

        String cachename=dlg.getCachename();
        String disaccset=dlg.getAccountsetFlag();
        // A missing or empty flag is stored as "0", so disaccset is never blank.
        if(disaccset==null || disaccset.length()==0) {
            disaccset="0";
        }

        //建立一个行。
        int newrow=masterModel.getRowCount();
        masterModel.appendRow();
        masterModel.setItemValue(newrow,"cachename",cachename);
        masterModel.setItemValue(newrow,"tablename",tabname);
        masterModel.setItemValue(newrow,"disaccset",disaccset);

        // The view is told of the new row, then the selection is reset and the new row is focused
        // and scrolled into view, so addcol2dbcache, which reads masterTable.getRow, works on it.
        masterTable.tableChanged(new TableModelEvent(masterModel));
        masterTable.getSelectionModel().clearSelection();
        masterTable.setRow(newrow);
        masterTable.scrollToCell(newrow,0);

        // The new cache starts with an empty column list, so addcol2dbcache fills it with exactly
        // the chosen table's columns.
        detailModel.clearAll();

        addcol2dbcache();
        // Marks a structural change so that the next successful save reloads the full list.
        dirty=true;
    }

    /****
     * 用选中的缓存生成缓存数据。
     */
    protected void rebuildCache() {
        // Every selected cache is rebuilt, not just the focused one, with one server request per
        // cache name.
        int[] rows=masterTable.getSelectedRows();
        if(rows==null || rows.length==0) {
            CMessageDialog.errorMessage("错误","选择一个缓存，重新生成");
            return;
        }

        try {
            // The default cursor comes back in finally even if the loop throws.
            setWaitcursor();
            //发送生成信号
            for(int i=0; i<rows.length; i++) {
                int row=rows[i];
                rebuildCacheOnServer(masterModel.getItemValue(row,"cachename"));
            }
            CMessageDialog.infoMessage("生成成功","生成成功");
        }finally {
            setDefaultcursor();
        }
    }

    /****
     * 服务器端缓存一个表数据。
     * @param cachename
     */
    void rebuildCacheOnServer(String cachename) {
        // Sends the cache name as a StringCommand under tp:重新生成服务器缓存数据; a reply starting with +OK
        // is success, and any other reply or an exception is shown in a dialog and not thrown, so
        // the caller's loop goes on.
        ClientRequest request=new ClientRequest("tp:重新生成服务器缓存数据");
        StringCommand scmd=new StringCommand(cachename);
        request.addCommand(scmd);
        try {
            ServerResponse resp=SendHelper.sendRequest(request);
            if(resp.getCommand().startsWith("+OK")) {
                return;
            }else {
                CMessageDialog.errorMessage("错误", resp.getCommand());
                return;
            }
        } catch (Exception e) {
            logger.error("error",e);
            CMessageDialog.errorMessage("错误",e.getMessage());
            return ;
        }

    }

    /****
     * 重新装载缓存列表。
     */
    protected void reloadCachelist() {
        // Fetches the full list from the server, rebuilds the search index and applies an empty
        // filter, so every cache is shown.
        this.searchComp.loadFulldata(); //全部重新读取一遍
        searchComp.buildCache();
        searchComp.search("","");

        // The first cache is focused and its columns are loaded; an empty list gets one blank row
        // appended instead.
        if(masterTable.getRowCount()>0) {
            masterTable.setRow(0);
            loadRowParams(0);
        }else {
            masterModel.appendRow();
            masterTable.tableChanged(new TableModelEvent(masterModel));
        }
    }

    /****
     * 构建右边的master信息，上面是缓存列表（带搜索、带拖动），下面是缓存的列。
     * @return
     */
    JPanel buildMasterPanel() {
        JPanel pn=new JPanel();
        pn.setLayout(new BorderLayout());

        // The cache list goes on top and the column editor below, with the divider at 400 pixels.
        JSplitPane leftsplit=new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        pn.add(leftsplit,BorderLayout.CENTER);

        JTabbedPane tab=new JTabbedPane();
        leftsplit.setLeftComponent(tab);
        //这是接受拖动的表
        masterModel=new DbcachelistDbmodel();
        masterTable=new MasterTable(masterModel);
        // Multiple selection lets rebuildCache work on several caches at once.
        masterTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Focusing any cell reloads the detail table from that row's params JSON.
        masterTable.addFocuscellListener(new FocusCellListener());

        searchComp=new ListdbcachesearchComp();
        searchComp.setEditcomp(masterTable);
        searchComp.setSearchtitle("过滤服务器缓存");


        tab.addTab("服务器缓存",searchComp.getEditcomp());

        leftsplit.setRightComponent(buildDetailPanel());

        leftsplit.setDividerLocation(400);
        return pn;
    }

    class FocusCellListener implements CTableFocuscellListener{
        public void onFocus(int row, int col) {
            loadRowParams(row);
        }
    }

    /****
     * 装载行上的参数
     * @param row
     */
    void loadRowParams(int row) {
        // Out-of-range rows and rows with empty params return early, and the detail table keeps
        // its previous contents.
        if(row<0) return;
        if(row>masterModel.getRowCount()-1) return;

        String json=masterModel.getItemValue(row,"params");
        if(json.length()==0) return;

        //解析参数行。
        DbcacheSaveclass param=null;

        try {
            Gson gson=new Gson();
            // Gson maps the JSON back into DbcacheSaveclass, the same class syncParamsToRow
            // serialises, so the field names line up.
            param=gson.fromJson(json,DbcacheSaveclass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each saved column becomes one detail row in saved order; chineseflag is set to "1" only
        // for names found in chinesecols, and other rows leave it unset.
        detailModel.clearAll();
        for(SaveableDbcolinfo col:param.cols) {
            int rowno=detailModel.getRowCount();
            detailModel.appendRow();
            String colname=col.getColname();
            detailModel.setItemValue(rowno,"colname",col.getColname());
            detailModel.setItemValue(rowno,"coltype",col.getColtype());
            detailModel.setItemValue(rowno,"title",col.getTitle());
            if(param.chinesecols.get(colname)!=null) {
                detailModel.setItemValue(rowno,"chineseflag","1");
            }
        }
        detailTable.tableChanged(new TableModelEvent(this.detailModel));
    }

    /***
     * 缓存列表，接受拖动
     */
    class MasterTable extends CEditTableRowindicate implements DropTargetListener {

        public MasterTable(DBTableModel dbmodel) {
            super(dbmodel);
            // Registers the table itself as a drop target for move or copy actions, so the
            // listener methods below receive drag events.
            new DropTarget(this, DnDConstants.ACTION_MOVE|DnDConstants.ACTION_COPY_OR_MOVE,this);
        }

        public void dragEnter(DropTargetDragEvent dtde) {
            checkDragFlavor(dtde);
        }

        public void dragExit(DropTargetEvent dte) {
        }

        public void dragOver(DropTargetDragEvent dtde) {
            checkDragFlavor(dtde);
        }

        public void drop(DropTargetDropEvent dtde) {
            Transferable trans=dtde.getTransferable();
            DataFlavor flavor=trans.getTransferDataFlavors()[0];
        }

        public void dropActionChanged(DropTargetDragEvent dtde) {
        }

        //判断拖过来的是否正确
        void checkDragFlavor(DropTargetDragEvent dtde) {
            // Only the first offered flavor is checked: its presentable name must equal "服务器动作" or
            // the drag is refused, and an accepted drag is taken as a copy.
            Transferable trans=dtde.getTransferable();
            DataFlavor flavor=trans.getTransferDataFlavors()[0];
            String presentname=flavor.getHumanPresentableName();
            if(!presentname.equals("服务器动作")) {
                dtde.rejectDrag();
            }else {
                dtde.acceptDrag(DnDConstants.ACTION_COPY);
            }
        }
    }

    /**
     * 在detailComp上放一个table选择、编辑，用于设定缓存所包含的列
     * @return
     */
    Component buildDetailPanel() {
        JPanel pn=new JPanel();
        pn.setLayout(new BorderLayout());

        detailTable=new DetailTable();
        // Every cell edit goes through TableChangeListener into syncParamsToRow, which keeps the
        // params JSON current.
        detailTable.addTablelistener(new TableChangeListener());
        // The model is taken from the table itself, so detailModel and detailTable always share
        // the same rows.
        detailModel=detailTable.getDbmodel();
        CEdittableScrollpane scrollPane=new CEdittableScrollpane(detailTable);
        detailTable.initRowhead();
        pn.add(scrollPane,BorderLayout.CENTER);

        //table上面放工具条
        pn.add(buildDetailToolbar(),BorderLayout.NORTH);
        return pn;
    }

    /***
     * 把详细缓存信息(cols)、缓存名，全部保存到json参数里。
     */
    void syncParamsToRow() {
        // Rebuilds the whole DbcacheSaveclass each time: the cache name, table and flag come from
        // the current cache row, plus one column entry per detail row.
        int row=searchComp.getRow();
        if(row<0) return;
        DbcacheSaveclass param=new DbcacheSaveclass();
        param.cachename=masterModel.getItemValue(row,"cachename");
        param.tablename=masterModel.getItemValue(row,"tablename");
        param.searchablecols=new HashMap<String, String>();
        param.chinesecols=new HashMap<String, String>();
        param.disaccset=masterModel.getItemValue(row,"disaccset");

        for(int i=0; i<detailModel.getRowCount(); i++) {
            String colname=detailModel.getItemValue(i,"colname");
            String coltype=detailModel.getItemValue(i,"coltype");
            String title=detailModel.getItemValue(i,"title");
            String chineseflag=detailModel.getItemValue(i,"chineseflag");

            SaveableDbcolinfo col=new SaveableDbcolinfo();
            col.setColname(colname);
            col.setColtype(coltype);
            col.setTitle(title);
            param.cols.add(col);
            // Every column is searchable, and only those with chineseflag "1" also go into
            // chinesecols; both maps use the column name as key and value, so a checked column
            // code gives {code=code} in each.
            param.searchablecols.put(colname,colname);
            if(chineseflag.equals("1")) {
                param.chinesecols.put(colname,colname);
            }
        }
        Gson gson=new Gson();
        String json=gson.toJson(param);
        // The JSON replaces the params cell, and the row is reported changed through searchComp.
        searchComp.setItemvalue(row,"params",json);
        searchComp.dataChanged(row);
    }

    class TableChangeListener implements EditableTableListener{
        /**
         * Any change, in any row or column, rebuilds the whole params JSON.
         */
        public void onItemchanged(int row, String name, String oldvalue, String newvalue) {
            syncParamsToRow();
        }
    }

    private Component buildDetailToolbar() {
        JPanel toolbar=new JPanel();
        toolbar.setLayout(new BoxLayout(toolbar,BoxLayout.X_AXIS));

        toolbar.add(new JLabel("缓存列的列表"));
        toolbar.add(Box.createHorizontalStrut(20));

        toolbar.add(
                new JideButton(new AbstractAction("加入列到缓存") {
                    public void actionPerformed(ActionEvent e) {
                        addcol2dbcache();
                    }
                })
        );

        toolbar.add(
                new JideButton(new AbstractAction("删除缓存中的列") {
                    public void actionPerformed(ActionEvent e) {
                        delcolfromdbcache();
                    }
                })
        );
        return toolbar;
    }

    /****
     * 删除选中的列
     */
    protected void delcolfromdbcache() {
        // Works on all selected detail rows after one confirmation that shows their count.
        int[] rows=detailTable.getSelectedRows();
        if(rows==null || rows.length==0) {
            return;
        }

        if(!YesnoDialog.yesno("确认删除","确认选中的"+rows.length+"个列要从缓存中删除?")) {
            return;
        }

        // Rows are only flagged inside the loop and then dropped together by clearDeleted, so
        // removing one row cannot shift the indexes of rows not yet flagged.
        for(int i=0; i<rows.length; i++) { //先只做删除标记
            detailModel.getRecordThunk(rows[i]).setDbdeleted(1);
        }
        detailModel.clearDeleted(); //清除标记删除的行

        detailTable.tableChanged(new TableModelEvent(this.detailModel));

        // Rebuilds params so that the removed columns drop out of the saved definition.
        syncParamsToRow();
    }

    /****
     * 对缓存进行编辑，找出所有列
     */
    protected void addcol2dbcache() {
        // Uses the table of the focused cache row.
        int row=masterTable.getRow();
        if(row<0) return;

        String tabname=masterModel.getItemValue(row,"tablename");

        //尝试读取表列信息。
        RemoteSelectHelper select=new RemoteSelectHelper("sys_column_cn");
        select.addparam("tablename",tabname.toUpperCase());
        try {
            setWaitcursor();
            DBTableModel dbmodel=select.select();
            // Sorting by column_id ascending keeps the table's own column order.
            dbmodel.sort("column_id:asc"); //按照逻辑字段顺序排序
            for(int i=0; i<dbmodel.getRowCount(); i++) {
                String colname=dbmodel.getItemValue(i,"colname").toLowerCase();
                //不要重复放入
                if(detailModel.searchColumnvalue("colname",colname)>=0) continue;
                int rowno=detailModel.getRowCount();
                detailModel.appendRow();
                String coltype=dbmodel.getItemValue(i,"data_type");
                // varchar2 is stored as varchar, and other types pass through unchanged.
                if(coltype.equals("varchar2")) coltype="varchar";  //把varchar2变成varchar兼容
                detailModel.setItemValue(rowno,"colname",colname);
                detailModel.setItemValue(rowno,"coltype",coltype);
                detailModel.setItemValue(rowno,"title",dbmodel.getItemValue(i,"cntitle"));
            }
            detailTable.tableChanged(new TableModelEvent(this.detailModel));
            // One sync after the loop writes all the new columns into params at once.
            syncParamsToRow();
        } catch (Exception e) {
            logger.error("error",e);
            CMessageDialog.errorMessage("提示",e.getMessage());
        }finally {
            setDefaultcursor();
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // Screen size minus 30 pixels of height, so pack() makes the window almost full screen.
        Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();
        dim.height=dim.height-30;
        return dim;
    }

    /*****
     * 在缓存上显示，加入列，删除列
     */
    static class DetailTable extends CEditTableRowindicate {
        /**
         * Highlights the selected row and allows multiple selection for delcolfromdbcache.
         */
        public DetailTable() {
            super(new DBTableModel(buildColumnInfos()));
            setHighlightselectedrow(true);
            getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
        /**
         * Static so the constructor can call it inside super(); the first three columns are
         * read-only and are filled from table metadata.
         */
        static Vector<DBColumnDisplayInfo> buildColumnInfos() {
            Vector<DBColumnDisplayInfo> v=new Vector<DBColumnDisplayInfo>();
            DBColumnDisplayInfo col;

            col=new DBColumnDisplayInfo("colname","varchar","缓存列名");
            col.setReadonly(true);
            v.add(col);

            col=new DBColumnDisplayInfo("coltype","varchar","类型");
            col.setReadonly(true);
            v.add(col);

            col=new DBColumnDisplayInfo("title","varchar","缓存列中文名");
            col.setReadonly(true);
            v.add(col);

            // loadRowParams writes "1" into this column, and syncParamsToRow checks for "1" to
            // mark a column as checked.
            col=new DBColumnDisplayInfo("chineseflag","varchar","生成中文索引");
            col.setEditcomptype("checkbox");
            v.add(col);

            return v;
        }
    }
    /**
     * Field initializers run after the JFrame constructor, which creates the content pane, so the
     * pane already exists here.
     */
    SetcursorHelper cursorHelper=new SetcursorHelper((JComponent) getContentPane());
    public void setWaitcursor() {
        cursorHelper.setWaitcursor();
    }
    public void setDefaultcursor() {
        cursorHelper.setDefaultcursor();
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // On closing, pending modified rows prompt a save; the event is passed on afterwards, so
        // the window closes whether the user declines or the save fails.
        if(e.getID()==WindowEvent.WINDOW_CLOSING) {
            if(masterModel.getModifiedData().getRowCount()>0) {
                //有数据修改
                if(YesnoDialog.yesno("要保存吗?","缓存修改了，要保存吗？")) {
                    saveDbcache();
                }
            }
        }

        super.processWindowEvent(e);
    }

    //仅仅加载数据
    public void loadData() {
        reloadCachelist();
    }
    /**
     * Developer entry point that sets the debug and develop flags and the debug database
     * connection settings, then installs the look and feel and shows the frame on the Swing event
     * thread.
     */
    public static void main(String[] args) {
        DefaultNPParam.debug=1;
        DefaultNPParam.develop=1;
        DefaultNPParam.debugdbip="203.0.113.1";
        DefaultNPParam.debugdbpasswd="changeme";
        DefaultNPParam.debugdbsid="data";
        DefaultNPParam.debugdbusrname="tp";

        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                UIFaceManager.installFace();

                DbcacheSetupFrame dlg=new DbcacheSetupFrame();
                dlg.pack();
                dlg.setVisible(true);

                dlg.loadData();
            }
        });
    }
}
