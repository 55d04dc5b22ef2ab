/*
 * Builds a Swing designer for search-table components backed by a server cache. The left tabs list
 * existing components of that type and the available server caches, and a double-click or a
 * toolbar button leads to modifyComp or createNewcomp. Both call loadDbcachedbinfo, which fills
 * serverColumnModel and columnInfos, and then bind, which fills the info form and the per-column
 * detail table. Edits in the detail table go through ColumnChangeListener, which updates
 * columnInfos and rebuilds the preview columnTable. saveComp writes everything back, and the dirty
 * flag makes confirmSaveIfDirty ask before a component is replaced or the window closes.
 */
package com.callebex.tpexp.tpclient.compdesign;

import com.callebex.ide.designpanel.DesignablePanel;
import com.callebex.ide.designpanel.DesignableformChanged;
import com.jidesoft.swing.JideButton;
import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.DataCommand;
import com.callebex.np.communicate.ParamCommand;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.EditableTableListener;
import com.callebex.np.gui.uimanager.UIFaceManager;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.np.utils.SendHelper;
import com.callebex.np.utils.YesnoDialog;
import com.callebex.tpexp.tpclient.actionsetup.ListdbcachesearchComp;
import com.callebex.tpexp.tpclient.component.CompFactory;
import com.callebex.tpexp.tpclient.component.CompModel;
import com.callebex.tpexp.tpclient.component.ComplistSearchtableComp;
import com.callebex.tpexp.tpclient.component.DbcacheSearchtableComp;
import com.callebex.tpexp.tpclient.component.DragableTable;
import com.callebex.tpexp.tpclient.component.HelpdlgSearchtable;
import com.callebex.tpexp.tpclient.freepage.SetcursorHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.event.TableModelEvent;

import org.apache.log4j.Category;

/**
 * 服务器缓存表格搜索元件的生成工具。
 */
public class DbcachesearchcompSetupFrame extends JFrame {

    /**
     * Component being edited; set only by modifyComp and createNewcomp, and read by bind and
     * saveComp.
     */
    DbcacheSearchtableComp currentComp = null;
    /**
     * Server cache list in the second left tab; its selected row gives the cache name used by
     * createNewcomp.
     */
    private ListdbcachesearchComp dbCacheListComp;

    CompInfoPanel compInfoPanel;
    Category log = Category.getInstance(DbcachesearchcompSetupFrame.class);
    private JSplitPane splitPane;
    /**
     * Working list of column infos that all methods share. After syncColumnInfos it holds the
     * shown columns in preview order, then the hidden ones. The lookup helpers search it by name,
     * ignoring case.
     */
    Vector<DBColumnDisplayInfo> columnInfos = new Vector<DBColumnDisplayInfo>();
    /**
     * True from createNewcomp until the first save, so saveComp registers the new name with
     * CompFactory only once.
     */
    boolean newComp = false;
    /**
     * Set by the form and detail-table listeners; cleared after a load or a save.
     */
    boolean dirty = false; //缓存元件已经被修改

    /**
     * initLayout must run before loadData, because reloadCachelist uses dbCacheListComp, which
     * initLayout creates.
     */
    public DbcachesearchcompSetupFrame() {
        super("搜索服务器缓存元件设计");

        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        initLayout();
        loadData();
    }

    /**
     * Asks to save any pending changes before currentComp is replaced. The cache's server columns
     * are loaded first, and if that fails the shown component stays; after that, columnInfos is
     * overwritten with the component's own stored infos.
     */
    public void modifyComp(String compname) {
        // Saving before the load matters: saveComp rebuilds columnInfos from serverColumnModel,
        // which the load below would replace with the new cache's columns.
        confirmSaveIfDirty();
        DbcacheSearchtableComp comp = DbcacheSearchtableComp.
                createComp(CompModel.create(compname));
        if (loadDbcachedbinfo(comp.getCachename()) != 0)return;
        currentComp = comp;
        columnInfos.clear();
        // The loaded server columns now stay only in serverColumnModel, where bind uses them to
        // build the detail rows.
        columnInfos.addAll(currentComp.getDbmodel().getDisplaycolumninfos());
        bind();
        dbCacheListComp.search("", currentComp.getCachename());
        newComp = false;
        // Resets the flag so that freshly loaded values are not counted as unsaved changes.
        clearDirty();
    }

