/*
 * Text field that drives an attached HelpPopup. Typing a printable key, double-clicking, pressing
 * Up or Down, or gaining focus (after a 750 ms timer) opens the popup through showHelpPopup. While
 * the popup is open, the field's WHEN_FOCUSED input map is swapped for helpInputMap, so Enter,
 * Tab, Up, Down and Esc go to the popup actions; hidePopup puts the default map back. Each
 * document change sends the whole text to the popup's searchByValue, except while
 * setTextnotfiresearch is writing a value. The popup does nothing until setHelppopup has been
 * called.
 */
package com.callebex.np.gui.editcomp;

import com.callebex.np.gui.control.CFormatTextField;
import com.callebex.np.gui.control.CFormatterbase;
import com.callebex.np.gui.control.CPlainFormatter;
import com.callebex.np.gui.uimanager.UIFaceManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 带下拉列表的输入框
 */
public class CTextfieldwithHelper extends CFormatTextField {
	/**
	 * When true and the field is editable, gaining focus starts a 750 ms timer that opens the
	 * popup.
	 */
	boolean autopopup=true;
	public CTextfieldwithHelper() {
		this(new CPlainFormatter());
	}
	public CTextfieldwithHelper(CFormatterbase formatter){
		super(formatter);
		addMouseListener(new MouseClickAdapter());
		addFocusListener(new FocusHelpListener());
		if(keyListener==null)keyListener=new KeyPressListener();
		addKeyListener(keyListener);
		installDocumentlistener();
		// This only builds helpInputMap and registers the actions; the map becomes active when
		// showHelpPopup installs it.
		installKeyaction();
	}
	/**
	 * The three delegating methods below do nothing while no popup has been set.
	 */
	public void setMultichoice(boolean multichoice){
		if(helppopup!=null)helppopup.setMultichoice(multichoice);
	}
	public void stopSearchthread(){
		if(helppopup!=null)helppopup.stopSearchthread();
	}
	public void startSearchthread(){
		if(helppopup!=null)helppopup.startSearchthread();
	}
	public void installPopup(){

	}

	protected void installDocumentlistener(){
		getDocument().addDocumentListener(new DocumentChangeListener());

	}
	class DocumentChangeListener implements DocumentListener{
		public void changedUpdate(DocumentEvent e) {
			searchByText();
		}

		public void insertUpdate(DocumentEvent e) {
			searchByText();
		}

		public void removeUpdate(DocumentEvent e) {
			searchByText();
		}
		/**
		 * The change event does not matter; each change passes the full current text.
		 * suppressSearch stops this while the popup writes back its own chosen value, so picking a
		 * row does not run a new search.
		 */
		void searchByText(){
			if(helppopup!=null&&!suppressSearch){
				helppopup.searchByValue(getText());
			}
		}
	}

