/*
 * Modal dialog that asks for a new component name. The content panel shows the old name read-only
 * above an editable field. pack fills both fields with the old name and puts focus in the editable
 * one. OK accepts only a name that, once trimmed, is non-empty, differs from the old name and is
 * not already used, and then sets result 0. Cancel sets -1. The caller reads getDialogResult and
 * getNewcompname after the dialog closes.
 */
package com.callebex.tpexp.tpclient.compdesign;

import com.jidesoft.dialog.ButtonPanel;
import com.callebex.ide.dialog.StandardDialog;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.CPlainTextField;
import com.callebex.np.gui.uimanager.UIFaceManager;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.component.CompFactory;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ComprenameDlg extends StandardDialog{
    String oldCompname;

    public ComprenameDlg(Frame owner,String oldcompname){
        super(owner, "修改元件名称", true);
        oldCompname=oldcompname;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Returning null supplies no banner panel.
     */
    public JComponent createBannerPanel(){
        return null;
    }

    public ButtonPanel createButtonPanel(){
        ButtonPanel buttonPanel = new ButtonPanel();
        JButton btnOk = new JButton();
        JButton btnCancel = new JButton();

        btnOk.setAction(new AbstractAction("确定") {
            public void actionPerformed(ActionEvent e) {
                // The checks use the trimmed text. With old name "demo.x_card", an unchanged field
                // or spaces only is rejected before the existence check runs.
                String newcompname =getNewcompname().trim();
                if(newcompname.length()==0||newcompname.equals(oldCompname)){
                    CMessageDialog.errorMessage("错误", "请输入与原来元件名不同的新的元件名");
                    return;
                }
                if(CompFactory.isExistscomp(newcompname)){
                    CMessageDialog.errorMessage("错误", "新元件名\"" + newcompname+ "\"已补占用，请另外起名");
                    return;
                }
                // 0 is the value CompManagerFrame treats as confirmation. After a failed check the
                // dialog stays open with no result set.
                setDialogResult(0);
                dispose();
            }
        });
        btnCancel.setAction(new AbstractAction("取消"){
            public void actionPerformed(ActionEvent e) {
                setDialogResult(-1);
                dispose();
            }
        });
        btnOk.setName("OK");
        btnCancel.setName("CANCEL");
        buttonPanel.addButton(btnOk, "AFFIRMATIVE");
        buttonPanel.addButton(btnCancel, "CANCEL");
        setDefaultCancelAction(btnCancel.getAction());
        setDefaultAction(btnOk.getAction());
        // The root pane's default button makes Enter in the dialog press OK, which runs the same
        // checks.
        getRootPane().setDefaultButton(btnOk);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        return buttonPanel;
    }



    /**
     * Two rows, each with a label in column 0 and a field in column 1, both fields with a
     * preferred size of 200 by 30. The fields are stored in fields of the dialog because pack and
     * getNewcompname use them later.
     */
    public JComponent createContentPanel(){
        JPanel content = new JPanel();
        content.setLayout(new GridBagLayout());
        JLabel l1 = new JLabel("元件原名称:");

        int row=0;
        Insets intset=new Insets(2,2,2,2);
        content.add(l1, new GridBagConstraints(0, row, 1, 1, 1.0, 1.0, GridBagConstraints.BASELINE, GridBagConstraints.NONE, intset, 0, 0));
        Dimension fieldDim=new Dimension(200,30);
        oldCompnameField = new JTextField();
        oldCompnameField.setEditable(false);
        GridBagConstraints gridBagConstraints = new GridBagConstraints(1, row, 1, 1, 1.0, 1.0, GridBagConstraints.BASELINE, GridBagConstraints.NONE, intset, 0, 0);
        oldCompnameField.setPreferredSize(fieldDim);
        content.add(oldCompnameField, gridBagConstraints);

        row++;

        JLabel l2 = new JLabel("新元件名称:");
        content.add(l2, new GridBagConstraints(0, row, 1, 1, 1.0, 1.0, GridBagConstraints.BASELINE, GridBagConstraints.NONE, intset, 0, 0));
        newCompnameField = new CPlainTextField();
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints(1, row, 1, 1, 1.0, 1.0, GridBagConstraints.BASELINE, GridBagConstraints.NONE, intset, 0, 0);
        newCompnameField.setPreferredSize(fieldDim);
        content.add(newCompnameField, gridBagConstraints2);

        return content;
    }

    public String getNewcompname() {
        return newCompnameField.getText();
    }
    
    /**
     * Needs createContentPanel to have made both text fields. The text is set after the super pack
     * and centering, and the new-name field starts with the old name so the user edits it rather
     * than typing it all.
     */
    public void pack(){
        super.pack();
        localCenter();
        oldCompnameField.setText(oldCompname);
        newCompnameField.setText(oldCompname);
        newCompnameField.requestFocus();
    }

    private JTextField oldCompnameField;
    private CPlainTextField newCompnameField;


    /**
     * Development launcher that sets debug parameters and shows the dialog with no owner frame and
     * a sample name.
     */
    public static void main(String[] argv){
        DefaultNPParam.debug=1;
        DefaultNPParam.develop=1;
        DefaultNPParam.debugdbip = "203.0.113.1";
        DefaultNPParam.debugdbpasswd = "changeme";
        DefaultNPParam.debugdbsid = "data";
        DefaultNPParam.debugdbusrname = "dbuser";
        UIFaceManager.installFace();
        ComprenameDlg dlg=new ComprenameDlg(null,"demo.商品管理_card");
        dlg.pack();
        dlg.setVisible(true);
    }
}
