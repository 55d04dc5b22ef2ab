/*
 * Lists a component's rules in a read-only table and lets the user add, edit, enable, disable and
 * delete them through toolbar buttons and double-click. The actions rely on table row i matching
 * element i of designPanel.compModel.getRules(). bind fills the table from the rule list in order,
 * and each action updates both the row and the rule at the same index. The selection anchor is
 * tracked in selectedRow for editing, while enable, disable and delete act on every selected row.
 */
package com.callebex.tpexp.tpclient.compdesign;

import com.callebex.np.gui.control.CButton;
import com.callebex.np.gui.control.CEditableTable;
import com.callebex.np.gui.control.CTable;
import com.callebex.np.gui.control.CToolbar;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.component.CompModel;
import com.callebex.tpexp.tpclient.rule.define.Rulebase;
import com.callebex.tpexp.tpclient.rule.setup.RuleRepository;
import com.callebex.tpexp.tpclient.rule.setup.SelectruleDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

public class RulePanel extends JPanel implements ActionListener
{

    CompDesignPanel designPanel;
    CTable ruleTable;
    /**
     * Anchor of the latest selection change, -1 before any selection; editRule does nothing while
     * it is negative.
     */
    int selectedRow = -1;

    public RulePanel(CompDesignPanel dp)
    {
        this.designPanel = dp;
        this.setLayout(new BorderLayout());
        add(this.createToolbar(), BorderLayout.NORTH);
        ruleTable = createTable();
        ruleTable.addMouseListener(new RuleClickListener());
        ruleTable.setReadonly(true);
        ruleTable.getSelectionModel().addListSelectionListener(new RuleSelectionListener());
        this.add(new JScrollPane(ruleTable), BorderLayout.CENTER);
    }

    public void bind(final CompModel m) {
        if(m==null)
             return;

        // Clears old rows so binding another component does not append to the previous rules; each
        // rule then gets one row, with its use flag shown as text.
        tableModel.clearAll();

        Rulebase r;
        for (Iterator ir = m.getRules().iterator(); ir.hasNext(); ) {
            r = (Rulebase) ir.next();

            tableModel.appendRow();
            int lastrow = tableModel.getRowCount() - 1;

            tableModel.setItemValue(lastrow, "use", r.isUse() ? "启用" : "停用");
            tableModel.setItemValue(lastrow, "ruletype", r.getRuletype());
            tableModel.setItemValue(lastrow, "expr", r.getExpr());

        }
        tableModel.fireTableDataChanged();
    }

    public void reverbind(CompModel m) {
       if(m==null)
           return;

    }

    CToolbar createToolbar()
    {
        CToolbar tbar = new CToolbar();

        CButton acbtAddrule = new CButton("增加规则");
        acbtAddrule.setActionCommand("addrule");
        acbtAddrule.addActionListener(this);
        tbar.add(acbtAddrule);

        CButton acbtmodifyrule = new CButton("修改规则");
        acbtmodifyrule.setActionCommand("modifyrule");
        acbtmodifyrule.addActionListener(this);
        tbar.add(acbtmodifyrule);

        CButton acbtForbidrule = new CButton("停用规则");
        acbtForbidrule.setActionCommand("forbidrule");
        acbtForbidrule.addActionListener(this);
        tbar.add(acbtForbidrule);

        CButton acbtUserule = new CButton("启用规则");
        acbtUserule.setActionCommand("userule");
        acbtUserule.addActionListener(this);
        tbar.add(acbtUserule);

        CButton acbtDelrule = new CButton("删除规则");
        acbtDelrule.setActionCommand("delrule");
        acbtDelrule.addActionListener(this);
        tbar.add(acbtDelrule);

        return tbar;
    }

    /**
     * Created by createTable and shared by bind and all rule actions to read and write rows.
     */
    DBTableModel tableModel = null;

    CTable createTable() {
        Vector colModel = new Vector();
        colModel.add(new DBColumnDisplayInfo("use", "varchar", "启用"));
        colModel.add(new DBColumnDisplayInfo("ruletype", "varchar", "规则类型"));
        DBColumnDisplayInfo exp=new DBColumnDisplayInfo("expr", "varchar",
            "规则表达式");
        exp.setTablecolumnwidth(200);
        colModel.add(exp);

        tableModel = new DBTableModel(colModel);

        CEditableTable tb = new CEditableTable(tableModel);

        ListSelectionModel rowSM = tb.getSelectionModel();
        // Multiple-interval selection lets enable, disable and delete act on several non-adjacent
        // rules at once.
        rowSM.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        tb.setReadonly(true);
        tb.setHighlightselectedrow(true);
        return tb;
    }

    /**
     * A click count above one opens the editor for the rule at selectedRow.
     */
    class RuleClickListener implements MouseListener {

        public void mouseClicked(MouseEvent e) {

            if (e.getClickCount() > 1) {
                editRule();
            }
        }

        public void mouseEntered(MouseEvent e) {}

