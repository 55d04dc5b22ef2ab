/*
 * Lays out a search form above a scrolling table with a row indicator. The search text field is
 * taken from the form's "searchtext" column. Up and down keys pressed inside the form move the
 * table's current row, and Enter on the table runs OkAction. setSearchhandle attaches a change
 * listener to the field, and setSearchtext sets the text and moves focus to the field later on the
 * event thread.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.ide.designpanel.DesignablePanel;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.CFormatTextField;
import com.callebex.np.gui.control.CPlainTextField;
import com.callebex.np.gui.control.ValueChangeListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class DbcacheSearchtable extends JPanel
	{
		CEditTableRowindicate table=null;
		DesignablePanel searchPane=null;
		private CEdittableScrollpane tablePane;
		private CPlainTextField searchField;
		
		/**
		 * This constructor leaves table, searchPane and searchField null, so the search-text and
		 * key methods throw NullPointerException on such an instance.
		 */
		public DbcacheSearchtable(){
			super();
		}
		
		public DbcacheSearchtable(DesignablePanel searchpane,CEditTableRowindicate table){
			this.table=table;
			// The Enter binding needs only the table, so it can come before the panes are built.
			bindEnterKey();
			table.setHighlightselectedrow(true);//启用表格行定位功能
			this.searchPane=searchpane;
			tablePane=new CEdittableScrollpane(table);
			table.initRowhead();//初始化行头显示面板
			setLayout(new BorderLayout(2,4));
			add(searchpane,BorderLayout.NORTH);
			add(tablePane,BorderLayout.CENTER);
			// The search form's model must have a "searchtext" column whose editor is a
			// CPlainTextField, otherwise this throws.
			searchField=(CPlainTextField)searchpane.getDbmodel().getDBColumnDisplayInfo("searchtext").getEditComponent();
			bindKeys();
		}
		
		void bindKeys(){
			// This input-map condition lets the arrow keys act while focus is on the search field
			// or any other child of the form. The keystrokes fire on key release, so holding a key
			// does not repeat the action.
			InputMap imap=searchPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			KeyStroke ks=KeyStroke.getKeyStroke(KeyEvent.VK_UP,0,true);
			imap.put(ks,"keyup");			
			ks=KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0,true);
			imap.put(ks,"keydown");
			Action action=new AbstractAction("keyup"){
				public void actionPerformed(ActionEvent ev){
					selectNextRow();
				}
			};
			getActionMap().put("keyup",action);
			action=new AbstractAction("keydown"){
				public void actionPerformed(ActionEvent ev){
					selectPriorRow();
				}
			};
			getActionMap().put("keydown",action);
		}
		
		void selectNextRow(){
			getTable().nextRow();
		}
		
		void selectPriorRow(){
			getTable().priorRow();
		}
		
		void bindEnterKey(){
			InputMap imap=table.getInputMap(JComponent.WHEN_FOCUSED);
			imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,false),"onok");
			table.getActionMap().put("onok",new OkAction());
		}
		
		/**
		 * 处理在表格中输入回车
		 */
		class OkAction extends AbstractAction{
			public void actionPerformed(ActionEvent e){
				System.out.println("ok action");
			}
		}
		
		ValueChangeListener searchHandle=null;
		public ValueChangeListener getSearchhandle() {
			return searchHandle;
		}
		public void setSearchhandle(ValueChangeListener searchhandle) {
			this.searchHandle = searchhandle;
			// Each call adds one more listener to the field; listeners from earlier calls are not
			// removed.
			searchField.addEditinglistener(searchhandle);
		}
		
		public String getSearchtext(){
			return searchField.getText();
		}
		
		public void setSearchtext(String text){
			searchField.setText(text);
			// The focus request is deferred until the events already queued have run.
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					searchField.requestFocus();//使得搜索框变成当前组件，并且作插入点定位和位移动作
					String t=searchField.getText();
					searchField.setText(t);
				}
			});
		}	
		
		public CEditTableRowindicate getTable(){
			return table;
		}
		
		public CFormatTextField getEdittextfield(){
			return searchField;
		}
	}
