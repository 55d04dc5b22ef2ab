/*
 * Checkbox that always draws with the application skin. It installs TCheckboxUI whenever Swing
 * asks for a new UI, and it answers all four icon queries (normal, selected, disabled,
 * disabled-selected) with shared skin icons. The constructors pass straight to CCheckBox, and main
 * shows one box in each state.
 */
package com.callebex.np.gui.control;

import com.callebex.np.gui.skin.SkinFactory;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Image;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFrame;

public class TCheckbox extends CCheckBox {
	
	public TCheckbox() {
		super();
	}

	public TCheckbox(Action a) {
		super(a);
	}

	public TCheckbox(Icon icon, boolean selected) {
		super(icon, selected);
	}

	public TCheckbox(Icon icon) {
		super(icon);
	}

	public TCheckbox(String text, boolean selected) {
		super(text, selected);
	}

	public TCheckbox(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
	}

	public TCheckbox(String text, Icon icon) {
		super(text, icon);
	}

	public TCheckbox(String text) {
		super(text);
	}

	/**
	 * Ignores the look-and-feel default, so a look-and-feel change still leaves this button with a
	 * fresh TCheckboxUI.
	 */
	@Override
	public void updateUI() {
		setUI(new TCheckboxUI());
	}

	/**
	 * Loaded once when the class initialises and shared by every instance.
	 */
	public static Image imginputcenter = SkinFactory.getDefault().getImage(
			"inputbox_center.png");
	public static Image imginputleft = SkinFactory.getDefault().getImage(
			"inputbox_left.png");
	public static Image imginputright = SkinFactory.getDefault().getImage(
			"inputbox_right.png");

	/**
	 * Returns the shared icon regardless of any icon passed to a constructor or setIcon.
	 */
	@Override
	public Icon getIcon() {
		return iconcheckbox;
	}

	@Override
	public Icon getSelectedIcon() {
		return iconcheckboxselect;
	}

	@Override
	public Icon getDisabledIcon() {
		return disablediconcheckbox;
	}

	@Override
	public Icon getDisabledSelectedIcon() {
		return disablediconcheckboxselect;
	}

	/**
	 * Demo frame with one box per icon state: selected, plain, disabled, and disabled plus
	 * selected.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame("check box");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		Container contentPane = frame.getContentPane();

		contentPane.setLayout(new FlowLayout());

		TCheckbox checkbox;
		checkbox = new TCheckbox("我的选项1");
		checkbox.setSelected(true);
		contentPane.add(checkbox);
		checkbox = new TCheckbox("我的选项2");
		contentPane.add(checkbox);
		checkbox = new TCheckbox("我的选项3");
		checkbox.setEnabled(false);
		contentPane.add(checkbox);
		checkbox = new TCheckbox("我的选项3");
		checkbox.setSelected(true);
		checkbox.setEnabled(false);
		contentPane.add(checkbox);

		frame.pack();
		frame.setVisible(true);
	}

}
