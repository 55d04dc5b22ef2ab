/*
 * Shows a given table model in a read-only, multi-select table inside an OK/Cancel dialog. The
 * caller builds the dialog with its candidate rows and shows it. After it closes, the caller reads
 * isOk and the selected rows of the public table field; those row indexes refer to the dialog's dm
 * model.
 */
package com.callebex.tpexp.tpclient.compdesign;

import com.callebex.ide.dialog.StandardOKCancelDialog;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.DimensionUIResource;

public class ColInfoDlg extends StandardOKCancelDialog{
    private ContentPanel contentPanel = null;

    public DBTableModel dm = null;
    public CEditTableRowindicate table = null;

    /**
     * pack sizes the dialog from getPreferredSize, which is fixed at 800x600, and localCenter then
     * positions it.
     */
    public void pack(){
        super.pack();
        localCenter();
    }

    public ColInfoDlg(Frame owner,DBTableModel dm) {
        super(owner, "新加入列", true);
        this.dm = dm;
    }

    public JComponent createBannerPanel() {
        return null;
    }

    public JComponent createContentPanel() {
        return this.new ContentPanel();
    }


    class ContentPanel extends JPanel{

        public ContentPanel(){
            this.setLayout(new BorderLayout());
            // Assigns the enclosing dialog's table field so the caller can read the selection
            // through dlg.table. The table wraps dm, which the constructor stored.
            table = new CEditTableRowindicate(dm);
            table.setHighlightselectedrow(true);
            table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            // The table is read-only, so the rows serve only as a pick list.
            // MULTIPLE_INTERVAL_SELECTION lets the user pick any set of rows, not just one range.
            table.setReadonly(true);
            CEdittableScrollpane scrollp = new CEdittableScrollpane(table);
            table.initRowhead();
              add(scrollp, BorderLayout.CENTER);
        }
    }

    public Dimension getPreferredSize(){
        return new DimensionUIResource(800,600);
    }

}
