/*
 * Holds a tree of SplitableRect regions, rooted at rootRect and inset from the panel edges by a
 * 5-pixel margin, that the user can split and resize with the mouse. Clicking or pressing selects
 * the region under the pointer, so only one region is selected at a time. Pressing on a split bar
 * also records dragTarget, dragStartBounds and dragStartPoint. mouseDragged reads these to move
 * the split, clamped so each side keeps the region's minimum split distance, and mouseReleased
 * clears dragTarget. addSplit and delSplit act on the currently selected region.
 */
package com.callebex.tpexp.tpclient.freepage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 可动态设计的分割面板
 */

public class DesignPane extends JPanel {
	SplitableRect rootRect = new SplitableRect();
	Insets margin = new Insets(5, 5, 5, 5);

	public DesignPane() {
		SplitMouseHandler m = new SplitMouseHandler();
		addMouseListener(m);
		addMouseMotionListener(m);
		setLayout(new BorderLayout());
	}

	/**
	 * 用设置边框方法来设置RootRect的边框
	 * 
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param width
	 *            int
	 * @param height
	 *            int
	 */
	@Override
    public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// For example, setBounds(0, 0, 400, 300) places the root rectangle at (5, 5) with size 390
		// x 290.
		rootRect.setBounds(margin.left, margin.top, width - margin.left - margin.right, height - margin.bottom
				- margin.top);
	}

	@Override
    public void setBounds(Rectangle r) {
		// Delegates to the int overload so the root rectangle is resized whichever overload Swing
		// calls.
		setBounds(r.x, r.y, r.width, r.height);
	}

	@Override
    public void paint(Graphics g) {
		super.paint(g);
		g.setColor(Color.WHITE);
		// The whole area is filled white after the superclass paint, then the region tree is drawn
		// on top.
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		rootRect.paint((Graphics2D) g);
	}

	SelectedObject dragTarget = null;
	Rectangle dragStartBounds = null;// splitbar矩形
	Point dragStartPoint = null;// 鼠标开始拖动位置

	class SplitMouseHandler extends MouseAdapter {

		public SplitMouseHandler() {
			super();
		}

		/**
		 * 当前选中一个矩形
		 * 
		 * @param e
		 *            MouseEvent
		 */
		@Override
        public void mouseClicked(MouseEvent e) {
			SelectedObject sel = rootRect.onMouseover(e.getPoint());
			// All other regions are cleared before the hit region is marked, which keeps the
			// selection to a single region.
			if (sel.selecttype != sel.TYPE_NOTHIT) {
				rootRect.clearSelected();
				sel.selectedrect.setSelected(true);
				repaint();
			}
		}

		@Override
        public void mousePressed(MouseEvent e) {
			SelectedObject sel = rootRect.onMouseover(e.getPoint());
			if (sel.selecttype != sel.TYPE_NOTHIT) {
				rootRect.clearSelected();
				sel.selectedrect.setSelected(true);
			}
			if (sel.selecttype == sel.TYPE_SPLITBAR) {
				dragTarget = sel;
				// Copies are kept so the drag is always measured from the bar's position at press
				// time, even while resetSplitpos moves the bar.
				dragStartBounds = new Rectangle(sel.selectedrect.getSplitbarrect());
				dragStartPoint = new Point(e.getPoint());
			}
		}

		@Override
        public void mouseReleased(MouseEvent e) {
			// Clearing dragTarget ends the drag and lets mouseMoved update the cursor again.
			dragTarget = null;
		}

		@Override
        public void mouseMoved(MouseEvent e) {
			if (dragTarget == null) {
				SelectedObject sel = rootRect.onMouseover(e.getPoint());
				if (sel.selecttype == sel.TYPE_SPLITBAR) {
					if (sel.selectedrect.getSplitdirection() == 1) {
						// 上下拖动
						setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
					} else {
						// 左右拖动
						setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
					}
				} else {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}

		@Override
        public void mouseDragged(MouseEvent e) {
			if (dragTarget != null) {
				if (dragTarget.selectedrect.getSplitdirection() == 1) {
					// 上下拖动
					int offset = e.getPoint().y - dragStartPoint.y;
					// newpos is the bar's centre shifted by the mouse offset. For a bar with y=100
					// and height=6, pressed at y=103 and dragged to y=123, the offset is 20 and
					// newpos is 123. In a region with top 50 and height 200, splitpos becomes 73.
					int newpos = dragStartBounds.y + dragStartBounds.height / 2 + offset;
					// 检查拖动边界不能小于最小距离
					if (newpos - dragTarget.selectedrect.getTop() < dragTarget.selectedrect.getMinsplitdistance()) {
						newpos = dragTarget.selectedrect.getTop() + dragTarget.selectedrect.getMinsplitdistance();
					}
					// This clamp is applied after the first one, so it wins when the region is
					// shorter than twice the minimum distance. With top 50, height 200 and minimum
					// 30, a newpos of 240 becomes 220.
					if (dragTarget.selectedrect.getTop() + dragTarget.selectedrect.getHeight() - newpos < dragTarget.selectedrect
							.getMinsplitdistance()) {
						newpos = dragTarget.selectedrect.getTop() + dragTarget.selectedrect.getHeight()
								- dragTarget.selectedrect.getMinsplitdistance();
					}
					int splitpos = newpos - dragTarget.selectedrect.getTop();
					dragTarget.selectedrect.resetSplitpos(splitpos);
					repaint();
				} else {
					// 左右拖动
					int offset = e.getPoint().x - dragStartPoint.x;
					// Same calculation on the x axis, measured from the bar's horizontal centre
					// and clamped against the region's left edge and width.
					int newpos = dragStartBounds.x + dragStartBounds.width / 2 + offset;
					// 检查拖动边界不能小于最小距离
					if (newpos - dragTarget.selectedrect.getLeft() < dragTarget.selectedrect.getMinsplitdistance()) {
						newpos = dragTarget.selectedrect.getLeft() + dragTarget.selectedrect.getMinsplitdistance();
					}
					if (dragTarget.selectedrect.getLeft() + dragTarget.selectedrect.getWidth() - newpos < dragTarget.selectedrect
							.getMinsplitdistance()) {
						newpos = dragTarget.selectedrect.getLeft() + dragTarget.selectedrect.getWidth()
								- dragTarget.selectedrect.getMinsplitdistance();
					}
					int splitpos = newpos - dragTarget.selectedrect.getLeft();
					dragTarget.selectedrect.resetSplitpos(splitpos);
					repaint();
				}
			}
		}
	}

	/**
	 * 在当前选中的矩形中增加分割条
	 */
	public void addSplit() {
		SplitableRect selectedrect = rootRect.getSelectedrect();
		if (selectedrect == null) {
			JOptionPane.showMessageDialog(null, "用鼠标点击选择要分割的区域", "提示", JOptionPane.WARNING_MESSAGE);
			return;
		}
		InputsplitDlg dlg = new InputsplitDlg(); // 选择分割方式
		dlg.pack();
		dlg.setVisible(true);
		// If the dialog is not confirmed, the method returns and nothing is split.
		if (!dlg.isOk()) {
			return;
		}
		// 执行分割
		int splitdirection;
		// The dialog's direction value 0 becomes 1, and any other value becomes 0. Split types 0
		// and 1 pass through unchanged, and any other value becomes 2.
		if (dlg.getSplitdirection() == 0) {
			splitdirection = 1;
		} else {
			splitdirection = 0;
		}
		int splittype;
		if (dlg.getSplittype() == 0) {
			splittype = 0;
		} else if (dlg.getSplittype() == 1) {
			splittype = 1;
		} else {
			splittype = 2;
		}
		selectedrect.doSplit(splitdirection, splittype, dlg.getSplitpos());
		repaint(); // 强制重画
	}

	/**
	 * 在当前选中的矩形中删除指定的分割条
	 */
	public void delSplit() {
		SplitableRect selectedrect = rootRect.getSelectedrect();
		if (selectedrect == null) {
			JOptionPane.showMessageDialog(null, "用鼠标点击选择要取消分割的区域", "提示", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// A region with no parent, such as the root, cannot be removed, so nothing happens.
		// Otherwise the parent removes the selected child's split.
		if (selectedrect.getParent() != null) {
			selectedrect.getParent().removeSplit(selectedrect);
			repaint();
		}

	}
}
