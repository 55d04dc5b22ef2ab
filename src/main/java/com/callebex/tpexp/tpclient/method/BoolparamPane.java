/*
 * Shows a one-row checkbox form for setting a boolean method parameter. It loads the parameter's
 * current value into row 0 and writes the edited value back when 确定 is pressed. The constructor
 * builds the UI before loading because loadValue uses the editor that initUi creates.
 */
package com.callebex.tpexp.tpclient.method;

import com.callebex.ide.designpanel.DesignablePanel;
import com.jidesoft.swing.JideButton;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.freepage.SpcompManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

public class BoolparamPane extends ParamsetupbasePane {
	
	BoolEditPanel editor = null;

	public BoolparamPane(SpcompManager compmgr, IParamsetupListener listener, CompmethodParam param,ISppaneComponent comp){
		super(compmgr,listener,param,comp);
		initUi();
		loadValue();		
	}
	
	void loadValue(){
		editor.stopEdit();
		editor.getDbmodel().setItemValue(0, "boolvalue", param.getValue());
		// The checkbox label shows the parameter name in place of the column's built-in title.
		editor.getDbmodel().getDBColumnDisplayInfo("boolvalue").getLabel().setText(param.getParamname());
		editor.dbmodel2form();
	}
	
	void initUi(){
		editor = new BoolEditPanel();
		this.setLayout(new BorderLayout());
		this.add(editor,BorderLayout.CENTER);
		
		JPanel toppane = new JPanel();
		this.add(toppane,BorderLayout.NORTH);
		
		toppane.add(new JideButton(new AbstractAction("确定"){
			public void actionPerformed(ActionEvent e) {
				onOk();
			}	
		}));
	}
	
	protected void onOk() {
		// Ending the edit and copying form to model first ensures that the value read from row 0
		// includes the checkbox's latest change.
		editor.stopEdit();
		editor.form2dbmodel();
		
		//取第一行的boolvalue值存入参数
		String boolvalue = editor.getDbmodel().getItemValue(0,"boolvalue");
		param.setValue(boolvalue);		
		super.onOk();
	}
	
	class BoolEditPanel extends DesignablePanel {

		public BoolEditPanel() {
			super("boolvalue");
			this.initFromDbmodel();
		}
		
		protected DBTableModel createDbmodel() {
			return new DBTableModel(buildColumns());
		}	
		
    }
	
	
	static Vector<DBColumnDisplayInfo> buildColumns(){		
		Vector<DBColumnDisplayInfo> columns = new Vector<DBColumnDisplayInfo>();
		DBColumnDisplayInfo col = null;

		// The single boolvalue column is declared as number but edited through a checkbox; its
		// value passes to the parameter as whatever string the model holds.
		col = new DBColumnDisplayInfo("boolvalue", "number", 
				"设置布尔变量");
		col.setEditcomptype("checkbox");
		columns.add(col);
		return columns;
	}

}
