/*
 * Shows a searchable table of components, with a toolbar above it, for opening the component
 * manager frame. Double-clicking a row or pressing the second toolbar button reads the selected
 * row's "compname" value. The manager frame from CompManagerFrame.getFrame() is then shown, and
 * modifyComp is called on it with that name. The first toolbar button only shows the frame.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.jidesoft.swing.JideButton;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.tpexp.tpclient.compdesign.CompManagerFrame;
import com.callebex.tpexp.tpclient.component.ComplistSearchtableComp;
import com.callebex.tpexp.tpclient.component.HelpdlgSearchtable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ListcompTabpane extends JPanel
{
	ComplistSearchtableComp listTable =null;
	CompManagerFrame compManager =null;
	public ListcompTabpane()
	{
		setLayout(new BorderLayout());
		listTable =(ComplistSearchtableComp)ComplistSearchtableComp.createComp();		
		// The table widget returned by getEditcomp fills the centre, and the double-click listener
		// goes on its inner JTable.
		add((HelpdlgSearchtable)listTable.getEditcomp(),BorderLayout.CENTER);
		((HelpdlgSearchtable)listTable.getEditcomp()).getTable().addMouseListener(new DoubleClickListener());
		JPanel toolbar =buildToolbar();
		add(toolbar,BorderLayout.NORTH);
	}
	/**
	 * 建立工具栏
	 */
	JPanel buildToolbar()
	{
		JPanel toolbarPanel =new JPanel();
		toolbarPanel.setLayout(new BoxLayout(toolbarPanel,BoxLayout.X_AXIS));
		{
			JideButton button =new JideButton();
			toolbarPanel.add(button);
			button.setAction(new AbstractAction("元件管理"){
				public void actionPerformed(ActionEvent e)
				{
					CompManagerFrame.getFrame().setVisible(true);
				}				
			});
		}
		{
			JideButton button =new JideButton();
			toolbarPanel.add(button);
			button.setAction(new AbstractAction("修改元件"){
				public void actionPerformed(ActionEvent e)
				{
					editSelectedComp();
				}				
			});			
		}
		return toolbarPanel;
	}

	class DoubleClickListener extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			// A click count above one means double, triple and longer clicks all start an edit.
			if(e.getClickCount()>1)
				editSelectedComp();
		}
	}
	
	void editSelectedComp()
	{			
		int row =listTable.getRow();
		// A negative row means nothing is selected, so an error dialog is shown and the frame is
		// left alone.
		if(row<0)
		{
			CMessageDialog.errorMessage("错误", "需要选择一个元件进行修改");
			return;
		}
		final String compName =listTable.getItemvalue(row, "compname");
		compManager =CompManagerFrame.getFrame();
		compManager.setVisible(true);
		// invokeLater runs focus and modifyComp on the event thread after events already queued,
		// including those from showing the frame.
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				compManager.requestFocus();
				compManager.modifyComp(compName);				
			}		
		});				
	}	
}
