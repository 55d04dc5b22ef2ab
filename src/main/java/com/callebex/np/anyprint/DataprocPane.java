/*
 * Edits a Printplan's list of data-processing rules in a panel with a toolbar and a read-only
 * table of two columns, rule type and expression. bind copies the plan's rules into the table
 * model. Toolbar buttons and double-clicks open sort, split-page or print-number dialogs, which
 * add a row or rewrite one. After changes, syncRulesToPlan rebuilds the plan's rule list from the
 * table rows in row order and asks the plan to reprocess its data, so the table model is the
 * working copy that overwrites the plan. Each dialog gets a data model freshly built by the plan,
 * and cursorHost shows a wait cursor while that work runs.
 */
package com.callebex.np.anyprint;

import com.callebex.np.anyprint.impl.DataprocRule;
import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.CTable;
import com.callebex.np.gui.control.CToolbar;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.ste.SortsetupDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;

/**
 * Acts as the ActionListener for all four toolbar buttons and dispatches on their action commands.
 */
public class DataprocPane extends JPanel implements ActionListener {

    /**
     * Stores the cursor host and plan before building the layout. It does not load the plan's
     * rules, so callers must call bind to show them.
     */
    public DataprocPane(SetCursorIF cursorHost, Printplan plan) {
        this.cursorHost = cursorHost;
        this.plan = plan;
        buildLayout();
    }

    void buildLayout() {
        setLayout(new BorderLayout());

        CToolbar toolbarorderphone = createToolbar();
        add(toolbarorderphone, BorderLayout.NORTH);

        ruleModel = createRuleModel();
        ruleTable = new CEditableTable(ruleModel);
        // With the table read-only, rules change only through the dialogs opened by toolbar
        // buttons or a double-click.
        ruleTable.setReadonly(true);
        ruleTable.addMouseListener(new RowDoubleClickListener());
        JScrollPane scroller = new JScrollPane(ruleTable);
        add(scroller, BorderLayout.CENTER);
    }

    /**
     * 把Printplan中的procrule绑定到表格中
     */
    public void bind() {
        // Clearing first makes repeated calls replace the rows rather than append duplicates.
        ruleModel.clearAll();
        for (Enumeration e = plan.getProcrule().elements(); e.hasMoreElements(); ) {
            DataprocRule rule = (DataprocRule) e.nextElement();
            // The row count before appendRow is the index of the new row: with two rows, r is 2
            // and the appended row is index 2.
            int r = ruleModel.getRowCount();
            ruleModel.appendRow();
            ruleModel.setItemValue(r, "ruletype", rule.getRuletype());
            ruleModel.setItemValue(r, "expr", rule.getExpr());
        }
        // A TableModelEvent built from the model alone marks all data as changed, so the view
        // redraws every row.
        ruleTable.tableChanged(new TableModelEvent(ruleTable.getModel()));
        ruleTable.autoSize();
    }

    /**
     * ruletype and expr are the column keys used by every getItemValue and setItemValue call in
     * this class.
     */
    DBTableModel createRuleModel() {
        Vector coldis = new Vector();
        coldis.add(new DBColumnDisplayInfo("ruletype", "varchar", "规则类型"));
        coldis.add(new DBColumnDisplayInfo("expr", "varchar", "表达式"));
        return new DBTableModel(coldis);
    }


    /**
     * 创建数据处理工具条
     *
     * @return toolbar
     */
    CToolbar createToolbar() {
        // Each button's action command equals its label, and actionPerformed matches on it. Only
        // the print-number command is also stored as a rule type.
        CToolbar toolbar = new CToolbar();
        JButton btnSort = new JButton("设置排序");
        btnSort.setActionCommand("设置排序");
        btnSort.addActionListener(this);
        toolbar.add(btnSort);
        JButton btnPage = new JButton("设置分页");
        btnPage.setActionCommand("设置分页");
        btnPage.addActionListener(this);
        toolbar.add(btnPage);
        JButton btnPrintno = new JButton("填写打印单号");
        btnPrintno.setActionCommand("填写打印单号");
        btnPrintno.addActionListener(this);
        toolbar.add(btnPrintno);
        JButton btnRemove = new JButton("删除");
        btnRemove.setActionCommand("删除");
        btnRemove.addActionListener(this);
        toolbar.add(btnRemove);
        return toolbar;
    }

    void addSortRule() {
        String expr = "";
        try {
            // The wait cursor stays on while the dialog is shown. It is reset in finally,
            // including on cancel or exception.
            cursorHost.setWaitcursor();
            DBTableModel datamodel = plan.createFulldatamodel();
            SortsetupDialog dlg = new SortsetupDialog(null, datamodel, expr);
            dlg.pack();
            dlg.setVisible(true);
            // A cancelled dialog leaves both the table and the plan unchanged.
            if (!dlg.getOk())
                return;
            expr = dlg.getExpr();
            int r = ruleModel.getRowCount();
            ruleModel.appendRow();
            ruleModel.setItemValue(r, "ruletype", "排序");
            ruleModel.setItemValue(r, "expr", expr);
            ruleTable.tableChanged(new TableModelEvent(ruleModel));
            ruleTable.autoSize();
            syncRulesToPlan();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorHost.setDefaultcursor();
        }
    }


