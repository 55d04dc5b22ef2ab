/*
 * Dropdown popup that lists strings in a JList. searchByValue selects the row that matches the
 * typed text, while nextRow and priorRow step through the rows with wrap-around and copy the row
 * into the owner. onConfirm, reached by Enter or a click, copies the selection, commits the owner
 * and moves focus.
 */
package com.callebex.np.gui.editcomp;

import com.callebex.np.gui.pinyin.PinyinHelper;
import com.callebex.np.gui.uimanager.UIProperties;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class DropdownHelpPopup extends HelpPopup {
	protected JList valuelist; //下拉列表的值

	public DropdownHelpPopup(){
		installListener();
	}
	DefaultComboBoxModel listModel;
	/**
	 * valuelist already exists here because the HelpPopup constructor called
	 * createCentercomponent.
	 */
	public DropdownHelpPopup(String[] listvalues){
		listModel=new DefaultComboBoxModel(listvalues);
		valuelist.setModel(listModel);
		installListener();
	}
	public void setListvalues(String [] listvalues){
		// The JList and listModel are replaced together because searchByValue reads listModel
		// while the selection is set on the JList; setListmodel keeps the same pairing.
		listModel=new DefaultComboBoxModel(listvalues);
		valuelist.setModel(listModel);
	}
	/**
	 * Runs during the HelpPopup constructor, before this subclass's field initializers;
	 * listModel has no declaration initializer, so the model set here is kept until the String[]
	 * constructor or the setters replace it.
	 */
	protected  JComponent createCentercomponent(){
		listModel=new DefaultComboBoxModel();
		valuelist = new JList(listModel);
		valuelist.setOpaque(false);
		valuelist.setBackground(UIProperties.getInstance().getColor("formattextfield.helper.tipcolor"));

		JScrollPane pane = new JScrollPane(valuelist);
		valuelist.setOpaque(true);
		pane.setBackground(UIProperties.getInstance().getColor("formattextfield.helper.tipcolor"));
		return pane;
	}
	public void nextRow(){
		// No selection (-1) becomes row 0, and moving past the last row wraps to 0; for example,
		// with 3 rows, index 2 goes to 3, which is greater than 2, so it becomes 0.
		int i = valuelist.getSelectedIndex()+1;
		if(i>valuelist.getModel().getSize()-1){
			i=0;
		}
		valuelist.setSelectedIndex(i);
		setOwnerValue((String) valuelist.getSelectedValue());
	}
	public void priorRow(){
		// No selection (-1) or row 0 both go to the last row.
		int i=valuelist.getSelectedIndex()-1;
		if(i<0){
			i=valuelist.getModel().getSize()-1;
		}
		valuelist.setSelectedIndex(i);
		setOwnerValue((String) valuelist.getSelectedValue());
	}
	public void onConfirm(){
		// With nothing selected, the owner's text is left as it is.
		if(valuelist.getSelectedIndex()<0)return ;
		setOwnerValue((String) valuelist.getSelectedValue());
		try {
			if(formattextfield!=null){
				formattextfield.commitEdit();
				formattextfield.transferFocus();
			}
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
	}
	protected void installListener(){
		// The HelpPopup constructor already ran this override, so the String[] constructor would
		// add a second click handler without this check.
		for (MouseListener l : valuelist.getMouseListeners()) {
			if (l instanceof ValueMouseAdapter) return;
		}
		valuelist.addMouseListener(new ValueMouseAdapter());

	}
	class ValueMouseAdapter extends MouseAdapter{
		public void mouseClicked(MouseEvent e) {
			hidePopup();
			onConfirm();
		}
	}
	public boolean searchByValue(String text){
		// Three passes, and the first hit wins: an exact match after trimming, then a raw element
		// that starts with the trimmed text, then a first-pinyin form that starts with the
		// lower-cased text. For example, " bb " against {"aaaaaaa","bbbbbb"} selects row 1 on the
		// prefix pass. Empty text selects row 0 unless an element trims to empty. No match clears
		// the selection; the owner's text is never changed.
		boolean found=false;
		text=text.trim();

		for(int i=0;i<listModel.getSize();i++){
			if(((String) listModel.getElementAt(i)).trim().equals(text)){
				found=true;
				valuelist.setSelectedIndex(i);
				return found;
			}
		}
		for(int i=0;i<listModel.getSize();i++){
			if(((String) listModel.getElementAt(i)).startsWith(text)){
				found=true;
				valuelist.setSelectedIndex(i);
				return found;
			}
		}
		ArrayList list = new ArrayList();
		for(int i=0;i<listModel.getSize();i++){
			list.add(PinyinHelper.tranFirstpinyin((String) listModel.getElementAt(i)).toLowerCase());
		}
		text=text.toLowerCase();
		for(int i=0;i<list.size();i++){
			if(((String) list.get(i)).startsWith(text)){
				found=true;
				valuelist.setSelectedIndex(i);
				return found;

			}
		}
		valuelist.setSelectedIndex(-1);
		return found;

	}

	public void setListmodel(DefaultComboBoxModel lm){
		listModel=lm;
		valuelist.setModel(lm);
	}


}
