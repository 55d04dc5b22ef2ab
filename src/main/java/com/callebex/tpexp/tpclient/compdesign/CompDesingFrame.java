/*
 * Puts a component designer panel in a window that is disposed on close. It forwards open, new and
 * delete requests to the panel or to CompFactory; main only sets debug settings and the UI face.
 */
package com.callebex.tpexp.tpclient.compdesign;

import com.callebex.np.gui.uimanager.UIFaceManager;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.np.utils.YesnoDialog;
import com.callebex.tpexp.tpclient.component.CompFactory;
import com.callebex.tpexp.tpclient.component.CompModel;

import javax.swing.JFrame;

public class CompDesingFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	CompDesignPanel designPanel = null;
	public CompDesingFrame() {
		super("元件设计工具");
		setDefaultCloseOperation(javax.swing.
			 WindowConstants.DISPOSE_ON_CLOSE);
		initPanel();
	}

	private void initPanel(){
		designPanel = new CompDesignPanel();
		getContentPane().add(designPanel);
	}

	public void pack() {
		super.pack();
	}

	public void modify(String compname){
		// The name resolves to a file through editCompfile, and the panel falls back to an empty
		// model if that file yields none.
		designPanel.modify(CompModel.editCompfile(compname));
	}
	public void delete(String compname){
		// Deletion happens only after a yes in the confirmation dialog.
		if (YesnoDialog.yesno("提示", "确定删除元件吗?")){
			CompFactory.delete(compname);
		}
	}
	
	public void donew (){
		designPanel.doNew();	
	}
	public static void main(String[] args) {
		DefaultNPParam.debug = 1;
		DefaultNPParam.develop = 1;
		DefaultNPParam.debugdbsid = "data";
		DefaultNPParam.debugdbip = "203.0.113.1";
		DefaultNPParam.debugdbusrname = "dbuser";
		DefaultNPParam.debugdbpasswd = "changeme";
		DefaultNPParam.systemrunning = false;
		UIFaceManager.installFace();
	}

}
