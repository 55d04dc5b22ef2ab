/*
 * Builds a query-condition card from a CompModel's query configuration. createComp copies identity
 * fields from the model and attaches the model's display infos to the matching query columns. It
 * builds a table model from those columns for CompHovHelp and comp.process, then lays the columns
 * out in a SimpleQueryPanel with a query button, all inside a scroll pane. Clicking the button
 * fires a QueryEvent through the component. stopEdit flushes the pane's form before returning, and
 * resultdm holds a result model for other code to set and read.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.ide.designpanel.DesignablePanel;
import com.callebex.ide.designpanel.IDesignablepaneSave;
import com.callebex.ide.queryui.simple.SimpleQueryColumn;
import com.callebex.ide.queryui.simple.SimpleQueryPanel;
import com.callebex.np.gui.button.SimpleButton;
import com.callebex.np.gui.control.CFormatTextField;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.event.QueryEvent;
import com.callebex.tpexp.tpclient.hov.CompHovHelp;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * tp.查询条件
 *
 */
public class QuerycondComp extends CardcompBase implements IDesignablepaneSave{
	
	static Color grayColor = new Color(107, 107, 107);
	
	/**
	 * 返回一个QuerycondComp对象
	 * @param comp
	 * @return
	 */
	public static QuerycondComp createComp(CompModel comp){
		// A null model yields a null component rather than an exception.
		if (comp == null){
			return null;
		}
		QuerycondComp queryCondComp = new QuerycondComp();
		queryCondComp.compname = comp.getCompname();
		queryCondComp.compdesc = comp.getCompdesc();
		queryCondComp.comptype = comp.getComptype();
		queryCondComp.dbtablename = comp.getDbtablename();
		queryCondComp.dbviewname = comp.getDbviewname();
		//配置过查询条件的元素
		for (DBColumnDisplayInfo info : comp.getInfos()){
			for (SimpleQueryColumn col : comp.getQueryConfig().getSimpleQuerycolumns()){
				if (col.getColname().equals(info.getColname())){
					col.setInfo(info);
				}
			}			
		}
		Vector<DBColumnDisplayInfo> columninfos = new Vector<DBColumnDisplayInfo>();
		// Each query column's info, in configuration order, becomes one column of the model handed
		// to CompHovHelp and comp.process.
		for (SimpleQueryColumn col :  comp.getQueryConfig().getSimpleQuerycolumns()){
			columninfos.add(col.getInfo());
			JComponent c = col.getInfo().getEditComponent();
			//TODO：设置边框颜色
			if (c instanceof CFormatTextField){
				c.getBorder();
			}
		}
		DBTableModel dm=new DBTableModel(columninfos);
		(new CompHovHelp()).SetcompHov(dm, comp);
		comp.process(dm);
		// The component itself is passed in as the panel's IDesignablepaneSave.
		DesignablePanel queryPanel = new SimpleQueryPanel(comp.getQueryConfig().getSimpleQuerycolumns(),comp.getCompname(), queryCondComp);
		// The button's action keeps a reference to this component so a click can fire the event on
		// it.
		SimpleButton btnQuery = new SimpleButton(new QueryAction(queryCondComp, "查询"));
		btnQuery.setName("btn_" + "查询");
		queryPanel.add(btnQuery);
		queryCondComp.setEditcomp(new JScrollPane(queryPanel,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
		
		return queryCondComp;
	}
	
	static class QueryAction extends AbstractAction{

		QuerycondComp owner = null;
		public QueryAction(QuerycondComp owner,String title){
			super(title);
			this.owner = owner;
		}
		public void actionPerformed(ActionEvent e) {			
			//触发查询事件
			
			QueryEvent evt = new QueryEvent();
			// A new QueryEvent is created for every click and fired through the owning component.
			owner.fireEvent(evt);
			
		}	
	}
	
	/**
	 * The superclass stops first. Then the pane's own editing is stopped before form2dbmodel is
	 * called on it.
	 */
	public void stopEdit(){
		super.stopEdit();
		getPane().stopEdit();
		getPane().form2dbmodel();
	}
	  /**
	   * This stays null until setResultdm is called. Nothing in this class fills it.
	   */
	  private DBTableModel resultdm = null;

	public DBTableModel getResultdm() {
		return resultdm;
	}
	public void setResultdm(DBTableModel resultdm) {
		this.resultdm = resultdm;
	}
 
}