        public void mouseExited(MouseEvent e) {

        }

        public void mousePressed(MouseEvent e) {

        }

        public void mouseReleased(MouseEvent e){

        }

    }

    class RuleSelectionListener  implements ListSelectionListener
   {

        public void valueChanged(ListSelectionEvent e) {
            // The cast expects the event source to be a DefaultListSelectionModel; the anchor
            // index, not the lead, becomes the edit target.
            DefaultListSelectionModel dv=(DefaultListSelectionModel)e.getSource();
            RulePanel.this.selectedRow=dv.getAnchorSelectionIndex();
        }

    }

    /**
     * Dispatches on the action commands set in createToolbar; any other command is ignored.
     */
    public void actionPerformed(ActionEvent e) {
         if (e.getActionCommand().equals("addrule"))
             addRule();

         else if (e.getActionCommand().equals("modifyrule")) {

            editRule();

        } else if (e.getActionCommand().equals("forbidrule")) {

            disableRules();

        } else if (e.getActionCommand().equals("userule")) {

            enableRules();

        } else if (e.getActionCommand().equals("delrule")) {

            deleteSelectedRules();
        }

    }

    /**
     * Assumes the selected rows come in ascending order, so each earlier removal moves later rows
     * up by one. Subtracting the removal count keeps indices right, e.g. selected rows 1 and 3
     * remove index 1 and then index 3-1=2, which was originally row 3. Rules and rows are removed
     * together to stay aligned.
     */
    void deleteSelectedRules()
    {
        int rows[] = ruleTable.getSelectedRows();
        int shift=0;
        for (int i = 0; i < rows.length; i++) {
            int row= rows[i];
            designPanel.compModel.getRules().remove(row - shift);
            tableModel.removeRow(row - shift);
            shift++;
        }
    }

    /**
     * For each selected row, changes the shown text and sets the matching rule's use flag to
     * false, then sends one whole-table change event so the view refreshes once.
     */
    void disableRules() {
        int rows[] = ruleTable.getSelectedRows();
        Rulebase rb;
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            tableModel.setItemValue(row, "use", "禁用");
            rb = designPanel.compModel.getRules().get(row);
            rb.setUse(false);
        }
        ruleTable.tableChanged(new TableModelEvent(tableModel));
    }


   /**
    * Same pass as disableRules, showing the enabled text and setting use to true on each selected
    * rule.
    */
   void enableRules() {
        int rows[] = ruleTable.getSelectedRows();
        Rulebase rb;
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            tableModel.setItemValue(row, "use", "启用");
            rb = designPanel.compModel.getRules().get(row);
            rb.setUse(true);
        }
        ruleTable.tableChanged(new TableModelEvent(tableModel));

    }

    /**
     * First copies the row's type and expression into the stored rule. It then runs setupUI on a
     * fresh rule of that type created by RuleRepository, so the stored rule is untouched while
     * editing. Only when setupUI returns normally is the new expression written to both the row
     * and the stored rule. If it throws, the error is shown and the rule keeps the row's previous
     * expression.
     */
    void editRule()
    {
        if(selectedRow<0)
            return;
       String ruletype = tableModel.getItemValue(selectedRow, "ruletype");
        Rulebase rb = designPanel.compModel.getRules().get(selectedRow);
        rb.setRuletype(ruletype);
        rb.setExpr(tableModel.getItemValue(selectedRow, "expr"));
        Rulebase tempineditrule = RuleRepository.createRule(rb.getRuletype());
        tempineditrule.setExpr(rb.getExpr());
        tempineditrule.setRuletype(rb.getRuletype());
        try {
            tempineditrule.setupUI(new DBTableModel(designPanel.compModel.getInfos()));
            tableModel.setItemValue(selectedRow, "expr", tempineditrule.getExpr());
            rb.setExpr(tempineditrule.getExpr());
            ruleTable.tableChanged(new TableModelEvent(tableModel));
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex.getMessage(),"错误", JOptionPane.ERROR_MESSAGE);
            return;
        }
    }

    /**
     * Opens the rule selection dialog over the component's column infos. Only when it reports OK
     * is the chosen rule shown as enabled in a new last row and appended to the rules list,
     * keeping both at the same index.
     */
    void addRule()
    {
         SelectruleDialog dlg = new SelectruleDialog(null, new DBTableModel(designPanel.compModel.getInfos()),"");
         dlg.pack();
         dlg.setVisible(true);
         if (dlg.getOk()) {
             Rulebase r = dlg.getRule();
             tableModel.appendRow();
             int rowcount = tableModel.getRowCount() - 1;
             tableModel.setItemValue(rowcount, "use", "启用");
             tableModel.setItemValue(rowcount, "ruletype", r.getRuletype());
             tableModel.setItemValue(rowcount, "expr", r.getExpr());
             designPanel.compModel.getRules().add(r);
             ruleTable.tableChanged(new TableModelEvent(tableModel));
         }
    }

}