    /**
     * Reopens the sort dialog seeded with the row's current expression and rewrites that row in
     * place. Autosizing and syncing to the plan are left to editSelectedRule.
     */
    void editSortRule(int row) {
        String expr = ruleModel.getItemValue(row, "expr");
        try {
            cursorHost.setWaitcursor();
            DBTableModel datamodel = plan.createFulldatamodel();
            SortsetupDialog dlg = new SortsetupDialog(null, datamodel, expr);
            dlg.pack();
            dlg.setVisible(true);
            if (!dlg.getOk())
                return;
            expr = dlg.getExpr();
            ruleModel.setItemValue(row, "ruletype", "排序");
            ruleModel.setItemValue(row, "expr", expr);
            ruleTable.tableChanged(new TableModelEvent(ruleModel));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorHost.setDefaultcursor();
        }
    }

    /**
     * Same flow as editSortRule, but it uses SplitpageDlg and stores the split-page rule type.
     */
    void editSplitRule(int row) {
        String expr = ruleModel.getItemValue(row, "expr");
        try {
            cursorHost.setWaitcursor();
            DBTableModel datamodel = plan.createFulldatamodel();
            SplitpageDlg dlg = new SplitpageDlg(null, datamodel, expr);
            dlg.pack();
            dlg.setVisible(true);
            if (!dlg.getOk())
                return;
            expr = dlg.getExpr();
            ruleModel.setItemValue(row, "ruletype", "分页");
            ruleModel.setItemValue(row, "expr", expr);
            ruleTable.tableChanged(new TableModelEvent(ruleModel));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorHost.setDefaultcursor();
        }
    }

    /**
     * 编辑当前选中的规则设置
     */
    void editSelectedRule() {
        int row = ruleTable.getRow();
        // A negative row means no selection, and the request is ignored.
        if (row >= 0) {
            String ruletype = ruleModel.getItemValue(row, "ruletype");
            // A rule type other than the three handled here opens no dialog.
            if (ruletype.equals("排序")) {
                editSortRule(row);
            } else if (ruletype.equals("分页")) {
                editSplitRule(row);
            } else if (ruletype.equals("填写打印单号")) {
                editPrintnoRule(row);
            }
            // Runs after the edit method returns, whether or not its dialog was confirmed. A
            // cancelled edit therefore still resyncs the unchanged rules and reprocesses the
            // plan's data. For print-number rows, editPrintnoRule has already synced once.
            ruleTable.autoSize();
            syncRulesToPlan();
        }
    }


    void syncRulesToPlan() {
        // Clearing and then re-adding in table row order makes the plan's rule order follow the
        // table. For example, after row 0 is removed, the former row 1 becomes the plan's first
        // rule.
        plan.clearDataprocrule();
        for (int i = 0; i < ruleModel.getRowCount(); i++) {
            String ruletype = ruleModel.getItemValue(i, "ruletype");
            String expr = ruleModel.getItemValue(i, "expr");
            DataprocRule rule = null;
            if (ruletype.equals("分页")) {
                rule = new DataprocRule("分页");
            } else if (ruletype.equals("排序")) {
                rule = new DataprocRule("排序");
            }else if (ruletype.equals("填写打印单号")) {
            	rule = new DataprocRule("填写打印单号");
            }
            plan.addDataprocrule(rule);
            rule.setExpr(expr);
        }
        // Reprocesses the plan's data with the rebuilt rule list on every sync.
        plan.procData();
    }


    /**
     * Receives the wait-cursor and default-cursor requests around model building and dialog work.
     */
    SetCursorIF cursorHost = null;
    /**
     * Source of the rules in bind, target of syncRulesToPlan, and builder of the data model given
     * to each dialog.
     */
    Printplan plan = null;
    /**
     * Working copy of the rules, one row per rule. It is null until buildLayout runs from the
     * constructor.
     */
    DBTableModel ruleModel = null;
    CTable ruleTable = null;

    class RowDoubleClickListener implements MouseListener {
        public void mouseClicked(MouseEvent e) {
            // A click count above one, as in a double-click, edits the selected row. Single clicks
            // only select.
            if (e.getClickCount() > 1) {
                editSelectedRule();
            }
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }
    }

