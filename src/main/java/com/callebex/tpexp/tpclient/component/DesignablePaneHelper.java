/*
 * Connects a lookup dialog to the edit fields of a DesignablePanel. Each addHelpListener call
 * registers a TextfieldEditingListener for one column, and that listener reacts to edits, focus
 * and mouse presses on the column's edit component. Text that differs from the model value works
 * in one of two ways. Blank text clears the mapped columns. Any other text goes to
 * selectHelpValue, which seeds filter values, starts the search and waits on a Selecthelpdlg. On
 * OK the chosen row's columns are copied into orgdbmodel through the column map, and on cancel the
 * edited column gets its old value back. Writes are wrapped by beforevalueSetted and
 * aftervalueSetted, which sync form and model, and onValueChangedHandler then informs the panel's
 * change listeners.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.ide.designpanel.DesignablePanel;
import com.callebex.ide.designpanel.DesignableformChanged;
import com.callebex.ide.designpanel.EditingListener;
import com.callebex.ide.popup.JidePopup;
import com.jidesoft.swing.Gripper;
import com.jidesoft.swing.JideButton;
import com.callebex.np.communicate.NVPair;
import com.callebex.np.gui.control.CFormatTextField;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.skin.DefaultSkin;
import com.callebex.tpexp.tpclient.freepage.ISppaneComponent;
import com.callebex.tpexp.tpclient.freepage.Selecthelpdlg;
import com.callebex.tpexp.tpclient.page.Pagedefine;
import com.callebex.tpexp.tpclient.page.Pagefactory;
import com.callebex.tpexp.tpclient.resource.IconsResource;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Category;

/**
 * 这是把搜索得来的结果，设置到dbmodel中,同时跟编辑在一起
 * 可重载的方法：
 *   getCurrentdbmodelrow()
 *   beforevalueSetted
 *   aftervalueSetted
 *   onValueChangedHandler
 *   onCancelSetted
 */
public class DesignablePaneHelper{
	
	DesignablePanel designablePanel;
	
	/**
	 * Taken from the panel when the helper is built. The help listeners read and write this model
	 * at the row given by getCurrentdbmodelrow.
	 */
	protected DBTableModel orgdbmodel;
	
	Category logger  = Category.getInstance(DesignablePaneHelper.class);
	/**
	 * Leaves designablePanel and orgdbmodel null. The hooks then return early, but addHelpListener
	 * needs a panel.
	 */
	public DesignablePaneHelper(){
		
	}
	public DesignablePaneHelper(DesignablePanel panel) {
		designablePanel = panel;
		this.orgdbmodel = designablePanel.getDbmodel();
	}

	/*
	 *  columnmap 中的  value 是dbmodel 中的列名，  name 是查询结果中的列名
	 *   wheres  中的  name 是查询结果中的列， value 是要过滤的值
	 */
	 public void addHelpListener(String colname,String helppagename ,String helpcompname,
				final Vector<NVPair> columnmap,final Vector<NVPair> wheres){
			// The listener attaches itself to the column's edit component in its constructor. The
			// column must therefore already have display info in orgdbmodel to get focus and mouse
			// handling.
			designablePanel.addEditinglistener(new TextfieldEditingListener(colname,helppagename, helpcompname, columnmap, wheres));
	 }
	 
	 //编辑框的编辑监听
		protected class TextfieldEditingListener extends MouseAdapter implements EditingListener ,FocusListener{
			String columnName;
			String helpPageName;
			String helpCompName;
			Vector<NVPair> columnMap;
			Vector<NVPair> whereList;
			/**
			 * Stays null when the column has no display info, and then no focus or mouse listeners
			 * are attached.
			 */
			JComponent focusComp = null;
			public TextfieldEditingListener(String colname,String helppagename ,String helpcompname,
					Vector<NVPair> columnmap,Vector<NVPair> wheres){
					columnName= colname;helpPageName =helppagename;helpCompName =helpcompname;
					columnMap = columnmap;
					whereList = wheres;
					DBColumnDisplayInfo dci = orgdbmodel.getDBColumnDisplayInfo(colname);
					if(dci==null) return;
					focusComp = dci.getEditComponent();
					focusComp.addFocusListener(this);
					focusComp.addMouseListener(this);
			}
			public JComponent getFocuscomp() {
				return focusComp;
			}
			/**
			 * Adds only the focus listener to the new component, so presses on it do not open the
			 * popup, and the old component keeps its listeners.
			 */
			public void setFocuscomp(JComponent focuscomp) {
				this.focusComp = focuscomp;
				focuscomp.addFocusListener(this);
			}
			/**
			 * True while no editing call is running. editing clears it for the duration of a call,
			 * so a call that arrives while one is in progress returns 0 at once. The finally block
			 * restores it even when an exception escapes.
			 */
			boolean busy = true;
			/**
			 * Returns -1 for a column this listener does not own and 0 otherwise, so the result
			 * does not say whether a value was chosen.
			 */
			public int editing(String colname, String searchtext) {
				if(!busy) return 0;
				busy = false;
				try {
					if(!columnName.equals(colname)) return -1; //不是自己负责的列，不处理
					//看看值是否发生变化
					String dmv = orgdbmodel.getItemValue(getCurrentdbmodelrow(),columnName);
					// The comparison happens before trimming. With model value "A01", typing "A01"
					// stops here, but " A01 " trims to "A01" and still opens the dialog. A null
					// model value never matches.
					if(searchtext.equals(dmv)) return 0;
					searchtext = searchtext.trim();
					// Blank input clears every target column in the column map, not only this one,
					// and the dialog is not opened.
					if(searchtext.length()==0){
						beforevalueSetted();
						for(NVPair nv:columnMap){
							orgdbmodel.setItemValue(getCurrentdbmodelrow(), nv.getValue(), "");
						}
						aftervalueSetted();
						onValueChangedHandler(columnMap);
						return 0;
					}
					logger.debug("colname="+colname+",searchtext="+searchtext);
					// dmv is passed along so a cancelled dialog can put the column's old value
					// back.
					openHelpdlg(searchtext,columnName,dmv);
					return 0;
				}finally{
					busy=true;
				}
			}
			
