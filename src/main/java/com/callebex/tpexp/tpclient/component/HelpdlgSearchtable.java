/*
 * Panel for the help dialog: a row with a label and a fixed-size search field sits above a
 * scrollable table with row headers. The search field and label are created only by the table
 * constructor, so setSearchhandle, setSearchtext and the title methods need that constructor.
 * Edits in the field reach the listener given to setSearchhandle.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.CFormatTextField;
import com.callebex.np.gui.control.CPlainTextField;
import com.callebex.np.gui.control.ValueChangeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * 这是点击帮助后出现的对话框中的组件
 * 有一个查询所用的编辑框，调用setSearchtext后焦点就在这个编辑框里
 * 有一个输出结果的表
 * 程序调用setSearchhandle设置编辑监听，用来处理输入的东西
 */

public class HelpdlgSearchtable extends JPanel {
	CEditTableRowindicate table = null;
	SearchinputPane searchInputPane = null;
	private CEdittableScrollpane tableScrollPane;
	private CPlainTextField searchField;
	private JLabel searchLabel;
	
	ValueChangeListener searchHandle = null;
	/**
	 * Builds nothing, so searchField, searchLabel and table stay null.
	 */
	public HelpdlgSearchtable() {
		
	}
	public HelpdlgSearchtable(CEditTableRowindicate table){
		this.table = table;
		bindEnterKey();
		table.setHighlightselectedrow(true);
		searchInputPane = new SearchinputPane();
		tableScrollPane = new CEdittableScrollpane(table);
		table.initRowhead();
		setLayout(new BorderLayout(2, 4));
		add(searchInputPane, BorderLayout.NORTH);
		add(tableScrollPane, BorderLayout.CENTER);
	}
	
	
	
	/**
	 * Enter while the table has focus maps to "onok", and the action bound here only prints.
	 * Another "onok" entry put into the table's action map later replaces it.
	 */
	void bindEnterKey() {
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
				0, false);
		table.getInputMap(
						JComponent.WHEN_FOCUSED).put(
				keyStroke, "onok");
		table.getActionMap().put("onok", new OkAction() );
	}
	
	class OkAction extends AbstractAction{

		public void actionPerformed(ActionEvent e) {
			System.out.println("ok action");
			
		}
		
	}

	protected class SearchinputPane extends JPanel {
		public SearchinputPane() {
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			searchLabel = new JLabel("搜索");
			add(searchLabel);
			add(Box.createHorizontalStrut(10));
			searchField = new CPlainTextField();
			// Preferred, minimum and maximum sizes are all the same, so the box layout keeps the
			// field at 200 by 25.
			Dimension dim = new Dimension(200, 25);
			searchField.setPreferredSize(dim);
			searchField.setMaximumSize(dim);
			searchField.setMinimumSize(dim);
			add(searchField);
			
			
		}
		public Dimension getPreferredSize() {
			return new Dimension(100, 35);
		}
		
	}

	public ValueChangeListener getSearchhandle() {
		return searchHandle;
	}

	/**
	 * Each call adds another listener to the field, while getSearchhandle returns only the latest
	 * one.
	 */
	public void setSearchhandle(ValueChangeListener searchhandle) {
		this.searchHandle = searchhandle;
		searchField.addEditinglistener(searchhandle);
	}
	public String getSearchtext(){
		return searchField.getText();
	}
	public void setSearchtext(String text){
		searchField.setText(text);
		// Deferred so focus is requested after the current event. Setting start and end to the
		// text length puts the caret at the end with nothing selected, for example at 3 for "abc".
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				searchField.requestFocus();
				int len = searchField.getText().length();
				searchField.setSelectionStart(len);
				searchField.setSelectionEnd(len);
			}
		});
	}
	/**
	 * @return the table
	 */
	public CEditTableRowindicate getTable() {
		return table;
	}
	public CFormatTextField getEdittextfield() {
		return searchField;
	}
	public void setSearchtitle(String title) {
		this.searchLabel.setText(title);
	}
	public String getSearchtitle() {
		return this.searchLabel.getText();
	}
}
