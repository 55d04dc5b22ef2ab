/*
 * Base panel for parameter setup panes. It holds the component manager, the outcome listener, the
 * parameter being edited and the component it refers to. onOk and onCancel pass straight to the
 * listener.
 */
package com.callebex.tpexp.tpclient.method;

import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.freepage.SpcompManager;

import javax.swing.JPanel;

public  class ParamsetupbasePane extends JPanel {
	protected SpcompManager compmgr;
	protected IParamsetupListener listener;
	protected CompmethodParam param;
	protected ISppaneComponent comp;	
	public ParamsetupbasePane(SpcompManager compmgr, IParamsetupListener listener, CompmethodParam param, ISppaneComponent comp) {
		super();
		this.compmgr = compmgr;
		this.listener = listener;
		this.param = param;
		this.comp = comp;
	}
	protected void onOk(){
		// The listener must be non-null, or confirming throws.
		listener.onOk();
	}
	protected void onCancel(){
		listener.onCancel();
	}
	public SpcompManager getCompmgr() {
		return compmgr;
	}
}