			public void focusGained(FocusEvent e) {
				logger.debug(columnName+" got focus");
				showHelpPopup();
			}
			/**
			 * Built on the first focus or press and reused for later ones.
			 */
			private JidePopup popup;
			private void showHelpPopup(){
				DBColumnDisplayInfo dci = orgdbmodel.getDBColumnDisplayInfo(columnName);
				if(popup==null){
					popup = new JidePopup();
					Container contentPane = popup.getContentPane();
					contentPane.setLayout(new BorderLayout(0, 0));
					java.net.URL url = DefaultSkin.class.getResource("defaultskin/icons/hovsearch.png");
					ImageIcon icon = null;
			        try {
						// If the icon can't be read, the stack trace is printed and the button is
						// made with a null icon.
						BufferedImage img = ImageIO.read(url);
						icon = new ImageIcon(img);
					} catch (Exception e) {
						e.printStackTrace();
					}
					 // Reads the field's text at click time, or uses "" when the edit component is
					 // not a CFormatTextField, and opens the dialog with it.
					 AbstractAction action = new AbstractAction(){
						 public void actionPerformed(ActionEvent e) {
							 String text = "";
							 DBColumnDisplayInfo dci = orgdbmodel.getDBColumnDisplayInfo(columnName);
							 if(dci==null) return;
							 if(dci.getEditComponent() instanceof CFormatTextField) {
								 text = ((CFormatTextField)dci.getEditComponent()).getText();
							 }
							 String dmv = orgdbmodel.getItemValue(getCurrentdbmodelrow(),columnName);
							 openHelpdlg(text,columnName, dmv);
						 }
					};
					contentPane.add(createButton(action, icon), BorderLayout.CENTER);
					popup.setPopupType(2);
					popup.setPopupBorder(new EmptyBorder(0,0,0,0));				
					popup.packPopup();
				}
				// gap works out to 18 and is passed for both offsets; the 16 matches the button's
				// preferred size from createButton.
				int b = 2;
                int gap = 16 + b;
                popup.showPopupRightInner(new Insets(0, 0,  0, 0), focusComp, gap, gap);				
			}
			public void focusLost(FocusEvent e) {
				logger.debug(columnName+" lost focus");
				if(popup!=null) popup.hidePopupImmediately();
			}
			/**
			 * On failure or cancel, the popup and focus are left as they are. On success the popup
			 * is hidden, and focus moves on only after the current event is handled, because
			 * transferFocus runs through invokeLater.
			 */
			protected int openHelpdlg(String searchtext,String column,String dmv){
				int st = selectHelpValue(helpPageName,helpCompName, searchtext, columnMap, whereList,column,dmv);
				if(st != 0) return st;
				if(popup!=null) popup.hidePopupImmediately();
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						focusComp.transferFocus();
					}
				});
				return st; 
			}
			@Override
			public void mousePressed(MouseEvent e) {
				// A press also shows the popup, which covers clicks on a field that already has
				// focus and so gets no focusGained.
				showHelpPopup();
			}
			
		}
		/**
		 * Fixes the popup button at 16 by 16 pixels.
		 */
		JButton createButton(Action action, Icon icon) {
			JButton button = new JideButton(action);
			button.setIcon(icon);
			button.setPreferredSize(new Dimension(16, 16));
			return button;
	    }
	/**
	 * @param pagename   帮助的页
	 * @param compname   帮助的元件名
	 * @param searchth   搜索信息
	 * @param columnmap  把对话框的值放到dbmodel的映射  ，见addHelpListener的注释
	 * @param whereList   条件，如果有的话；见addHelpListener的注释
	 * @param column     编辑控件的列名，如果选择不成功，要将dbmodel和控件恢复成原样
	 * @param dmv        编辑控件原来的值，同上
	 * @return 0 成功，-1 失败或取消
	 */
	int selectHelpValue(String pagename,
			String compname,
			String searchth ,
			Vector<NVPair> columnmap,
			Vector<NVPair>whereList ,
			String column,
			String dmv){
		Pagedefine pagedefine = Pagefactory.createPage(pagename);
		if(pagedefine==null){  //没有发现页
			logger.error("找不到页面"+"\""+pagename+"\"");
			return -1;}
		final ISppaneComponent component = pagedefine.getComp(compname);
		if(component==null){ //没有发现元件
			logger.error("找不到元件"+"\""+compname+"\"");
			return -1;
		}
		// Filters are written into row 0 of the help component's condition model and then shown in
		// its form. This step needs the component to be a DbcacheSearchtableComp, or the cast
		// throws.
		if(whereList !=null && whereList.size()>0){
			for(int i=0;i< whereList.size();i++){
				((DbcacheSearchtableComp)component).getCondpane().getDbmodel().
					setItemValue(0, whereList.get(i).getName(), whereList.get(i).getValue());
			}	
			((DbcacheSearchtableComp)component).getCondpane().dbmodel2form();;
		}//先按原值搜索(条件从过滤条件来)
		Runnable search = new Runnable(){
			public void run() {
				component.search("", searchth);
			}	
		};
		// The search changes the component's table, so it runs on the event thread, once the
		// modal dialog below is open.
		SwingUtilities.invokeLater(search);
		 // The parent is null, so the dialog has no owner window.
		 Selecthelpdlg dlgedite = new Selecthelpdlg(null, pagedefine);
		dlgedite.pack();
		dlgedite.setVisible(true);
		// Any nonzero dialog result counts as a cancel.
		if(dlgedite.getResult()!=0) {
			//设置原值
			onCancelSetted(getCurrentdbmodelrow(),column,dmv);
			return -1;
		}
		beforevalueSetted();
		// Each pair maps a help column (name) to a target column (value): name "code" with value
		// "custcode" copies the chosen row's code into custcode. When the help row is below 0
		// nothing is copied, yet the hooks still run and 0 is returned.
		for(NVPair n:columnmap){
			int row = component.getRow();
			if(row>=0){
				String itemvalue = component.getItemvalue(row, n.getName());
				orgdbmodel.setItemValue(getCurrentdbmodelrow(), n.getValue(), itemvalue);
			}
		}
		aftervalueSetted();
		onValueChangedHandler(columnmap);
		return 0;
	}
	/**
	 * The form's pending edits are taken into the model first, so aftervalueSetted's dbmodel2form
	 * does not wipe them.
	 */
	protected void beforevalueSetted(){
		if(designablePanel==null) return;
		designablePanel.stopEdit();
		designablePanel.form2dbmodel();
	}
	/**
	 * Closes any open cell edit and redraws the form from the model so the new values show.
	 */
	protected void aftervalueSetted(){
		if(designablePanel==null) return;
		designablePanel.stopEdit();

		designablePanel.dbmodel2form();
	}
	/**
	 * Each listener gets one call per mapping, with the target column and its current value in the
	 * panel's model; 2 listeners and 3 mappings make 6 calls.
	 */
	protected void onValueChangedHandler(Vector<NVPair> columnmap){
		if(designablePanel==null) return;
		for(DesignableformChanged l:designablePanel.getChangeListeners()){
			for(NVPair n:columnmap){
				l.valueChanged(n.getValue(), designablePanel.getDbmodel().getItemValue(getCurrentdbmodelrow(), n.getValue()));
			}
		}
	}
	/**
	 * Every read and write in this class uses this row; override it for a model with more than one
	 * row.
	 */
	protected int getCurrentdbmodelrow(){
		return 0; //当orgdbmodel是单行时用
	}
	/**
	 * Pending form edits are flushed to the model first so they survive. Only the edited column is
	 * then reset to its old value, and the form is redrawn.
	 */
	protected void onCancelSetted(int dbrow,String column,String dmv){
		if(designablePanel!=null) {
			designablePanel.stopEdit();
			designablePanel.form2dbmodel();
			designablePanel.getDbmodel().setItemValue(dbrow, column, dmv);
			designablePanel.dbmodel2form();
		}
	}
	
	/**
	 * Opens a frame with a rollover Gripper on top and a button showing IconsResource.add; it does
	 * not use the helper.
	 */
	public static void main(String[] args) {
		JFrame frm = new JFrame();
		frm.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		Container cp = frm.getContentPane();
		cp.setLayout(new BorderLayout());
		Gripper bar = new Gripper();
		bar.setRolloverEnabled(true);
		cp.add(bar, BorderLayout.NORTH);
		JideButton but = new JideButton(IconsResource.add);
		cp.add(but,BorderLayout.CENTER);
		frm.pack();
		frm.setVisible(true);
	}
}