    /**
     * Copies the current component's properties into row 0 of the form model, pushes them to the
     * form and rebuilds the preview. It then refills the detail table with one row per server
     * column, so stored columns the server no longer reports get no row.
     */
    public void bind() {
        compInfoPanel.getDbmodel().setItemValue(0, "compname", currentComp.getCompname());
        compInfoPanel.getDbmodel().setItemValue(0, "comptype", currentComp.getComptype());
        compInfoPanel.getDbmodel().setItemValue(0, "desc", currentComp.getDesc());
        compInfoPanel.getDbmodel().setItemValue(0, "cachename", currentComp.getCachename());
        compInfoPanel.getDbmodel().setItemValue(0, "searchtitle", currentComp.getSearchtitle());
        // Stored as "1"/"0" to match the checkbox; saveComp reads it back with "1".equals.
        compInfoPanel.getDbmodel().setItemValue(0, "autolist", currentComp.isAutolist() ? "1" :
                "0");
        this.compInfoPanel.dbmodel2form();
        buildColumnTable();

        DBTableModel container = detailTable.
                getDbmodel();
        container.clearAll();
        Iterator itNew = serverColumnModel.getDisplaycolumninfos().iterator();
        while (itNew.hasNext()) {
            DBColumnDisplayInfo info = (DBColumnDisplayInfo) itNew.next();
            int insertRow = container.getRowCount();
            container.appendRow();
            container.setItemValue(insertRow, "colname", info.getColname());
            // A server column that has no entry in columnInfos gets "1" for hidden, readonly and
            // querymust, because the lookups default to true.
            container.setItemValue(insertRow, "hidden", isColumnHidden(info.getColname()) ? "1" : "0");
            container.setItemValue(insertRow, "readonly",
                               isColumnReadonly(info.getColname()) ? "1" : "0");
            container.setItemValue(insertRow, "querymust",
                               isColumnQuerymust(info.getColname()) ? "1" : "0");
            ;

            DBColumnDisplayInfo oldInfo = findColumnInfo(info.getColname());
            // Title, edit type and initial value are filled only for known columns; new server
            // columns leave these cells as the model's defaults.
            if (oldInfo != null) {
                container.setItemValue(insertRow, "title", oldInfo.getTitle());
                container.setItemValue(insertRow, "edittype", oldInfo.getEditcomptype());
                container.setItemValue(insertRow, "initvalue", oldInfo.getInitvalue());
            }
            ;
        }
        // A whole-table event so the view refreshes after the bulk appends.
        detailTable.tableChanged(new TableModelEvent(container));
    }

    /**
     * Returns the hide flag of the first case-insensitive match; an unknown column counts as
     * hidden.
     */
    boolean isColumnHidden(String colname) {
        Iterator it = columnInfos.iterator();
        while (it.hasNext()) {
            DBColumnDisplayInfo info = (DBColumnDisplayInfo) it.next();
            if (info.getColname().equalsIgnoreCase(colname))return info.isHide();
        }
        return true;
    }

    /**
     * Same lookup as isColumnHidden, reading the readonly flag; an unknown column counts as
     * readonly.
     */
    boolean isColumnReadonly(String colname) {
        Iterator it = columnInfos.iterator();
        while (it.hasNext()) {
            DBColumnDisplayInfo info = (DBColumnDisplayInfo) it.next();
            if (info.getColname().equalsIgnoreCase(colname))return info.isReadonly();
        }
        return true;
    }

    /**
     * Same lookup again, for the querymust flag; an unknown column counts as required.
     */
    boolean isColumnQuerymust(String colname) {
        Iterator it = columnInfos.iterator();
        while (it.hasNext()) {
            DBColumnDisplayInfo info = (DBColumnDisplayInfo) it.next();
            if (info.getColname().equalsIgnoreCase(colname))return info.isQuerymust();
        }
        return true;
    }

