/*
 * Lays out a design surface as a binary tree of rectangles. Each node is either a leaf that may
 * hold one component (plus, for a multi-tab component, its tab components) or is cut by a bar into
 * exactly two children. Geometry flows downward: setBounds stores a node's rectangle, and once
 * both children exist calcChildbounds turns splitPos into a pixel coordinate and hands each child
 * its share through their own setBounds. Painting, hit testing, selection, name searches,
 * visibility and layout are recursive walks visiting children[0] before children[1]. The split
 * setters only store values, so setBounds or resetSplitpos must run before child bounds change.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.component.ComptitleBar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public class SplitableRect {
	/**
	 * Position and size of this node; all nodes share one coordinate space, since children are
	 * placed from the parent's left and top rather than from zero.
	 */
	int left;

	int top;

	int width;

	int height;

	/**
	 * Gap left between the two children; the cached bar rectangle is one pixel thicker than this.
	 */
	int splitBarWidth = 4;// 分隔条的宽度

	public static final int HORIZONTAL_BAR = 0;// 水平分隔条

	public static final int VERTICAL_BAR = 1;// 垂直分隔条

	/**
	 * With VERTICAL_BAR the cut runs along y, giving a top child and a bottom child; with
	 * HORIZONTAL_BAR it runs along x, giving a left child and a right child.
	 */
	int splitDirection = VERTICAL_BAR;// 分割条的方向（垂直分割条或水平分割条）

	public static final int SPLITPOS_RELATIVE = 0;// 分隔位置为相对位置

	public static final int SPLITPOS_ABSOLUTE_LEFTOP = 1;// 从左边或从上边计算的绝对位置

	public static final int SPLITPOS_ABSOLUTE_RIGHTBOTTOM = 2;// 从右边或从下边计算的绝对位置

	int splitPosType = SPLITPOS_RELATIVE;// 分隔位置类型

	boolean splitMoveable = true;// 分隔条是否可以调整

	/**
	 * A fraction of the height or width when splitPosType is SPLITPOS_RELATIVE, otherwise a pixel
	 * distance from the top/left or the bottom/right edge.
	 */
	double splitPos = 0.5f;// 分割条位置（相对位置或绝对位置）

	/**
	 * Within this class it only serves as a leaf's minimum width and height in getMinimumsize.
	 */
	int minSplitDistance = 30;// 分割窗口最小距离

	SplitableRect parent;

	/**
	 * Both slots stay null until doSplit fills them.
	 */
	SplitableRect[] children = new SplitableRect[2];

	/**
	 * Tells every recursive walk whether to descend into children.
	 */
	boolean splited = false;

	/**
	 * Rewritten in place by applyHorizontalSplit and applyVerticalSplit and handed out as-is by
	 * getSplitbarrect, so holders of it see later updates.
	 */
	Rectangle splitBarRect = new Rectangle();// 用于缓存分割条矩形

	boolean selected = false;

	Color selectedColor = Color.BLUE;

	Color unselectedColor = new Color(155, 155, 155);

	/**
	 * Component shown in this leaf; for a multi-tab component, tabComps lists its tab components,
	 * and TabTitleSyncListener treats each one's index there as its tab index.
	 */
	ISppaneComponent comp = null;

	Vector<ISppaneComponent> tabComps = new Vector<ISppaneComponent>();// 多标签对象

	/**
	 * When false, paint and paintSplitbar skip this node and its whole subtree.
	 */
	boolean visible = true;// 本矩形是否可见

	/**
	 * Children are created only if missing, so calling this on an already split node just replaces
	 * the settings and recomputes bounds. On a first split the node is left with no component of
	 * its own and an empty tab list, and child 1 starts empty.
	 */
	public void doSplit(int splitdir, int splitpostype, double splitpos) {
		this.splitDirection = splitdir;
		this.splitPosType = splitpostype;
		this.splitPos = splitpos;
		splited = true;
		// 分割后，分割组数为2
		if (children[0] == null) {
			children[0] = new SplitableRect();
			children[0].setParent(this);
			if (comp != null) {
				// 原子窗口自带的元件，移至第一个左/上子元件窗口中
				children[0].setComp(comp);
				for (ISppaneComponent tabcomp : tabComps)
					children[0].addTabcomp(tabcomp);
				tabComps = new Vector<ISppaneComponent>();
				comp = null;
			}
		}
		if (children[1] == null) {
			children[1] = new SplitableRect();
			children[1].setParent(this);
		}
		// Without this the new children keep zero bounds until the next setBounds.
		calcChildbounds();
	}
	public boolean isSplited() {
		return splited;
	}

	/**
	 * Children are resized only when both exist, so a leaf just stores its rectangle and the
	 * recursion stops there.
	 */
	public void setBounds(int x, int y, int width, int height) {
		this.left = x;
		this.top = y;
		this.width = width;
		this.height = height;
		if (this.children[0] != null && this.children[1] != null)
			calcChildbounds();
	}

	/**
	 * Converts splitPos to the coordinate of the bar's centre, rounded to the nearest pixel.
	 * Example: top 0, height 400, relative 0.5 on a vertical-bar split gives 0 +
	 * (int)(400*0.5+0.5) = 200. With SPLITPOS_ABSOLUTE_RIGHTBOTTOM, width 640 and splitPos 100 on
	 * a horizontal-bar split, the cut lands at left + 540. An unknown splitPosType leaves the
	 * children untouched.
	 */
	protected void calcChildbounds() {
		// 计算孩子元素的Bounds
		int i = 0;
		switch (splitPosType) {
		case SPLITPOS_RELATIVE:// 相对位置时的分割方法
			if (splitDirection == VERTICAL_BAR) {// 垂直分割条,对应页面设计时水平分割
				applyHorizontalSplit((top + (int) (this.height * this.splitPos + 0.5)));
			} else {// 水平分割条,对应页面设计时垂直分割
				applyVerticalSplit((left + (int) (this.width * this.splitPos + 0.5)));
			}
			break;
		case SPLITPOS_ABSOLUTE_LEFTOP:// 从左边或从上边计算的绝对位置
			if (splitDirection == VERTICAL_BAR) {// 垂直分割条,对应页面设计时水平分割
				applyHorizontalSplit((top + (int) (this.splitPos + 0.5)));
			} else {// 水平分割条,对应页面设计时垂直分割
				applyVerticalSplit((left + (int) (this.splitPos + 0.5)));
			}
			break;
		case SPLITPOS_ABSOLUTE_RIGHTBOTTOM: // 从右边或从下边计算的绝对位置
			if (splitDirection == VERTICAL_BAR) {// 垂直分割条,对应页面设计时水平分割
				applyHorizontalSplit((top + (int) (this.height - this.splitPos + 0.5)));
			} else {// 水平分割条,对应页面设计时垂直分割
				applyVerticalSplit((left + (int) (this.width - this.splitPos + 0.5)));
			}
			break;
		}
	}

	public Rectangle getSplitbarrect() {
		return splitBarRect;
	}

	/**
	 * Continuing the example at i = 200 with bar width 4: child 0 gets height 200 - 2 - 0 = 198,
	 * child 1 starts at y 202 with height 0 + 400 - 200 - 2 = 198, and the bar rectangle starts at
	 * y 198 with height 5, covering the gap plus the first row of child 1.
	 */
	private void applyHorizontalSplit(int i) {
		// 在纵坐标i处上下分割
		children[0].setBounds(this.left, this.top, this.width, (i - splitBarWidth
				/ 2 - this.top));
		children[1].setBounds(this.left, (i + splitBarWidth / 2),
				this.width, (this.top + this.height - i - splitBarWidth / 2));
		splitBarRect.x = this.left;
		splitBarRect.y = i - splitBarWidth / 2;
		splitBarRect.width = this.width;
		splitBarRect.height = splitBarWidth + 1;
	}

	/**
	 * Same layout along x: with left 0, width 640 and i 540, child 0 is 538 wide and child 1
	 * starts at x 542 with width 98.
	 */
	private void applyVerticalSplit(int i) {
		// 在横坐标i处左右分割
		children[0].setBounds(this.left, this.top, (i - splitBarWidth / 2
				- this.left), this.height);
		children[1].setBounds((i + splitBarWidth / 2), this.top, (this.left
				+ this.width - i - splitBarWidth / 2), this.height);

		splitBarRect.x = i - splitBarWidth / 2;
		splitBarRect.y = this.top;
		splitBarRect.width = splitBarWidth + 1;
		splitBarRect.height = this.height;

	}

	/**
	 * Returns a new Rectangle on each call, unlike getSplitbarrect, so changing it does not move
	 * the node.
	 */
	public Rectangle getRectangle() {
		return new Rectangle(left, top, width, height);
	}

	Color fillColor = new Color(233, 233, 233);

	/**
	 * The border is drawn at width-1 and height-1 so it stays inside the node; a split node then
	 * lets its children paint over its area, while a leaf is filled one pixel inside its border.
	 */
	public void paint(Graphics2D g2) {
		if (!visible)
			return;
		g2.setStroke(new BasicStroke(0.1f));
		if (isSelected())
			g2.setColor(selectedColor);
		else
			g2.setColor(unselectedColor);
		// 画矩形的线框
		g2.drawRect(left, top, this.width - 1, this.height - 1);

		if (isSplited()) {
			// 有分隔，画子元素
			for (int i = 0; i < 2; i++) {
				children[i].paint(g2);
			}
		} else {
			// 填充底色
			g2.setColor(fillColor);
			g2.fillRect(left + 1, top + 1, width - 2, height - 2);
		}
	}

	/**
	 * 按指定的分割参数，将指定索引的子窗格分隔为两个子窗格
	 * 
	 * @param childindex
	 * @param splitdir
	 * @param splitpostype
	 * @param splitpos
	 */
	public void splitChild(int childindex, int splitdir, int splitpostype,
			double splitpos) {
		// childindex must be 0 or 1 and that child must exist, since neither is checked before the
		// call.
		children[childindex].doSplit(splitdir, splitpostype, splitpos);
	}

	/**
	 * The bar rectangle is only consulted on a split node, so a leaf always reports false.
	 */
	public boolean isMouseoverBar(Point p) {
		if (!isSplited())
			return false;
		return splitBarRect.contains(p);
	}

	/**
	 * Returns the deepest hit: children are tried first, then this node's bar, then its own
	 * rectangle, and otherwise a TYPE_NOTHIT result. With the default bar width the bar rectangle
	 * overlaps the first row of child 1, and points on that row go to child 1, not the bar.
	 */
	public SelectedObject onMouseover(Point p) {
		// 移动画面时，选择分格的处理
		// 先看孩子
		SelectedObject rs;
		if (this.isSplited()) {
			for (int i = 0; i < 2; i++) {
				if (children[i] == null)
					continue;
				rs = children[i].onMouseover(p);
				if (rs.selecttype != SelectedObject.TYPE_NOTHIT)
					return rs;
			}
		}
		// 看分隔条
		if (this.isMouseoverBar(p)) {
			rs = new SelectedObject();
			rs.selecttype = SelectedObject.TYPE_SPLITBAR;
			rs.selectedrect = this;
			return rs;
		}
		// 看自己是不是命中
		if (new Rectangle(this.left, this.top, this.width, this.height)
				.contains(p)) {
			rs = new SelectedObject();
			rs.selecttype = SelectedObject.TYPE_RECT;
			rs.selectedrect = this;
			return rs;
		}
		// 什么也没有命中
		rs = new SelectedObject();
		rs.selecttype = SelectedObject.TYPE_NOTHIT;
		return rs;
	}

	// getters and seters

	public int getSplitdirection() {
		return splitDirection;
	}

	public void setSplitdirection(int d) {
		splitDirection = d;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Clears this node and its whole subtree.
	 */
	public void clearSelected() {
		// 设置某个分隔窗口本身和孩子，都清除选择状态
		this.selected = false;
		for (int i = 0; this.isSplited() && i < 2; i++) {
			children[i].clearSelected();
		}
	}

	public int getMinsplitdistance() {
		return minSplitDistance;
	}

	public void setMinsplitdistance(int minsplitdistance) {
		this.minSplitDistance = minsplitdistance;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * 递归检索被选中的窗口
	 */
	public SplitableRect getSelectedrect() {
		// Pre-order search, so a selected ancestor is returned before any selected descendant.
		if (this.isSelected())
			return this;
		for (int i = 0; this.isSplited() && i < 2; i++) {
			if (children[i] == null)
				continue;
			SplitableRect sp = children[i].getSelectedrect();
			if (sp != null)
				return sp;
		}
		return null;
	}

	public SplitableRect getParent() {
		return parent;
	}

	public void setParent(SplitableRect parent) {
		this.parent = parent;
	}

	/**
	 * Collapses this node onto the surviving child: when removechild is child 0 the node takes
	 * over child 1's state, and the reverse for child 1, so it becomes a leaf or a split node
	 * exactly as that child was. Any other argument changes nothing beyond re-parenting. The loop
	 * re-points the adopted children at this node, since they still name the surviving child as
	 * parent.
	 */
	public void removeSplit(SplitableRect removechild) {
		if (removechild != null && removechild == this.children[0]) {
			copyFrom(this.children[1], this);
		} else if (removechild != null && removechild == this.children[1]) {
			copyFrom(this.children[0], this);
		}
		// 置所有元素的父对象
		for (int i = 0; children != null && i < children.length; i++) {
			if (children[i] == null)
				continue;
			children[i].setParent(this);
		}
	}

	/**
	 * Copies fields by reference, so source and target share the children array, bar rectangle and
	 * tab vector afterwards. The target keeps its own parent, selected, visible and color fields,
	 * and takes the source's bounds, which stay the smaller child rectangle until setBounds runs
	 * again.
	 */
	private void copyFrom(SplitableRect source, SplitableRect target) {
		target.children = source.children;
		target.height = source.height;
		target.left = source.left;
		target.minSplitDistance = source.minSplitDistance;
		target.splited = source.splited;
		target.splitBarRect = source.splitBarRect;
		target.splitBarWidth = source.splitBarWidth;
		target.splitDirection = source.splitDirection;
		target.splitMoveable = source.splitMoveable;
		target.comp = source.comp;
		target.splitPos = source.splitPos;
		target.splitPosType = source.splitPosType;
		target.tabComps = source.tabComps;
		target.top = source.top;
		target.width = source.width;
		
	}

	public int getSplitbarwidth() {
		return splitBarWidth;
	}

	public double getSplitpos() {
		return splitPos;
	}

	public int getSplitpostype() {
		return splitPosType;
	}

	/**
	 * realpos is the bar's distance from this node's top or left edge, not an absolute coordinate;
	 * it is stored in the form splitPosType expects and bounds are recomputed. Example on a
	 * vertical-bar split with height 400 and realpos 100: relative stores 0.25, top-based stores
	 * 100, bottom-based stores 300, and calcChildbounds maps each back to top + 100.
	 */
	public void resetSplitpos(double realpos) {
		if (splitPosType == SPLITPOS_RELATIVE) {
			// 相对分割，参数是真实位置，换算成相对于高/宽的比例
			if (splitDirection == VERTICAL_BAR) {
				splitPos = realpos / height;
			} else {
				splitPos = realpos / width;
			}
		} else if (splitPosType == SPLITPOS_ABSOLUTE_LEFTOP) {
			// 绝对分割（从上边或左边），参数是距左上边的距离
			if (splitDirection == VERTICAL_BAR) {
				splitPos = realpos;
			} else {
				splitPos = realpos;
			}
		} else {
			// 绝对分割（从下边或右边），换算成距右下边的距离
			if (splitDirection == VERTICAL_BAR) {
				splitPos = height - realpos;
			} else {
				splitPos = width - realpos;
			}
		}
		calcChildbounds();
	}

	public ISppaneComponent getComp() {
		return comp;
	}

	/**
	 * A new TabTitleSyncListener is registered on each call; it only acts if this component also
	 * appears in this node's tabComps.
	 */
	public void setComp(ISppaneComponent comp) {
		this.comp = comp;
		if (comp != null) {
			comp
					.addComplistener(new TabTitleSyncListener(
							comp));
		}
	}

	/**
	 * 该类用于处理多标签中的子标签发生改变时，需要把子标签页中的标题改变为该组件的最新标题
	 * 
	 */
	class TabTitleSyncListener implements IComplistener {
		ISppaneComponent component;

		public TabTitleSyncListener(ISppaneComponent component) {
			this.component = component;
		}

		@Override
		public int compEvent(CompEventDefine event) {
			if (event.getEventname().equals("元件标题变化")) {
				int i = 0;
				for (ISppaneComponent tempcomp : tabComps) {
					if (tempcomp == this.component) {
						final JTabbedPane editcomp = (JTabbedPane) SplitableRect.this
								.getComp().getEditcomp();
						if (i < editcomp.getTabCount())
							editcomp.setTitleAt(i, component.getTitle());
					}
					i++;
				}
				return 0;
			}
			return 0;
		}
	}

	/**
	 * Gives an empty string rather than null for a node with no component.
	 */
	public String getCompname() {
		// 返回Component的名称
		if (comp != null)
			return comp.getCompname();
		else
			return "";
	}

	/**
	 * 整理children中每一个可以显示的组件，一般在窗口分割后，才需要此操作
	 * 
	 * @param parent
	 */
	public void layoutContainer(Container parent) {
		// Places this node's component over its rectangle, then recurses. A component that is not
		// multi-tab and has a title bar gets the bar across the top and its edit component below:
		// with top 0, height 300 and a 20-pixel bar, the edit component starts at y 20 with height
		// 280. A multi-tab component's title bar is shrunk to zero size and its edit component
		// takes the whole rectangle; with no title bar the offset stays 0.
		if (comp != null && comp.getEditcomp() != null) {
			// TODO 是否需要把CompTitleBar合并，放有这里面，待构思

			// 标题栏占用的高度
			int i=0;
			ComptitleBar titlebar = getComp().getTitlebar();
			int barheight = 20;
			if (titlebar != null)
				barheight = titlebar.getBarheight();
			if (getComp().getComptype().equals("多标签页")) {
				// 多标签页不显示标题栏
				i = 0;
				if (titlebar != null)
					titlebar.setBounds(0, 0, 0, 0);
			} else if (titlebar != null) {
				titlebar.setBounds(left, top, width, barheight);
				titlebar.validate();
				i = barheight;
			}
			comp.getEditcomp().setBounds(left, top + i, width, height - i);
		}

		// 处理孩子
		if (!isSplited())
			return;
		for (int i = 0; i < 2; i++) {
			if (children[i] != null)
				children[i].layoutContainer(parent);
		}
	}

	/**
	 * A leaf needs minSplitDistance in both directions; a split node adds both children plus the
	 * bar along the cut and takes the larger child across it. Example: two default leaves under a
	 * vertical-bar split need 30 wide and 30 + 4 + 30 = 64 high.
	 */
	public Dimension getMinimumsize() {
		// 从孩子中递归计算本分格窗口在正常大小状态时的最小需求空间（按分隔条的调整，子元素位置都能调整得过来）
		Dimension minsize = new Dimension();
		if (!isSplited()) {
			// 未分割，应该的最小尺寸
			minsize.width = minSplitDistance;
			minsize.height = minSplitDistance;
		} else {
			// 已经分割，从孩子中递归计算
			Dimension cs1 = children[0].getMinimumsize();
			Dimension cs2 = children[1].getMinimumsize();
			if (splitDirection == VERTICAL_BAR) {
				// 水平分格
				minsize.width = Math.max(cs1.width, cs2.width);
				minsize.height = cs1.height + splitBarWidth + cs2.height;
			} else {
				minsize.width = cs1.width + splitBarWidth + cs2.width;
				minsize.height = Math.max(cs1.height, cs2.height);
			}
		}
		return minsize;
	}

	public SplitableRect getChild(int index) {
		return this.children[index];
	}

	/**
	 * Draws the bar as a white half and a light-gray half across its thickness, restores the
	 * previous color, then recurses so nested bars are drawn too. With the default bar thickness
	 * of 5 each half is 2 pixels, so the last row is not filled.
	 */
	public void paintSplitbar(Graphics2D g) {
		// 为分格条画上图形，一定要在画其他窗口装饰和元件后，才画这个分隔条。
		if (!isSplited() || !isVisible())
			return;
		// 画分隔线
		Color c = g.getColor();
		if (splitDirection == VERTICAL_BAR) {
			g.setColor(Color.white);
			g.fillRect(splitBarRect.x, splitBarRect.y, splitBarRect.width,
					splitBarRect.height / 2);
			g.setColor(Color.lightGray);
			g.fillRect(splitBarRect.x, splitBarRect.y + splitBarRect.height / 2,
					splitBarRect.width, splitBarRect.height / 2);
		} else {
			g.setColor(Color.white);
			g.fillRect(splitBarRect.x, splitBarRect.y, splitBarRect.width / 2,
					splitBarRect.height);
			g.setColor(Color.lightGray);
			g.fillRect(splitBarRect.x + splitBarRect.width / 2, splitBarRect.y,
					splitBarRect.width / 2, splitBarRect.height);
		}
		g.setColor(c);
		for (int i = 0; i < 2; i++) {
			if (children[i] != null)
				children[i].paintSplitbar(g);
		}
	}

	public void setSplitbarwidth(int splitbarwidth) {
		this.splitBarWidth = splitbarwidth;
	}

	/**
	 * Marks as selected the first node, in pre-order, whose component's edit component is the
	 * given one, and returns it, or null. Tab components are not compared, and other nodes'
	 * selection is left as it was.
	 */
	public SplitableRect selectComp(JComponent editcomp) {
		if (this.comp != null && editcomp == comp.getEditcomp()) {
			this.setSelected(true);
			return this;
		}
		if (isSplited()) {
			for (int i = 0; i < this.children.length; i++) {
				SplitableRect sp = children[i].selectComp(editcomp);
				if (sp != null)
					return sp;
			}
			return null;
		} else {
			return null;
		}
	}

	public void removeComponent() {
		this.comp = null;
	}

	/**
	 * Returns the first component with the given name in pre-order. For a multi-tab node only its
	 * tab components are compared, never the container itself.
	 */
	public ISppaneComponent searchCompbyname(String compname) {
		// 多标签页
		if (this.comp != null) {
			// This tests the comp type against the multi-tab label, as layoutContainer and
			// allComps do.
			if (comp.getComptype().equals("多标签页")) {
				// 多标签区域
				for (ISppaneComponent tabcomp : this.tabComps) {
					if (tabcomp.getCompname().equals(compname))
						return tabcomp;
				}
			} else {
				if (comp.getCompname().equals(compname))
					return this.comp;
			}
		}
		if (isSplited()) {
			ISppaneComponent spc;
			for (int i = 0; i < 2; i++) {
				spc = children[i].searchCompbyname(compname);
				if (spc != null)
					return spc;
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Same search, but returns the node that holds the match, so a tab component's name yields its
	 * multi-tab node.
	 */
	public SplitableRect searchSplitablerectByname(String compname) {
		if (this.comp != null) {
			if (comp.getComptype().equals("多标签页")) {
				// 多标签区域

				for (ISppaneComponent tabcomp : this.tabComps) {
					if (tabcomp.getCompname().equals(compname))
						// 多标签区域中找到了，返回自己
						return this;
				}
			} else {
				// 普通元件
				if (comp.getCompname().equals(compname))
					return this;
			}
		}
		if (isSplited()) {
			SplitableRect rs;
			for (int i = 0; i < 2; i++) {
				rs = children[i].searchSplitablerectByname(compname);
				if (rs != null)
					return rs;
			}
			return null;
		} else {
			return null;

		}
	}

	/**
	 * 添加一个多标签组件的子标签
	 * 
	 * @param comp
	 */
	public void addTabcomp(ISppaneComponent comp) {
		// Each tab gets its own listener, so its title changes reach the tab at its index in this
		// node.
		tabComps.add(comp);
		// 子标签的标题发生改变时，同步多标签页中的标题
		comp.addComplistener(new TabTitleSyncListener(comp));
	}

	/**
	 * 删除一个多标签组件中的子标签
	 * 
	 * @param comp
	 */
	public void removeTabcomp(ISppaneComponent comp) {
		// Removing a tab shifts every later tab down one index in tabComps, which
		// TabTitleSyncListener uses as the tab position.
		this.tabComps.remove(comp);
	}

	public void removeTabcomp(int index) {
		this.tabComps.remove(index);
	}

	/**
	 * Appends into the caller's vector in pre-order; a multi-tab node contributes its tab
	 * components in place of the container.
	 */
	public void allComps(Vector<ISppaneComponent> comps) {
		// 添加当前所有的组件（包括多标签页中的子组件）
		if (this.getComp() != null) {
			if (this.getComp().getComptype().equals("多标签页")) {
				comps.addAll(tabComps);
			} else {
				comps.add(this.getComp());
			}
		}
		if (!isSplited())
			return;
		for (int i = 0; i < 2; i++) {
			this.children[i].allComps(comps);
		}
	}

	public boolean isSplitmoveable() {
		return splitMoveable;
	}

	public void setSplitmoveable(boolean splitmoveable) {
		this.splitMoveable = splitmoveable;
	}

	public void setSplitpostype(int splitpostype) {
		this.splitPosType = splitpostype;
	}

	public void setSplitpos(double splitpos) {
		this.splitPos = splitpos;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setChild(SplitableRect[] child) {
		this.children = child;
	}

	public void setSplited(boolean splited) {
		this.splited = splited;
	}

	public void setSplitbarrect(Rectangle splitbarrect) {
		this.splitBarRect = splitbarrect;
	}

	public Vector<ISppaneComponent> getTabcomps() {
		return tabComps;
	}

	public void setTabcomps(Vector<ISppaneComponent> tabcomps) {
		this.tabComps = tabcomps;
	}

	/**
	 * Pushes the flag to this node's component and down the subtree, so hiding a node hides every
	 * component beneath it.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		if (comp != null)
			comp.setVisible(visible);
		if (isSplited()) {
			if (children[0] != null)
				children[0].setVisible(visible);
			if (children[1] != null)
				children[1].setVisible(visible);
		}
	}

	public boolean isVisible() {
		return visible;
	}

}
