/*
 * Shows a component's form preview in the design panel. Each bind discards the previous preview
 * and builds a DesignablePanel from the component's column infos, which fills the center of a
 * BorderLayout.
 */
package com.callebex.tpexp.tpclient.compdesign;

import com.callebex.ide.designpanel.DesignablePanel;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.component.CompModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class FormPanel extends JPanel
{

    CompDesignPanel designPanel;

    public FormPanel(CompDesignPanel dp)
    {
        this.designPanel = dp;
        this.setLayout(new BorderLayout());
    }

    public void bind(CompModel m) {
        removeAll();
        DesignablePanel dp = new DesignablePanel(m.getCompname());
        DBTableModel tableModel = new DBTableModel(m.getInfos());
        dp.createFromDbmodelNew(tableModel);
        add(dp, BorderLayout.CENTER);

        // Lays out the freshly added preview, since removeAll and add alone leave the container's
        // layout stale.
        validate();

    }

    public void reverbind(CompModel m) {

    }


}