    /**
     * Returns the live object held in columnInfos, not a copy, or null when no name matches.
     */
    DBColumnDisplayInfo findColumnInfo(String colname) {
        Iterator it = columnInfos.iterator();
        while (it.hasNext()) {
            DBColumnDisplayInfo info = (DBColumnDisplayInfo) it.next();
            if (info.getColname().equalsIgnoreCase(colname))return info;
        }
        return null;
    }

    /**
     * Rebuilds the preview table. The new Vector is a fresh list that holds the same info objects
     * as columnInfos, so edits made through the preview's model reach columnInfos. Hidden columns
     * are dropped from the view but stay in the model, so syncColumnInfos, which walks view
     * columns, sees only the shown ones.
     */
    void buildColumnTable() {
        Vector<DBColumnDisplayInfo> newInfos = new Vector<DBColumnDisplayInfo>();
        newInfos.addAll(columnInfos);
        DBTableModel container = new DBTableModel(newInfos);
        columnTable = new CEditTableRowindicate(container);
        Iterator it = newInfos.iterator();
        while (it.hasNext()) {
            DBColumnDisplayInfo info = (DBColumnDisplayInfo) it.next();
            if (info.isHide())columnTable.removeColumn(info.getColname());
        }
        CEdittableScrollpane scroll = new CEdittableScrollpane(columnTable);
        columnTable.initRowhead();
        // Replaces whatever preview was there before, including the placeholder JTable set in
        // createColumnPanel.
        splitPane.setLeftComponent(scroll);

        splitPane.setDividerLocation(150);
    }

    /**
     * Puts the toolbar at the top and a horizontal split below it: the component-list and
     * cache-list tabs on the left, the editing panel on the right. createMainPanel also creates
     * compInfoPanel, detailTable and the splitPane field that bind uses later.
     */
    void initLayout() {
        Container pane = getContentPane();
        pane.setLayout(new BorderLayout());
        pane.add(createToolbar(), BorderLayout.NORTH);

        JSplitPane mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        pane.add(mainSplit, BorderLayout.CENTER);
        //left panel
        this.dbCacheListComp = ListdbcachesearchComp.createComp_2();
        HelpdlgSearchtable stable = (HelpdlgSearchtable) dbCacheListComp.getEditcomp();
        // A double-click on a cache row starts a new component from that cache.
        stable.getTable().addMouseListener(new NewCompClickListener());

        JTabbedPane leftTabs = new JTabbedPane();
        mainSplit.setLeftComponent(leftTabs);
        compListPanel = new CompListPanel();
        leftTabs.addTab("缓存元件", compListPanel.getEditcomp());
        leftTabs.addTab("数据库缓存", dbCacheListComp.getEditcomp());
        //right panel
        mainSplit.setRightComponent(createMainPanel());
        mainSplit.setDividerLocation(300);

    }

