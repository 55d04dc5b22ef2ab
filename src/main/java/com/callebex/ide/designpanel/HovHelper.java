/*
 * Wires a column's edit component to its HOV lookup. addHov gives the column its listener and
 * condition, binds F12 to an action that calls info.showHovDialog, adds a mouse handler, and for a
 * CFormatTextField sets the change listener and editor name. All three collaborators are fixed at
 * construction and shared by every column passed in.
 */
package com.callebex.ide.designpanel;

import com.callebex.np.gui.control.CFormatTextField;
import com.callebex.np.gui.control.CFormatTextFieldListener;
import com.callebex.np.gui.control.CTextArea;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.HovListener;
import com.callebex.np.gui.control.HovcondIF;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * hov助手类
 *
 * 设计panel的HOV通过快捷键<F12>激活
 */
public class HovHelper {

	/**
	 * HOV条件接口
	 */
	private HovcondIF hovCond = null;
	
	/**
	 * hov监听器接口
	 */
	private HovListener hovListener = null;
	
	/**
	 * 文本域修改事件接口
	 */
	private CFormatTextFieldListener textFieldListener = null;
	
	/**
	 * The same key links the F12 input-map entry to its action-map entry.
	 */
	public final static String SHOWHOVDIALOG = "showhovdialog";
	
	public HovHelper(HovcondIF hovcondif, HovListener hovListener, CFormatTextFieldListener textFieldListener) {
	   hovCond = hovcondif;
	   this.hovListener = hovListener;
	   this.textFieldListener = textFieldListener;
	}
	
	/**
	 * 注册键盘功能(F12)和监听器
	 * @param info
	 */
	public void addHov(DBColumnDisplayInfo info){
		// Nothing is attached unless info is non-null and uses HOV; a non-editable
		// CFormatTextField is skipped entirely.
		if(info!=null&&(info.isUsehov())){
			
			JComponent jc=info.getEditComponent();
			
			if( jc instanceof CFormatTextField && ( ! ((CFormatTextField)jc).isCanedit())){
				return ;
			}
			info.setHovlistener(hovListener);
			info.setHovcondif(hovCond);
			bindHovKey(info);
			
			jc.setToolTipText("使用快捷键F12检索");
			
			if(jc instanceof CFormatTextField){
				((CFormatTextField)jc).setChangelistener(textFieldListener);
				((CFormatTextField)jc).setEditorname(info.getColname());
			}
		}
	}
	
	/**
	 * 绑定键盘F12事件到方法showHovDialog上
	 * @param info
	 */
	private void bindHovKey(final DBColumnDisplayInfo info){
		JComponent jc = info.getEditComponent();
		// F12 with no modifiers, firing on key press rather than release.
		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0, false);
		// For a CTextArea the binding goes into the maps it returns from getTextareaInputMap and
		// getTextareaActionmap, not the component's own maps; both branches use the same key.
		if(jc instanceof CTextArea) {
			((CTextArea)jc).getTextareaInputMap().put(key, SHOWHOVDIALOG);
		} else {
			jc.getInputMap(JComponent.WHEN_FOCUSED).put(key, SHOWHOVDIALOG);
		}
		Action action = new ShowHovAction(SHOWHOVDIALOG, info);
		if(jc instanceof CTextArea) {
			((CTextArea)jc).getTextareaActionmap().put(SHOWHOVDIALOG, action);
		} else {
			jc.getActionMap().put(SHOWHOVDIALOG, action);
		}
		jc.addMouseListener(new HovMouseHander(info));
	}
	
	class ShowHovAction extends AbstractAction {

		private static final long serialVersionUID = 1L;
		DBColumnDisplayInfo info = null;

		public ShowHovAction(String command, DBColumnDisplayInfo info) {
			super.putValue(ACTION_COMMAND_KEY, command);
			this.info = info;
		}
		
		public void actionPerformed(ActionEvent e) {
			// isUsehov is checked again when the key is pressed, so a column whose flag is later
			// cleared ignores F12 without being unbound.
			if(info.isUsehov()) {
				info.showHovDialog();
			}
		}
	}
	
}