    /**
     * Any command not listed here is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("设置排序")) {
            addSortRule();
        } else if (e.getActionCommand().equals("设置分页")) {
            addSplitRule();
        } else if (e.getActionCommand().equals("填写打印单号")) {
        	addPrintnoRule();
        } else if (e.getActionCommand().equals("删除")) {
            removeSelectedRule();
        }
    }

    void removeSelectedRule() {
        int row = ruleTable.getRow();
        if (row >= 0) {
            // Removes the row, refreshes the view and resyncs, so the plan drops the rule as well.
            ruleModel.removeRow(row);
            ruleTable.tableChanged(new TableModelEvent(ruleModel));
            ruleTable.autoSize();
            syncRulesToPlan();
        }
    }
    void editPrintnoRule(int row){
    	String expr = ruleModel.getItemValue(row, "expr");
    	// expr由冒号分隔的各项设置组成,前5项必有,其余可选
    	String[] exts = expr.split(":");
        String sId = exts[0];
        String tName = exts[1];
        String fillcolname = exts[2];
        String pkcolname = exts[3];
        String dbcolname = exts[4];
        String printflagcolname ="";
        String printmanidcolname = "";
    	String printdatecolname = "";
        String tName1 = "";
        String pkcolname1 = "";
        String dbcolname1 = "";
        String isFillDetail = "";
        // Each optional field is read only if the split produced that index. For "a:b:c:d:e:f" the
        // length is 6, so only printflagcolname gets "f" and the rest stay empty.
        if(exts.length > 5){
        	printflagcolname = exts[5];
        }
        if(exts.length > 6){
        	printmanidcolname = exts[6];
        }
        if(exts.length > 7){
        	printdatecolname = exts[7];
        }
        if(exts.length > 8){
        	tName1 = exts[8];
        }
        if(exts.length > 9){
        	pkcolname1 = exts[9];
        }
        if(exts.length > 10){
        	dbcolname1 = exts[10];
        }
        if(exts.length > 11){
        	isFillDetail = exts[11];
        }
    	try {
			cursorHost.setWaitcursor();
			DBTableModel datamodel = plan.createFulldatamodel();
			FillprintnoDlg dlg = new FillprintnoDlg(null, datamodel);
			// The dialog is prefilled with the parsed fields. Its getExpr later returns the whole
			// expression that replaces the row's expr.
			dlg.setSerialnoid(sId);
			dlg.setTablename(tName);
			dlg.setFillColumnname(fillcolname);
			dlg.setPkcolname(pkcolname);
			dlg.setDbmodelcolname(dbcolname);
			dlg.setPrintflagcolname(printflagcolname);
			dlg.setPrintmanidColname(printmanidcolname);
			dlg.setPrintdateColname(printdatecolname);
			dlg.setTablename1(tName1);
			dlg.setPkcolname1(pkcolname1);
			dlg.setDbmodelcolname1(dbcolname1);
			dlg.setIsFillDetail(isFillDetail);
			
			dlg.pack();
            // The default cursor is restored before the dialog opens, so the wait cursor covers
            // only model building and dialog setup. finally resets it again.
            cursorHost.setDefaultcursor();
            dlg.setVisible(true);
            if (!dlg.isOk())
                return;
    	
            expr = dlg.getExpr();
            // Only expr is rewritten, so the row keeps the print-number rule type.
            ruleModel.setItemValue(row, "expr", expr);
            ruleTable.tableChanged(new TableModelEvent(ruleModel));
            ruleTable.autoSize();
            syncRulesToPlan();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursorHost.setDefaultcursor();
		}
    	
    }
    
    void addPrintnoRule(){
    	try {
			cursorHost.setWaitcursor();
			DBTableModel datamodel = plan.createFulldatamodel();
			FillprintnoDlg dlg = new FillprintnoDlg(null, datamodel);
			dlg.pack();
            // As in editPrintnoRule, the wait cursor ends before the dialog is shown.
            cursorHost.setDefaultcursor();
            dlg.setVisible(true);
            // On cancel the method returns early, and the cursor was already reset above.
            if (!dlg.isOk())
                return;
            String expr = dlg.getExpr();
            int r = ruleModel.getRowCount();
            ruleModel.appendRow();
            ruleModel.setItemValue(r, "ruletype", "填写打印单号");
            ruleModel.setItemValue(r, "expr", expr);
            ruleTable.tableChanged(new TableModelEvent(ruleModel));
            ruleTable.autoSize();
            syncRulesToPlan();
		} catch (Exception e) {
			// Here a failure is shown to the user in an error dialog with the exception message,
			// while the other dialog methods only print the stack trace.
			CMessageDialog.errorMessage("错误",e.getMessage());
		}
    	// Without a finally, this reset covers the exception path. Normal paths reset before the
    	// dialog opens.
    	cursorHost.setDefaultcursor();
    }

    /**
     * Same flow as addSortRule, but it uses SplitpageDlg and stores the split-page rule type.
     */
    void addSplitRule() {
        String expr = "";
        try {
            cursorHost.setWaitcursor();
            DBTableModel datamodel = plan.createFulldatamodel();
            SplitpageDlg dlg = new SplitpageDlg(null, datamodel, expr);
            dlg.pack();
            dlg.setVisible(true);
            if (!dlg.getOk())
                return;
            expr = dlg.getExpr();
            int r = ruleModel.getRowCount();
            ruleModel.appendRow();
            ruleModel.setItemValue(r, "ruletype", "分页");
            ruleModel.setItemValue(r, "expr", expr);
            ruleTable.tableChanged(new TableModelEvent(ruleModel));
            ruleTable.autoSize();
            syncRulesToPlan();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorHost.setDefaultcursor();
        }
    }


}