    class NewCompClickListener extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            // Two or more clicks count as a double-click.
            if (e.getClickCount() > 1) { //doubleclick
                createNewcomp();
            }
            ;
        }
    }

    private Component createToolbar() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        // Opens the row selected in the component list; with no selection the row is below zero
        // and nothing happens.
        panel.add(new JideButton(new AbstractAction("修改缓存搜索元件") {
            public void actionPerformed(ActionEvent e) {
                int row = compListPanel.getTable().getRow();
                if (row < 0)return;

                String compname = compListPanel.getItemvalue(row, "compname");
                modifyComp(compname);

            }
        }));

        panel.add(new JideButton(new AbstractAction("由缓存生成元件") {
            public void actionPerformed(ActionEvent e) {
                createNewcomp();
            }
        }));
        panel.add(new JideButton(new AbstractAction("保存元件") {
            public void actionPerformed(ActionEvent e) {
                saveComp();
            }
        }));
        return panel;
    }

    /**
     * Rebuilds columnInfos in three passes. First, each visible preview column in view order:
     * convertColumnIndexToModel maps it to its model info, despite the variable's name, and the
     * info is unhidden. Second, each server column not shown is appended as a hidden copy of the
     * server's info. Third, titles, querymust, edit types and initial values are reapplied from
     * the detail rows. Example: server columns A, B, C with the preview showing C, A gives C, A,
     * then B hidden.
     */
    void syncColumnInfos() {
        columnInfos.removeAllElements();
        HashMap shownColumns = new HashMap();
        for (int i = 0; i < columnTable.getColumnCount(); i++) {
            int viewIndex = columnTable.convertColumnIndexToModel(i);
            DBColumnDisplayInfo info = columnTable.getDbmodel().
                    getDisplaycolumninfos().elementAt(viewIndex);
            info.setHide(false);
            columnInfos.add(info);
            // Keys are lowercased so that names differing only in case still match the server
            // columns.
            shownColumns.put(info.getColname().toLowerCase(), info.
                             getColname().toLowerCase());
        }
        ;
        //append hidden columns
        Iterator it = this.serverColumnModel.getDisplaycolumninfos().iterator();
        while (it.hasNext()) {
            DBColumnDisplayInfo info = (DBColumnDisplayInfo) it.next();
            if (shownColumns.get(info.getColname().toLowerCase()) != null)continue;
            // A copy, so changing the hide flag does not alter serverColumnModel's own info.
            DBColumnDisplayInfo newInfo = info.copy();
            newInfo.setHide(true);
            columnInfos.add(newInfo);
        }

        DBTableModel detailContainer = this.detailTable.getDbmodel();
        for (int i = 0; i < detailContainer.getRowCount(); i++) {
            String modifiedColumnname = detailContainer.getItemValue(i,
                    "colname");
            String modifiedTitle = detailContainer.getItemValue(i, "title");
            String modifiedQuerymust = detailContainer.getItemValue(i, "querymust");
            String modifiedEdittype = detailContainer.getItemValue(i, "edittype");
            String modifiedInitvalue = detailContainer.getItemValue(i, "initvalue");
            it = this.columnInfos.iterator();
            while (it.hasNext()) {
                DBColumnDisplayInfo info = (DBColumnDisplayInfo) it.next();
                if (!info.getColname().equalsIgnoreCase(modifiedColumnname))continue;
                info.setTitle(modifiedTitle);
                // Only the exact string "1" makes a column required.
                info.setQuerymust("1".equals(modifiedQuerymust));
                // An empty edit-type cell keeps the info's existing edit type.
                if (modifiedEdittype.length()>0)info.setEditcomptype(modifiedEdittype);
                info.setInitvalue(modifiedInitvalue);
                break;
            }
        }

    }

    /**
     * 全部状态设置完成后，执行保存
     * 1、对于新元件，首先在数据表中生成一个记录
     * 2、生成各个列的定义
     * 3、将元件对应的记录设置属性
     * 4、生成新的元件实例。
     */
    protected void saveComp() {
        // Commits any cell still being edited, so the values read below include it.
        compInfoPanel.stopEdit();
        this.detailTable.stopEdit();

        // Moves the form's field values into row 0 of its model, where the reads below find them.
        compInfoPanel.form2dbmodel();
        String compname = compInfoPanel.getDbmodel().getItemValue(0, "compname");
        String comptype = compInfoPanel.getDbmodel().getItemValue(0, "comptype");
        String desc = compInfoPanel.getDbmodel().getItemValue(0, "desc");
        String cachename = compInfoPanel.getDbmodel().getItemValue(0, "cachename");
        String searchtitle = compInfoPanel.getDbmodel().getItemValue(0, "searchtitle");
        String autolist = compInfoPanel.getDbmodel().getItemValue(0, "autolist");
        currentComp.setCompdesc(desc);
        currentComp.setCachename(cachename);
        currentComp.setSearchtitle(searchtitle);
        currentComp.setAutolist("1".equals(autolist));
        if (newComp) {
            CompFactory.registryNewcompinfo(compname, comptype, desc);
            newComp = false;
        }
        ;
        // Must run before setInfos, so the stored infos carry the preview order and the
        // detail-table edits.
        syncColumnInfos();
        CompModel model = new CompModel();
        model.setCompname(compname);
        model.setComptype(comptype);
        model.setCompdesc(desc);
        model.setInfos(columnInfos);
        model.save();

        //在元件中设置实际的编辑元件
        Vector<DBColumnDisplayInfo> newInfos = new Vector<DBColumnDisplayInfo>();
        for (int i = 0; i < columnTable.getColumnCount(); i++) {
            int viewIndex = columnTable.convertColumnIndexToModel(i);
            newInfos.add(columnTable.getDbmodel().
                         getDisplaycolumninfos().elementAt(viewIndex));
        }
        ;
        DBTableModel container = new DBTableModel(newInfos);
        currentComp.getTable().setModel(container);
        currentComp.saveCompprops();
        compInfoPanel.getDbmodel().setdbStatus(0, 0);
        clearDirty();
    }

    /**
     * 由选中的服务器缓存生成一个新的元件。
     */
    protected void createNewcomp() {
        // Does nothing when no cache row is selected.
        int row = dbCacheListComp.getRow();
        if (row < 0)return;
        String cachename = dbCacheListComp.getItemvalue(row, "cachename");
        NewdbcachecompDlg dlg = new NewdbcachecompDlg(this, cachename);
        dlg.pack();
        dlg.setVisible(true);
        // Any result other than 0 ends the creation without changes.
        if (dlg.getDialogResult() != 0)return;
        String compname = dlg.getCompname();
        // A duplicate name stops here, before the dirty check, so the current component and its
        // unsaved edits are left as they are.
        if (CompFactory.isExistscomp(compname)) {
            CMessageDialog.errorMessage("错误",
                    "元件名\"" + compname + "\"已存在，重新生成");
            return;
        }
        // Must come before the load, for the same reason as in modifyComp.
        confirmSaveIfDirty();
        if (loadDbcachedbinfo(cachename) != 0)return;
        // The table's model is built over the shared columnInfos Vector itself, which now holds
        // the server-column copies.
        CEditTableRowindicate table = new CEditTableRowindicate(new DBTableModel(columnInfos));
        currentComp = new DbcacheSearchtableComp(compname);
        currentComp.setCompdesc("用于搜索服务器缓存" + cachename + "的表格");
        currentComp.setCachename(cachename);
        currentComp.setEditcomp(table);
        currentComp.setSearchtitle("搜索");
        bind();
        // Set after bind so the first saveComp registers the component; dirty is left as it was.
        newComp = true;

    }

    /**
     * Reloads the cache list, then calls buildCache and runs a search with empty arguments.
     */
    protected void reloadCachelist() {
        dbCacheListComp.loadFulldata();
        this.dbCacheListComp.buildCache();
        this.dbCacheListComp.search("", "");
    }


    /**
     * The local splitPane shadows the field; the field is the inner split that createColumnPanel
     * creates. The top holds the info form and the bottom holds the column panel.
     */
    JPanel createMainPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        panel.add(splitPane, BorderLayout.CENTER);

        JTabbedPane tabpane = new JTabbedPane();
        splitPane.setLeftComponent(tabpane);

        compInfoPanel = new CompInfoPanel();
        tabpane.addTab("元件信息", compInfoPanel);
        splitPane.setRightComponent(createColumnPanel());
        splitPane.setDividerLocation(150);

        return panel;
    }

    /**
     * Server column list for the current cache; bind and syncColumnInfos iterate it. It stays null
     * until the first successful load.
     */
    private DBTableModel serverColumnModel;

    /**
     * Asks for a search text that matches no rows, so the reply carries only the cache's field
     * list. The reply's data is expected as its second command, index 1. On failure, or on a reply
     * other than +OK, the error is shown, -1 is returned and serverColumnModel and columnInfos stay
     * as they were.
     */
    protected int loadDbcachedbinfo(String cachename) {
        ClientRequest req = new ClientRequest("tp:查询带索引缓存");
        ParamCommand param = new ParamCommand();
        req.addCommand(param);
        param.addParam("cachename", cachename);
        param.addParam("searchtext", "不存在的数据"); //不显示任何数据，只看字段列表
        try {
            ServerResponse resp = SendHelper.sendRequest(req);
            // Only a reply whose command text starts with "+OK" is accepted.
            if (resp.getCommand().startsWith("+OK")) {
                DataCommand datacmd = (DataCommand) resp.commandAt(1);
                this.serverColumnModel = datacmd.getDbmodel();
                columnInfos.clear();
                Iterator it =
                        datacmd.getDbmodel().getDisplaycolumninfos().
                        iterator();
                while (it.hasNext()) {
                    DBColumnDisplayInfo info = (DBColumnDisplayInfo) it.next();
                    // Copies keep edits to columnInfos from changing serverColumnModel's own
                    // infos.
                    columnInfos.add(info.copy());
                }

            } else {
                CMessageDialog.errorMessage("错误", resp.getCommand());
                return -1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CMessageDialog.errorMessage("错误", ex.getMessage());
            return -1;
        }
        return 0;
    }

    /**
     * Sets the splitPane field: a placeholder JTable on top, later replaced by buildColumnTable's
     * preview, and detailTable below with the listener that keeps columnInfos in step.
     */
    Component createColumnPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setLeftComponent(new JTable());
        splitPane.setDividerLocation(150);
        panel.add(splitPane, BorderLayout.CENTER);

        detailTable = new CEditTableRowindicate(createColumnModel());
        detailTable.addTablelistener(new ColumnChangeListener());
        CEdittableScrollpane scroll = new CEdittableScrollpane(detailTable);
        detailTable.initRowhead();
        splitPane.setRightComponent(scroll);
        return panel;
    }

    /**
     * Marks the frame dirty on any detail edit and ends by rebuilding the preview. A change to
     * hidden first runs syncColumnInfos to capture the current order and detail edits, then
     * applies each row's flag. Hiding moves an info to the end, while unhiding keeps its place.
     * Example: C, A, then B hidden; checking C gives A, B hidden, C hidden; unchecking B then
     * gives A, B, C hidden. Other detail columns reach columnInfos only at the next
     * syncColumnInfos.
     */
    class ColumnChangeListener implements EditableTableListener {
        public void onItemchanged(int row, String columnName, String oldval,
                                  String newval) {
            markDirty();
            if (columnName.equalsIgnoreCase("hidden")) {
                //get column name from a row
                syncColumnInfos();
                for (int i = 0; i < detailTable.getDbmodel().getRowCount();
                             i++) {
                    String hideflag = detailTable.getDbmodel().
                                      getItemValue(i, "hidden");
                    String colname = detailTable.getDbmodel().getItemValue(i,
                            "colname");
                    if ("1".equals(hideflag)) { //mark hide
                        Iterator it = columnInfos.iterator();
                        while (it.hasNext()) {
                            DBColumnDisplayInfo info = (DBColumnDisplayInfo) it.
                                    next();
                            // Names are compared here with case, unlike in the lookup helpers.
                            if (info.getColname().equals(colname)) {
                                info.setHide(true);
                                columnInfos.remove(info);
                                // Removing and then breaking right away means the iterator is not
                                // used after the list changes.
                                columnInfos.add(info); //put it in the end
                                break;
                            }
                        }
                    } else {
                        Iterator it = columnInfos.iterator();
                        while (it.hasNext()) {
                            DBColumnDisplayInfo info = (DBColumnDisplayInfo) it.
                                    next();
                            if (info.getColname().equals(colname)) {
                                info.setHide(false);
                                break;
                            }
                        }
                    }
                }
            } else if (columnName.equalsIgnoreCase("readonly")) {
                // Readonly changes are applied straight to columnInfos, with no syncColumnInfos
                // first, so the column order stays as it is.
                for (int i = 0; i < detailTable.getDbmodel().getRowCount();
                             i++) {
                    String hideflag = detailTable.getDbmodel().
                                      getItemValue(i, "readonly");
                    String colname = detailTable.getDbmodel().getItemValue(i,
                            "colname");
                    if ("1".equals(hideflag)) { //mark readonly
                        Iterator it = columnInfos.iterator();
                        while (it.hasNext()) {
                            DBColumnDisplayInfo info = (DBColumnDisplayInfo) it.
                                    next();
                            if (info.getColname().equals(colname)) {
                                info.setReadonly(true);
                                break;
                            }
                        }
                    } else {
                        Iterator it = columnInfos.iterator();
                        while (it.hasNext()) {
                            DBColumnDisplayInfo info = (DBColumnDisplayInfo) it.
                                    next();
                            if (info.getColname().equals(colname)) {
                                info.setReadonly(false);
                                break;
                            }
                        }
                    }
                }
            }
            //同步的时候，可直接预览其效果
            buildColumnTable();
        }
    }

    /**
     * Full screen size minus 30 pixels of height, used when main calls pack.
     */
    public Dimension getPreferredSize() {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        d.height -= 30;
        return d;
    }

    public void loadData() {
        reloadCachelist();
    }

    /**
     * A field initializer, so it runs after the JFrame constructor and before initLayout.
     */
    SetcursorHelper cursorHelper = new SetcursorHelper((JComponent)
            getContentPane());

    public void setWaitcursor() {
        cursorHelper.setWaitcursor();
    }

    public void setDefaultcursor() {
        cursorHelper.setDefaultcursor();
    }


    /**
     * Info form built from createFormModel under the "dbcachecompinfo" layout key; any field
     * change marks the frame dirty.
     */
    class CompInfoPanel extends DesignablePanel {
        public CompInfoPanel() {
            super("dbcachecompinfo");
            this.initFromDbmodelNew();
            this.addDesignableformChangeListener(new FormChangeListener());
        }

        /**
         * Supplies the form model from createFormModel.
         */
        protected DBTableModel createDbmodel() {
            return createFormModel();
        }

        class FormChangeListener implements DesignableformChanged {

            public void valueChanged(String colname, String newvalue) {
                markDirty();
            }
        }

    }

    /**
     * Defines the form fields. Name, type and cache name are read-only, so only the description,
     * the search title and the autolist checkbox can be edited. The keys must match those used in
     * bind and saveComp.
     */
    static DBTableModel createFormModel() {
        Vector<DBColumnDisplayInfo> infos = new Vector<DBColumnDisplayInfo> ();
        CompInfoPanel compInfoPanel = null;

        DBColumnDisplayInfo info = new DBColumnDisplayInfo("compname","varchar","元件名");
        info.setReadonly(true);
        infos.add(info);
        info = new DBColumnDisplayInfo("comptype","varchar","元件类型");
        info.setReadonly(true);
        infos.add(info);
        infos.add(new DBColumnDisplayInfo("desc","varchar","元件说明"));

        info = new DBColumnDisplayInfo("cachename","varchar","服务器缓存名");
        info.setReadonly(true);
        infos.add(info);
        infos.add(new DBColumnDisplayInfo("searchtitle","varchar","搜索标题"));
        info = new DBColumnDisplayInfo("autolist","number","自动列所有");
        info.setEditcomptype("checkbox");
        infos.add(info);
        return new DBTableModel(infos);
    }

    private CEditTableRowindicate detailTable;
    private CEditTableRowindicate columnTable;
    /**
     * Defines the detail table. The column name is read-only, three flags are checkboxes, the edit
     * type is a combobox with three choices and the initial value is free text. The keys must
     * match those used in bind, syncColumnInfos and ColumnChangeListener.
     */
    static DBTableModel createColumnModel() {
        Vector<DBColumnDisplayInfo> infos = new Vector<DBColumnDisplayInfo> ();
        DBColumnDisplayInfo info = null;
        info = new DBColumnDisplayInfo("colname", "varchar", "列名");
        info.setReadonly(true);
        infos.add(info);
        infos.add(new DBColumnDisplayInfo("title", "varchar", "中文名"));
        info = new DBColumnDisplayInfo("hidden", "number", "是否隐藏");
        info.setEditcomptype("checkbox");
        infos.add(info);
        info = new DBColumnDisplayInfo("readonly", "number", "只读");
        info.setEditcomptype("checkbox");
        infos.add(info);
        info = new DBColumnDisplayInfo("querymust", "number", "附加查询条件");
        info.setEditcomptype("checkbox");
        infos.add(info);

        info = new DBColumnDisplayInfo("edittype", "varchar", "附加查询控件");
        info.setEditcomptype("combobox");
        info.addComboxBoxItem("combobox","下拉");
        info.addComboxBoxItem("checkbox","多选框");
        info.addComboxBoxItem("textfield","文本框");
        infos.add(info);

        infos.add(new DBColumnDisplayInfo("initvalue", "varchar", "查询条件初值"));
        return new DBTableModel(infos);
    }

    protected void processWindowEvent(WindowEvent e) {
        // Commits form edits, then asks to save. super then handles the close under
        // DISPOSE_ON_CLOSE, whatever the answer was.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) { //user try to close
            compInfoPanel.stopEdit();
            compInfoPanel.form2dbmodel();
            confirmSaveIfDirty();
        }

        super.processWindowEvent(e);
    }

    private CompListPanel compListPanel;

    /**
     * Lists components of the server-cache search type in a read-only draggable table; a
     * double-click opens the component in modifyComp. The constructor loads the data, calls
     * buildCache and runs an empty search, in that order.
     */
    class CompListPanel extends ComplistSearchtableComp {
        public CompListPanel() {
            CEditTableRowindicate table = new DragableTable(this.createDbmodel(),
                    "compname", "元件");
            table.setReadonly(true);
            table.addMouseListener(new CompDoubleClickListener());
            this.setEditcomp(table);
            this.setSearchtitle("过滤缓存元件"); ;
            this.loadFulldata();
            this.buildCache();
            this.search("", "");
        }

        /**
         * Marks every row whose comptype is not the cache-search type as deleted, then clears
         * those rows, so only that type stays in dbmodel.
         */
        protected void filterData() {
            for (int i = 0; i < this.dbmodel.getRowCount(); i++) {
                String comptype = dbmodel.getItemValue(i, "comptype");
                if (comptype.equals("服务器缓存搜索表"))continue;
                //过滤掉不是服务器缓存的项目
                dbmodel.getRecordThunk(i).setDbdeleted(1);
            }
            ;
            dbmodel.clearDeleted();
        }

        class CompDoubleClickListener extends MouseAdapter {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() > 1) { //doubleclick
                    int row = getTable().getRow();
                    if (row < 0)return;

                    // Reads the name from dbmodel at the table's selected row index.
                    String compname = dbmodel.getItemValue(row, "compname");
                    modifyComp(compname);
                }
                ;
            }
        }

    }

    void markDirty() {
        this.dirty = true;
    }

    void clearDirty() {
        this.dirty = false;
    }

    /**
     * 如果缓存元件已经更改，弹出一个确认的消息框，如果接受，执行保存，否则不作任何操作
     */
    void confirmSaveIfDirty() {
        // Declining leaves dirty set, so the next replace or close asks again.
        if (!dirty)return; //not dirty
        if (YesnoDialog.yesno("要保存吗?", "缓存元件修改了，要保存吗？")) {
            saveComp();
        }
    }

    /**
     * Development launcher: sets the debug connection parameters, installs the UI face, shows the
     * frame, reloads the cache list (the constructor has already loaded it once) and opens a named
     * component.
     */
    public static void main(String args[]) {
        DefaultNPParam.debug = 1;
        DefaultNPParam.develop = 1;
        DefaultNPParam.debugdbip = "203.0.113.1";
        DefaultNPParam.debugdbpasswd = "PASSWORD";
        DefaultNPParam.debugdbsid = "data";
        DefaultNPParam.debugdbusrname = "tp";
        UIFaceManager.installFace();
        DbcachesearchcompSetupFrame frame = new DbcachesearchcompSetupFrame();
        frame.pack();
        frame.setVisible(true);
        frame.loadData();
        frame.modifyComp("test1");

    }

}
