package com.callebex.ide.designpanel;

import com.callebex.np.gui.control.CLabel;
import com.callebex.np.gui.control.CTextArea;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.editcomp.HovIconLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * One form field: the column's caption, its edit component and, for a hov column, the hov icon
 * on the right. Named after the column, so the form keys its layout entry by the column name.
 */
public class EditField extends JPanel implements LableIF {
	private static final long serialVersionUID = 1L;

	static final int GAP = 2;

	JLabel label;

	JComponent editcomp;

	/** The hov icon, or null when the column has no hov. */
	JComponent hovicon = null;

	public EditField(DBColumnDisplayInfo info) {
		this(info.getTitle(), info);
	}

	public EditField(String title, DBColumnDisplayInfo info) {
		// The component name is the column name, and the form matches its layout entry to this
		// field by that name.
		setName(info.getColname());
		setOpaque(false);
		setLayout(new FieldLayout());
		label = new CLabel(title);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setFocusable(false);
		editcomp = info.getEditComponent();
		add(label);
		add(editcomp);
		// Only hov columns get the icon; otherwise hovicon stays null and iconWidth is 0.
		if (info.isUsehov()) {
			hovicon = new HovIconLabel(info);
			add(hovicon);
		}
	}

	public JLabel getLabel() {
		return label;
	}

	public JComponent getEditcomp() {
		return editcomp;
	}

	public JComponent getComp1() {
		return editcomp;
	}

	public JComponent getComp2() {
		return hovicon;
	}

	/** Caption width with its gap; an empty caption takes no room. */
	int labelWidth() {
		int w = label.isVisible() ? label.getPreferredSize().width : 0;
		// Example: a 60 pixel caption takes 62. A hidden caption, or one 0 wide, takes 0, and the
		// editor then starts at x 0.
		return w > 0 ? w + GAP : 0;
	}

	int iconWidth() {
		// 16 pixels for the icon plus 1 pixel of space before it.
		return hovicon == null ? 0 : 16 + 1;
	}

	/**
	 * Caption at its preferred width on the left, the icon 16 pixels wide on the right, the
	 * editor takes the rest. A text area's caption stays at the top.
	 */
	class FieldLayout implements LayoutManager {

		public void addLayoutComponent(String name, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
		}

		public void layoutContainer(Container parent) {
			Dimension size = parent.getSize();
			int lw = labelWidth();
			int iw = iconWidth();
			int lh = size.height;
			if (editcomp instanceof CTextArea) {
				// A text area's caption is one line high plus 4, not the full field height, so it
				// sits at the top; it is never taller than the field.
				lh = Math.min(size.height, label.getPreferredSize().height + 4);
			}
			// The caption gets its width without the gap, and the editor starts after the gap.
			label.setBounds(0, 0, Math.max(0, lw - GAP), lh);
			// Kept at 0 or more, so a field narrower than its caption and icon gives the editor no
			// width instead of a negative one.
			editcomp.setBounds(lw, 0, Math.max(0, size.width - lw - iw), size.height);
			if (hovicon != null) {
				// The icon is at most 22 high, so on a tall field it stays at the top.
				hovicon.setBounds(size.width - 16, 0, 16, Math.min(size.height, 22));
			}
		}

		public Dimension preferredLayoutSize(Container parent) {
			Dimension ed = editcomp.getPreferredSize();
			int h = Math.max(ed.height, label.isVisible() ? label.getPreferredSize().height : 0);
			return new Dimension(labelWidth() + ed.width + iconWidth(), h);
		}

		public Dimension minimumLayoutSize(Container parent) {
			// Minimum equals preferred, so layouts that respect minimum sizes never shrink the
			// field.
			return preferredLayoutSize(parent);
		}
	}
}
