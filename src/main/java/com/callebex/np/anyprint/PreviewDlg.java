/*
 * Shows a print preview: before building its content it asks the provider to load page 0, then
 * wraps the print plan and provider in a multi-page preview pane. Confirming records result 0,
 * hides the dialog and then tells the provider to start printing; cancelling records -1 and only
 * hides it. pack needs createContentPanel to have run first, because it uses the pane that method
 * creates.
 */
package com.callebex.np.anyprint;

import com.jidesoft.dialog.ButtonPanel;
import com.callebex.ide.dialog.StandardDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;

public class PreviewDlg extends StandardDialog
        implements SetCursorIF
{
    PreviewPaneMuti previewPane = null;
    Printplan plan;
    PreviewDataPrivoderIF provider;

    public PreviewDlg(Printplan plan_, PreviewDataPrivoderIF provider)
    {
        super((Frame) null, "打印预览");
        plan = plan_;
        this.provider = provider;
    }

    public JComponent createBannerPanel()
    {
        return null;

    }

    public ButtonPanel createButtonPanel()
    {
        ButtonPanel p = new ButtonPanel();
        p.setBorder(BorderFactory.createEmptyBorder(0, 10, 6, 10));

        AbstractAction okAction = new AbstractAction("确定")
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Result is set and the dialog hidden before printing starts, so printing begins
                // with the preview already closed.
                setDialogResult(0);
                PreviewDlg.this.setVisible(false);
                provider.statrprint();

            }
        };
        AbstractAction cancelAction = new AbstractAction("取消")
        {
            public void actionPerformed(ActionEvent evt)
            {
                setDialogResult(-1);
                PreviewDlg.this.setVisible(false);
            }
        };

        JButton okButton = new JButton(okAction);
        p.addButton(okButton, "AFFIRMATIVE");
        p.addButton(new JButton(cancelAction), "CANCEL");

        setDefaultCancelAction(cancelAction);
        setDefaultAction(okAction);

        // Enter confirms, which also starts printing.
        getRootPane().setDefaultButton(okButton);

        return p;
    }


    public JComponent createContentPanel()
    {

        // Load the first page before the pane is built so it opens showing page 0.
        provider.updateDatda(0);

        previewPane = new PreviewPaneMuti(this, plan, provider);

        return previewPane;

    }

    public void pack()
    {
        super.pack();
        previewPane.invalidate();
        previewPane.validate();
        previewPane.repaint();

        // Center only after the final size is known.
        localCenter();
    }

}
