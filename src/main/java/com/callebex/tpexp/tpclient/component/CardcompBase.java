/*
 * Shows and edits a single database record through a `DesignablePanel`, turning panel callbacks
 * into component events and saving or loading the panel layout to a ".form" file. `setEditcomp`
 * has to run first, since it binds the panel, its listeners and `dbmodel` that every other method
 * uses. The row is pinned to 0 throughout, and data moves between screen and model through
 * `dbmodel2form` and `form2dbmodel`.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.ide.designpanel.DesignablePanel;
import com.callebex.ide.designpanel.DesignableformChanged;
import com.callebex.ide.designpanel.DpanestoreHelper;
import com.callebex.ide.designpanel.EditingListener;
import com.callebex.ide.designpanel.IDesignablepaneSave;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.ICompcaneditListener;
import com.callebex.np.gui.skin.SkinUIManager;
import com.callebex.tpexp.tpclient.event.BeforecardeditEvent;
import com.callebex.tpexp.tpclient.event.ItemEditingEvent;
import com.callebex.tpexp.tpclient.event.ItemchangedEvent;
import com.callebex.tpexp.tpclient.event.ShowhelpEvent;
import com.callebex.tpexp.tpclient.tphelper.Seqhelper;

import java.awt.Color;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public abstract class CardcompBase extends Compbase implements  IDesignablepaneSave{
	

	/**
	 * One shared change event is registered in the constructor and refilled on every value change
	 * rather than created anew.
	 */
	ItemchangedEvent changedEvent = new ItemchangedEvent();

	protected DesignablePanel designablepane;



	public CardcompBase() {
		addCompevent(changedEvent);
	}
	
	public void setEditcomp(JComponent editcomp) {
		// Precondition: `editcomp` must be a `JScrollPane` whose viewport view is a
		// `DesignablePanel`, otherwise a `ClassCastException` is thrown.
		DesignablePanel pane = (DesignablePanel)((JScrollPane)editcomp).getViewport().getView();
		
		designablepane = pane;
		designablepane.addEditinglistener(new EditingEventListener());
		designablepane.addCaneditlistener(new  BeforeEditListener());
		designablepane.setBackground(getBackColor());
	
		dbmodel = designablepane.getDbmodel();
		
		designablepane.addDesignableformChangeListener(new FormChangeListener());
		
		super.setEditcomp(editcomp);
	}
	
	public DesignablePanel getPane() {
		return designablepane;
	}
	
	
	/**
	 * 数据修改，重新转向界面
	 */
	public  void dataChanged(int row) {

		// The row argument is ignored, and the whole panel is refreshed from the model.
		this.getPane().dbmodel2form();
	}

	public  void dataChanged() {

		this.getPane().dbmodel2form();
	}

	
	/**
	 * 界面转向数据模型
	 */
	public void stopEdit() {
		this.getPane().stopEdit();
		this.getPane().form2dbmodel();
	}

	/**
	 * Always returns 0 and also stores 0 in `row`.
	 */
	public int getRow() {
		return row = 0;
	}

	/**
	 * The argument is ignored, and 0 is always passed up.
	 */
	public void setRow(int row) {
		super.setRow(0);
	}

	
	class FormChangeListener implements DesignableformChanged {

		@Override
		public void valueChanged(String colname, String newvalue) {
			
			changedEvent.setParamvalue("行",getRow()+"");
			changedEvent.setParamvalue("列名",colname);
			changedEvent.setParamvalue("值",newvalue);
			
			fireEvent(changedEvent);
			
			
		}
		
	}
	
	
	class EditingEventListener implements EditingListener {

		@Override
		public int editing(String colname, String newvalue) {
			ItemEditingEvent para = new ItemEditingEvent();
			para.setParamvalue("行",getRow()+"");
			para.setParamvalue("列名",colname);
			para.setParamvalue("值",newvalue);
			
			// A nonzero result from any handler stops the chain and is returned; the help event
			// fires only when the editing event returns 0.
			int r = fireEvent(para);
			if (r !=0 ) {
				return r;
			}

			ShowhelpEvent para1 = new ShowhelpEvent();
			para1.setParamvalue("行",getRow()+"");
			para1.setParamvalue("列名",colname);
			para1.setParamvalue("值",newvalue);
			r = fireEvent(para1);
			if (r !=0 ) {
				return r;
			}

			
			
			
			
			return 0;
		}

	}
	
	class  BeforeEditListener implements ICompcaneditListener{

		@Override
		public int beforeEdititem(String columnname) {
			BeforecardeditEvent para = new BeforecardeditEvent();
			// The row is the literal "0", matching the single record.
			para.setParamvalue("行","0");
			para.setParamvalue("列名",columnname);
			int r = fireEvent(para);
			if (r != 0 ) {
				return r;
			}
			
			return 0;
		}
		
	}

	@Override
	public void setEditable(boolean b) {
		this.getPane().setEditable(b);
		this.getPane().repaint();
	}

	@Override
	public void setEditable(String columnname, boolean b) {
		this.getPane().setEditable(columnname,b);
		this.getPane().repaint();
		
	}
	
	@Override
	public int[] getSelectedrows() {
		int[] r = new int[1];
		r[0] = 0;
		return r;
	}
	
	
	/**
	 * After a load, the panel's current layout is written back to its ".form" file.
	 */
	@Override
	public int afterLoad(DesignablePanel dpanel,String group) {
		 saveComp(dpanel);
		 return 0;
	}


	@Override
	public int afterSave(DesignablePanel dpanel,String group) {
		return 0;
	}


	@Override
	public int beforeLoad(DesignablePanel dpanel ,String group) {
		// Returns -1 when `loadComp` reports the layout was loaded from the ".form" file, and 0
		// otherwise.
		if (this.loadComp(dpanel,".form")==true) {
			return -1;
		}
		return 0;
	}


	@Override
	public int beforeSave(DesignablePanel dpanel,String group) {
		// `saveComp` returns true for every non-null panel, so in that case this returns -1 after
		// writing the file.
		if (this.saveComp(dpanel) == true) {
			return -1;
		}
		return 0;
	}
	protected boolean saveComp(DesignablePanel dpanel ){
		if (dpanel==null){
			return false;
		}
		
		java.io.File filename = CompFactory.getCompsavefile(compname, ".form", true); 
		DpanestoreHelper.savePanel(filename, dpanel);
		return true;
	}
	
	@Override
	public int newRecord() {
		// 若关联字段有取值为空则报错
		
		 // 先页面值转换到数据模型
		stopEdit();
		designablepane.form2dbmodel();
		
		
		// This check runs before `clearAll`, so a missing related value leaves the current record
		// untouched.
		if (relatecolname!=null && relatecolname.length()>0){
			if (relatevalue==null || relatevalue.length()==0){
				logger.error("关联列\"" + relatecolname +"\"必须有值" );
				return -1;
			}
			
		}
		
		dbmodel.clearAll();
		
		// After clearing, the appended row is the only row, so it is index 0.
		dbmodel.appendRow();
		int row = 0;
		
		Iterator it = dbmodel.getDisplaycolumninfos().iterator();
		while (it.hasNext()) {
			DBColumnDisplayInfo m = (DBColumnDisplayInfo) it.next();
			// Only the first primary-key column gets a sequence value, because of the `break`;
			// status 1 is set on the new row.
			if (m.isIspk()){
				String seqname = m.getSeqname();
				try {
					String seq = Seqhelper.getSeq(seqname, getTablename(), getPkcolname());

					dbmodel.setItemValue(row, m.getColname(),seq);
					dbmodel.setdbStatus(row, 1);
				} catch (Exception e) {
					logger.error("error",e);
					// On a sequence failure the model has already been cleared and holds only the
					// empty new row.
					CMessageDialog.errorMessage("错误", e.getMessage());
					return -1;
				}
				
				break;
			}
		}

		// 设置相关字段
		if (relatecolname!=null && relatecolname.length()>0){
			if (relatevalue!=null && relatevalue.length()>0){
				dbmodel.setItemValue(row, relatecolname,relatevalue);
			}
			
		}
		
		// Pushes the new row, with its key and related value, onto the panel.
		dataChanged(0);
	
		return 0;
	}


	@Override
	protected boolean isCardcomp() {
		return true;
	}


	@Override
	public void setRowerror(int row, String errormsg) {
		CMessageDialog.errorMessage("错误", errormsg);
		this.setRow(row);
	}


	@Override
	public void startEdit() {
		// If the panel has no columns, focus is left where it is.
		DBColumnDisplayInfo col = designablepane.getFirstDBColumnDisplayInfo();
		if (col==null){
			return;
		}
		col.getEditComponent().requestFocusInWindow();
	}
	
	
	public Color getBackColor(){
		return SkinUIManager.getInstance().getLabelcolor();
	}
	
	
}
