/*
 * Wraps the method-list search table's edit component in a panel, where it fills the centre.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.callebex.tpexp.tpclient.component.MethodlistSearchtableComp;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class ListmethodTabpane extends JPanel
{
	MethodlistSearchtableComp methodTable =null;
	public ListmethodTabpane()
	{
		setLayout(new BorderLayout());
		methodTable =(MethodlistSearchtableComp)MethodlistSearchtableComp.createComp();		
		add(methodTable.getEditcomp(),BorderLayout.CENTER);
	}

}
