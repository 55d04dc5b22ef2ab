/*
 * Component that is a multi-tab pane: createComp gives it a JideTabbedPane as edit component.
 */
package com.callebex.tpexp.tpclient.component;

import com.jidesoft.swing.JideTabbedPane;

public class TabpaneComp extends Compbase {
	/**
	 * 元件名称
	 */
	public final static String COMPNAME = "多标签页";
	/**
	 * 元件类型
	 */
	public final static String COMPTYPE = "多标签页";
	public TabpaneComp(){
		this.compname = COMPNAME;
		this.comptype = COMPTYPE;
		this.compdesc = "多标签页,每个标签页是一个元件";
		title = compname;
	}
	public static Compbase createComp(){
		TabpaneComp tbc = new TabpaneComp();
		//多标签页用JideTabbedPane类
		tbc.setEditcomp(new JideTabbedPane());
	   return tbc;
	}
	/**
	 * Returns null, since a tab pane has no rows.
	 */
	public int[] getSelectedrows() {
		return null;
	}

}