	protected void installUpdownAction(){

	}
	InputMap defaultInputMap =null;
	boolean keyActionInstalled=false;
	/**
	 * helpInputMap is a child of the field's default map, so keys not bound here still reach
	 * normal editing. Ctrl+Left and Ctrl+Right map to the names priorFocus and nextFocus.
	 */
	protected void installKeyaction() {
		if(keyActionInstalled)return;
		KeyStroke escKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		// The default map is captured only the first time, so resetKeyAction can restore it after
		// helpInputMap has replaced it.
		if(defaultInputMap==null)defaultInputMap=getInputMap(JComponent.WHEN_FOCUSED);
		KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
		// The map and its actions are built once; later calls after resetKeyAction only set the
		// flag again.
		if(helpInputMap==null){
			helpInputMap = new InputMap();
			helpInputMap.setParent(defaultInputMap);
			KeyStroke tabKey2 = KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0,false);
			KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,false);
			KeyStroke downKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0,false);
			KeyStroke upKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0,false);
			KeyStroke leftStroke = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,KeyEvent.CTRL_MASK,false);
			KeyStroke rightStroke = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,KeyEvent.CTRL_MASK,false);
			helpInputMap.put(tabKey2, "confirm");
			helpInputMap.put(enterKeyStroke, "confirm");
			helpInputMap.put(upKeyStroke, "uprow");
			helpInputMap.put(downKeyStroke, "downrow");
			helpInputMap.put(escKeyStroke, "hidepopup");
			helpInputMap.put(leftStroke,"priorFocus");
			helpInputMap.put(rightStroke,"nextFocus");

			ActionMap actionMap = getActionMap();
			actionMap.put("confirm", new ConfirmAction());
			actionMap.put("uprow",new UpAction());
			actionMap.put("downrow",new DownAction());
			actionMap.put("hidepopup", new HidepopAction());

		}
		keyActionInstalled=true;
	}

	KeyPressListener keyListener=null;

	/**
	 * Focus-delay timer; it is stopped by hidePopup and after it fires once.
	 */
	Timer autoTimer;

	private InputMap helpInputMap;

	class KeyPressListener implements KeyListener {

		public void keyTyped(KeyEvent e) {

		}

		/**
		 * Ctrl combinations are ignored. On an editable field, key codes from VK_SPACE (32) up to
		 * but not including VK_F1 (112) open the popup; for example, letters 65 to 90 and digits
		 * 48 to 57.
		 */
		public void keyPressed(KeyEvent e) {
			int keycode = e.getKeyCode();
			if(e.isControlDown())return ;
			if(isEditable()){
				if(keycode>=KeyEvent.VK_SPACE&&keycode<KeyEvent.VK_F1){
					System.out.println(keycode);
					showHelpPopup();
				}
			}
			// With the popup hidden, Enter fires the standard JTextField "notify-field-accept"
			// action and moves focus. With the popup shown, helpInputMap sends Enter to
			// ConfirmAction instead, and nothing happens here if no popup is set.
			if(keycode==KeyEvent.VK_ENTER){
				if(helppopup!=null&&!helppopup.isPopupVisible()){
					getActionMap().get("notify-field-accept").actionPerformed(null);
					transferFocus();
				}


			}

		}

		public void keyReleased(KeyEvent e) {

		}
	}
	/**
	 * Only the flag is cleared; helpInputMap is kept for the next showHelpPopup.
	 */
	void resetKeyAction(){
		keyActionInstalled=false;
		setInputMap(JComponent.WHEN_FOCUSED,defaultInputMap);
	}
	protected class DownAction extends AbstractAction {
		/**
		 * The first press opens the popup; once it is visible, the next press moves the selection
		 * one row down. UpAction below mirrors this upwards.
		 */
		public void actionPerformed(ActionEvent e) {
			if(helppopup!=null){
				if(!helppopup.isPopupVisible()){
					showHelpPopup();
				}else{
					new NextrowAction().actionPerformed(e);
				}
			}
		}
	}
	protected class UpAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			if(helppopup!=null){
				if(!helppopup.isPopupVisible()){
					showHelpPopup();
				}else{
					new PriorrowAction().actionPerformed(e);
				}
			}
		}
	}
	protected class NextrowAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			if(helppopup!=null){
				// Calling showHelpPopup again is harmless because it shows the popup only when it
				// is hidden, and it reinstalls the help key map.
				showHelpPopup();
				helppopup.nextRow();
			}
		}
	}
	protected class PriorrowAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			if(helppopup!=null){
				showHelpPopup();
				helppopup.priorRow();
			}
		}
	}

	/**
	 * 隐藏Popup.
	 */
	protected class HidepopAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			hidePopup();
		}
	}

	protected class ConfirmAction extends AbstractAction {
		/**
		 * Hiding first restores the default key map. The popup then copies the selected row into
		 * the field, the accept action fires, and focus moves on.
		 */
		public void actionPerformed(ActionEvent e) {
			hidePopup();
			helppopup.onConfirm();
			getActionMap().get("notify-field-accept").actionPerformed(e);
			transferFocus();
		}
	}


	public void showHelpPopup(){
		// Both the willpopuphelp flag and an attached popup are required. The owner and banner
		// text are set again on each call before showing.
		if(!isWillpopuphelp())return ;
		if(helppopup==null)return ;
		helppopup.setOwner(this);
		helppopup.setHelptext(this.helptext);
		installKeyaction();
		if(!helppopup.isPopupVisible())helppopup.showPopup();
		setInputMap(JComponent.WHEN_FOCUSED, helpInputMap);
	}

	public void hidePopup(){
		// Stopping the timer keeps a pending focus timer from reopening the popup right after it
		// is hidden.
		if(helppopup==null)return ;
		if(autoTimer!=null){
			autoTimer.stop();
		}
		helppopup.hidePopup();
		resetKeyAction();
		getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,false));
	}

	/**
	 * 指定helphander
	 * @param p
	 */
	public void setHelppopup(HelpPopup p){
		helppopup=p;
	}
	/**
	 * 焦点事件处理器
	 * <ol>
	 * <li>获得焦点时，显示Help</ol>
	 */
	class FocusHelpListener implements ActionListener,FocusListener{
		/**
		 * Lets a timer that fires after focus has left do nothing.
		 */
		boolean hasFocus =false;
		public void focusGained(FocusEvent e) {
			hasFocus=true;
			if(isEditable()){
				if(autopopup){
					if(autoTimer!=null)autoTimer.stop();
					// A fresh timer is made on each focus gain. Its listener is this object, whose
					// actionPerformed stops it after the first firing.
					autoTimer=new Timer(750,this);
					autoTimer.start();
				}
			}
		}
		public void focusLost(FocusEvent e) {
			hasFocus=false;
			onFocuslost();
		}
		public void actionPerformed(ActionEvent e) {
			if(hasFocus)CTextfieldwithHelper.this.showHelpPopup();
			if(autoTimer!=null)autoTimer.stop();
		}
	}
	protected void onFocuslost(){
		// Acts only when the popup is open. It hides the popup and, if the text is not blank,
		// confirms the current selection.
		if( helppopup==null||!helppopup.isPopupVisible())return ;
		hidePopup();
		if(getText().trim().trim().length()==0)return;
		helppopup.onConfirm();
	}
	class MouseClickAdapter extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1) {
				showHelpPopup();
			}
		}
	}
	/**
	 * help popup显示时，禁止部分方向的导航
	 */
	protected boolean isAllownav( int direction) {
		// Returns false only for directions 1 and 5 while the popup is visible; all other cases
		// allow navigation.
		switch (direction) {
		case 1:
		case 5:
			if(helppopup!=null&&helppopup.isPopupVisible())
			return false;
			break;
		default:
			break;
		}
		return true;

	}
	public boolean isAutopopup() {
		return autopopup;
	}
	public void setAutopopup(boolean autopopup) {
		this.autopopup = autopopup;
	}

	boolean suppressSearch =false;

	@Override
	public void setText(String t) {
		super.setText(t);
	}

	/**
	 * The flag is raised only for this one setText call, so the document events it fires skip the
	 * popup search.
	 */
	public void setTextnotfiresearch(String t){
		suppressSearch=true;
		setText(t);
		suppressSearch=false;
	}

	public static void main(String[] args){
		// Demo window with plain fields above and below, so focus can move into and out of a field
		// backed by a three-item dropdown.
		UIFaceManager.installFace();
		JFrame frame = new JFrame();
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(new JTextField(),BorderLayout.NORTH);
		CTextfieldwithHelper f2 = new CTextfieldwithHelper();
		f2.setWillpopuphelp(true);
		DropdownHelpPopup helppopup = new DropdownHelpPopup(new String[]{"aaaaaaa","bbbbbb","ccccccc"});
		f2.setHelppopup(helppopup);
		frame.getContentPane().add(f2,BorderLayout.CENTER);
		frame.getContentPane().add(new JTextField(),BorderLayout.SOUTH);
		frame.pack();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setVisible(true);
	}
}
