/*
 * Edits a component's query configuration and shows a live preview of the resulting simple query
 * form. bind builds a QueryGuiConfigPanel from the component's column infos and current query
 * config in the center, with a SimpleQueryPanel preview on top. A table listener rebuilds that
 * preview whenever a cell changes. reverbind copies the edited query and simple-query columns back
 * into the model, so it has an effect only after a bind.
 */
package com.callebex.tpexp.tpclient.compdesign;

import com.callebex.ide.queryui.simple.QueryGuiConfigPanel;
import com.callebex.ide.queryui.simple.SimpleQueryPanel;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.EditableTableListener;
import com.callebex.tpexp.tpclient.component.CompModel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class QueryConfigPanel extends JPanel
{
    CompDesignPanel designPanel;
    /**
     * Null until a bind with a non-null model; reverbind checks it and skips writing back if no
     * editor was built.
     */
    QueryGuiConfigPanel queryGuiPanel;
    JPanel queryPanel = new JPanel();


    public QueryConfigPanel(CompDesignPanel dp)
    {
        this.designPanel = dp;
        this.setLayout(new BorderLayout());
    }

    public void bind(final CompModel model)
    {
        if(model==null)
            return;

        queryGuiPanel = null;

        removeAll();
        queryPanel.removeAll();
        queryGuiPanel = new QueryGuiConfigPanel(new DBTableModel(model.getInfos()), null, model.getQueryConfig());
        JPanel northPanel = new JPanel(new BorderLayout());
        northPanel.add(queryGuiPanel, BorderLayout.CENTER);
        add(northPanel, BorderLayout.CENTER);

        queryPanel.setLayout(new BorderLayout());
        queryPanel.setPreferredSize(new Dimension(500, 250));
        // The preview is wrapped in a scroll pane here and again when rebuilt on edits.
        queryPanel.add(new JScrollPane(new SimpleQueryPanel(
            queryGuiPanel.getSimpleQueryColumns(true), model.getCompname())));
        add(queryPanel, BorderLayout.NORTH);

        // The listener belongs to the table just created, so a later bind's new editor starts
        // without it. Each edit discards the preview, builds a fresh one from the current columns,
        // then revalidates the preview and this panel so the new layout shows.
        queryGuiPanel.getTable().addTablelistener(new EditableTableListener()
            {
                public void onItemchanged(int row, String colname, String oldvalue, String newvalue)
                {
                    queryPanel.removeAll();
                    queryPanel.add(new JScrollPane(new SimpleQueryPanel(
                        queryGuiPanel.getSimpleQueryColumns(true), model.getCompname())));
                    queryPanel.invalidate();
                    queryPanel.validate();
                    queryPanel.repaint();

                    invalidate();
                    validate();
                    doLayout();
                    repaint();
                }
            });
    }

    public void reverbind(CompModel model)
    {
       if(queryGuiPanel==null){
    	   
    	   return;
       }
        if (model == null)
            return;
        // Clears and refills the model's existing lists in place, so anything holding those list
        // objects sees the edited columns; both lists are read with the false flag, unlike the
        // preview.
        model.getQueryConfig().getQuerycolumns().clear();
        model.getQueryConfig().getQuerycolumns().addAll(queryGuiPanel.getQueryColumns(false));
        model.getQueryConfig().getSimpleQuerycolumns().clear();
        model.getQueryConfig().getSimpleQuerycolumns().addAll(queryGuiPanel.getSimpleQueryColumns(false));
    }


 

}
