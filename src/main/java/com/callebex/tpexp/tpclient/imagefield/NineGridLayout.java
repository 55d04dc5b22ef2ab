/*
 * Places up to nine components in a three-by-three grid of named slots, one component per slot.
 * Adding another component under the same name replaces the one held there. layoutContainer builds
 * two shared columns and two fixed rows from preferred sizes. The west column is as wide as the
 * widest west-side component and the east column likewise. The north and south rows are as tall as
 * the tallest component in each. The middle row takes the remaining height, and the middle cell of
 * each row stretches to the remaining width. minimumLayoutSize and preferredLayoutSize add up cell
 * widths per row and row heights, with gaps and insets. All entry points synchronize on the AWT
 * tree lock.
 */
package com.callebex.tpexp.tpclient.imagefield;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * Lays out a container in nine regions: the four corners, the four
 * sides and the center. Each region may contain at most one component.
 */

public class NineGridLayout implements LayoutManager2 {

	public static final String NORTH = "North";
	public static final String SOUTH = "South";
	public static final String EAST = "East";
	public static final String WEST = "West";
	public static final String CENTER = "Center";	
	public static final String WEST_NORTH = "westnorth";
	public static final String EAST_NORTH = "eastnorth";
	public static final String WEST_SOUTH = "westsouth";
	public static final String EAST_SOUTH = "eastsouth";

	/**
	 * hgap is left after a west cell and before an east cell in each row. vgap is left between
	 * rows that are present.
	 */
	int hgap;
	int vgap;

	/**
	 * Each field holds the component for one slot; null means the slot is empty.
	 */
	Component northComponent;
	Component westComponent;
	Component eastComponent;
	Component southComponent;
	Component centerComponent;
	
	Component westNorthComponent;
	Component eastNorthComponent;
	Component westSouthComponent;
	Component eastSouthComponent;
	
	public NineGridLayout() {
		this(0, 0);
	}

	public NineGridLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public int getHgap() {
		return hgap;
	}

	public void setHgap(int hgap) {
		this.hgap = hgap;
	}

	public int getVgap() {
		return vgap;
	}

	public void setVgap(int vgap) {
		this.vgap = vgap;
	}

	/**
	 * LayoutManager2 entry point. It accepts only a String or null as the constraint and throws
	 * IllegalArgumentException for any other type.
	 */
	public void addLayoutComponent(Component comp, Object constraints) {
		synchronized (comp.getTreeLock()) {

			if ((constraints == null) || (constraints instanceof String)) {
				addLayoutComponent((String) constraints, comp);
			} else {
				throw new IllegalArgumentException(
						"cannot add to layout: constraint must be a string (or null)");
			}

		}
	}

	public void addLayoutComponent(String name, Component comp) {
		synchronized (comp.getTreeLock()) {
			// A null name means the center slot, so a component added without a constraint goes to
			// the middle.
			if (name == null) {
				name = CENTER;
			}
			// Names are matched with case-sensitive equals. The side names are capitalised, while
			// the corner names are all lower case.
			if (CENTER.equals(name)) {
				centerComponent = comp;
			} else if (NORTH.equals(name)) {
				northComponent = comp;
			} else if (SOUTH.equals(name)) {
				southComponent = comp;
			} else if (EAST.equals(name)) {
				eastComponent = comp;
			} else if (WEST.equals(name)) {
				westComponent = comp;
			} else if (EAST_NORTH.equals(name)) {
				eastNorthComponent = comp;
			} else if (WEST_NORTH.equals(name)) {
				westNorthComponent = comp;
			} else if (EAST_SOUTH.equals(name)) {
				eastSouthComponent = comp;
			} else if (WEST_SOUTH.equals(name)) {
				westSouthComponent = comp;
			} else {
				throw new IllegalArgumentException(
						"cannot add to layout: unknown constraint: " + name);
			}
		}
	}

	/**
	 * Null or unknown constraints throw instead of returning null, because CENTER.equals(null) is
	 * false and the chain falls through to the else.
	 */
	public Component getLayoutComponent(Object constraints) {
		if (CENTER.equals(constraints)) {
			return centerComponent;
		} else if (NORTH.equals(constraints)) {
			return northComponent;
		} else if (SOUTH.equals(constraints)) {
			return southComponent;
		} else if (WEST.equals(constraints)) {
			return westComponent;
		} else if (EAST.equals(constraints)) {
			return eastComponent;
		} else if (EAST_NORTH.equals(constraints)) {
			return eastNorthComponent;
		} else if (WEST_NORTH.equals(constraints)) {
			return westNorthComponent;
		} else if (EAST_SOUTH.equals(constraints)) {
			return eastSouthComponent;
		} else if (WEST_SOUTH.equals(constraints)) {
			return westSouthComponent;
		} else {
			throw new IllegalArgumentException(
					"cannot get component: unknown constraint: " + constraints);
		}
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	/**
	 * No sizes are cached between calls, so there is nothing to reset.
	 */
	public void invalidateLayout(Container target) {
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int top = insets.top;
			// bottom and right are the coordinates of the inner edges, not sizes, so the available
			// height is bottom - top.
			int bottom = target.getSize().height - (insets.bottom);
			int left = insets.left;
			int right = target.getSize().width - (insets.right);
			//北部
			int northHeight = 0, southHeight = 0;
			int westWidth = 0, eastWidth = 0;
			
			// Row heights and column widths are each the max over their three cells. For example,
			// west-north 100x20, north 100x20 and east-north 50x20 give northHeight 20, westWidth
			// 100 and eastWidth 50.
			if (westNorthComponent != null) {
				northHeight = westNorthComponent.getPreferredSize().height;
				westWidth = westNorthComponent.getPreferredSize().width;
			}
			
			if (northComponent != null) {
				northHeight = Math.max(northHeight, northComponent.getPreferredSize().height);
			}
			
			if (eastNorthComponent != null) {
				northHeight = Math.max(northHeight, eastNorthComponent.getPreferredSize().height);
				eastWidth = eastNorthComponent.getPreferredSize().width;
			}
			
			if (westSouthComponent != null) {
				southHeight = westSouthComponent.getPreferredSize().height;
				westWidth = Math.max(westSouthComponent.getPreferredSize().width, westWidth);
			}
			
			if (southComponent != null) {
				southHeight = Math.max(southHeight, southComponent.getPreferredSize().height);
			}
			
			if (eastSouthComponent != null) {
				southHeight = Math.max(southHeight, eastSouthComponent.getPreferredSize().height);
				eastWidth = Math.max(eastSouthComponent.getPreferredSize().width, eastWidth);
			}

			if (westComponent != null) {
				westWidth = Math.max(westComponent.getPreferredSize().width, westWidth);
			}
			
			if (eastComponent != null) {
				eastWidth = Math.max(eastComponent.getPreferredSize().width, eastWidth);
			}
			//中部
			int centerHeight = 0;
			// A middle row exists only if west, center or east is present. When it does, it gets
			// all the height the north and south rows leave.
			if (westComponent != null || centerComponent != null || eastComponent != null) {
				centerHeight = bottom - top - northHeight - southHeight;
			}
			//布局工作
			int x = left;
			int y = top;
			
			int topRowWidth = 0, topRowGaps = 0;
			// When centerHeight is zero, the north row grows to fill everything above the south
			// row.
			if (centerHeight == 0) {
				//没有中部,北部的高度变大
				northHeight = bottom - top - southHeight;
			}
			
			// Example with width 400, no insets and hgap 0: west-north is placed at x 0 with width
			// 100. East-north goes at x 350 with width 50. North starts at x 100 with width 400 -
			// 150 = 250.
			if (westNorthComponent != null) {
				westNorthComponent.setSize(westWidth, northHeight);
				westNorthComponent.setBounds(x, y, westWidth, northHeight);
				x += westWidth + hgap;
				topRowWidth += westWidth;
				topRowGaps += hgap;
			}
			if (eastNorthComponent != null) {
				eastNorthComponent.setSize(eastWidth, northHeight);
				// East cells are anchored to the right edge and do not use the running x.
				eastNorthComponent.setBounds(right - eastWidth, y, eastWidth, northHeight);
				topRowWidth += eastWidth;
				topRowGaps += hgap;
			}
			if (northComponent != null) {
				// The north cell gets the row width minus both corner columns and one hgap for
				// each corner that is present.
				northComponent.setSize(right - left - topRowWidth - topRowGaps, northHeight);
				northComponent.setBounds(x, y, right - left - topRowWidth - topRowGaps, northHeight);
			}
			
			x = left;
			y = top + northHeight;
			// vgap is added below the north row only when that row has height.
			if (northHeight > 0) {
				y += vgap;
			}
			int middleRowWidth = 0, middleRowGaps = 0;
			// Example: height 100, north 20, south 20, vgap 5. centerHeight starts at 60 and drops
			// to 50. The middle row starts at y 25 and the south row at y 80.
			if (northHeight > 0 && centerHeight != 0) {
				// The middle row, if there is one, loses one vgap for each neighbouring row that is
				// present.
				centerHeight -= vgap;
			}
			if (southHeight > 0 && centerHeight != 0) {
				centerHeight -= vgap;
			}
			if (westComponent != null) {
				westComponent.setSize(westWidth, northHeight);
				// setBounds runs after setSize and fixes the final height, so the cell spans
				// centerHeight.
				westComponent.setBounds(x, y, westWidth, centerHeight);
				x += westWidth + hgap;
				middleRowWidth += westWidth;
				middleRowGaps += hgap;
				
			}
			if (eastComponent != null) {
				eastComponent.setSize(eastWidth, northHeight);
				eastComponent.setBounds(right - eastWidth, y, eastWidth, centerHeight);
				middleRowWidth += eastWidth;
				middleRowGaps += hgap;
			}
			if (centerComponent != null) {
				centerComponent.setSize(right - left - middleRowWidth - middleRowGaps, centerHeight);
				centerComponent.setBounds(x, y, right - left - middleRowWidth - middleRowGaps, centerHeight);
			}
			
			x = left;
			// The south row begins after the middle row and its gap. Its height is whatever
			// remains down to bottom, so it absorbs any leftover space.
			y += centerHeight;
			if (centerHeight > 0) {
				y += vgap;
			}
			int bottomRowWidth = 0, bottomRowGaps = 0;
			if (westSouthComponent != null) {
				westSouthComponent.setSize(westWidth, bottom - y);
				westSouthComponent.setBounds(x, y, westWidth, bottom - y);
				x += westWidth + hgap;
				bottomRowWidth += westWidth;
				bottomRowGaps += hgap;
			}
			if (eastSouthComponent != null) {
				eastSouthComponent.setSize(eastWidth, bottom - y);
				eastSouthComponent.setBounds(right - eastWidth, y, eastWidth, bottom - y);
				bottomRowWidth += eastWidth;
				bottomRowGaps += hgap;
			}
			if (southComponent != null) {
				southComponent.setSize(right - left - bottomRowWidth - bottomRowGaps, bottom - y);
				southComponent.setBounds(x, y, right - left - bottomRowWidth - bottomRowGaps, bottom - y);
			}
		}
	}

	/**
	 * Widths are totalled per row and the widest row wins. In the top row, hgap follows west-north
	 * and north. In the middle and south rows, hgap follows every present cell. The height is the
	 * top row's max plus vgap and max height for each further row that has height. Insets are
	 * added last.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			Dimension dim = new Dimension(0, 0);

			//北部
			int maxHeight = 0;
			int maxWidth = 0;
			if (westNorthComponent != null) {
				dim.width += westNorthComponent.getMinimumSize().width;
				dim.width += hgap;
				maxHeight = westNorthComponent.getMinimumSize().height;
			}
			if (northComponent != null) {
				dim.width += northComponent.getMinimumSize().width;
				dim.width += hgap;
				maxHeight = Math.max(maxHeight, northComponent.getMinimumSize().height);
			}
			if (eastNorthComponent != null) {
				dim.width += eastNorthComponent.getMinimumSize().width;
				maxHeight = Math.max(maxHeight, eastNorthComponent.getMinimumSize().height);
			}
			// The top row's height is added without a gap. vgap is added only in front of the
			// middle and south rows.
			dim.height += maxHeight;
			int maxDepth = 0;
			//中部
			if (westComponent != null) {
				maxWidth += westComponent.getMinimumSize().width + hgap;
				maxDepth = Math.max(westComponent.getMinimumSize().height,
						maxDepth);
			}
			if (centerComponent != null) {
				maxWidth += centerComponent.getMinimumSize().width + hgap;
				maxDepth = Math.max(centerComponent.getMinimumSize().height,
						maxDepth);
			}
			if (eastComponent != null) {
				maxWidth += eastComponent.getMinimumSize().width + hgap;
				maxDepth = Math.max(eastComponent.getMinimumSize().height,
						maxDepth);
			}
			dim.width = Math.max(maxWidth, dim.width);
			if (maxDepth > 0) {
				dim.height += vgap;
				dim.height += maxDepth;
			}
			
			//南部
			int maxSHeight = 0;
			maxWidth = 0;
			if (westSouthComponent != null) {
				maxWidth += westSouthComponent.getMinimumSize().width + hgap;
				maxSHeight = Math.max(westSouthComponent.getMinimumSize().height,
						maxSHeight);
			}
			if (southComponent != null) {
				maxWidth += southComponent.getMinimumSize().width + hgap;
				maxSHeight = Math.max(southComponent.getMinimumSize().height,
						maxSHeight);
			}
			if (eastSouthComponent != null) {
				maxWidth += eastSouthComponent.getMinimumSize().width + hgap;
				maxSHeight = Math.max(eastSouthComponent.getMinimumSize().height,
						maxSHeight);
			}
			dim.width = Math.max(maxWidth, dim.width);
			if (maxSHeight > 0) {
				dim.height += vgap;
				dim.height += maxSHeight;
			}
			
			//其它
			Insets insets = parent.getInsets();
			dim.width += insets.left + insets.right;
			dim.height += insets.top + insets.bottom;

			return dim;
		}
	}

	/**
	 * Same totals as minimumLayoutSize but using preferred sizes. Example with hgap 5: the top row
	 * is 100+5+100+5+50 = 260 wide. West 100 plus east 50 in the middle row give 100+5+50+5 = 160.
	 * The width is therefore 260.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			Dimension dim = new Dimension(0, 0);
			//北部
			int maxHeight = 0;
			int maxWidth = 0;
			if (westNorthComponent != null) {
				dim.width += westNorthComponent.getPreferredSize().width;
				dim.width += hgap;
				maxHeight = westNorthComponent.getPreferredSize().height;
			}
			if (northComponent != null) {
				dim.width += northComponent.getPreferredSize().width;
				dim.width += hgap;
				maxHeight = Math.max(maxHeight, northComponent.getPreferredSize().height);
			}
			if (eastNorthComponent != null) {
				dim.width += eastNorthComponent.getPreferredSize().width;
				maxHeight = Math.max(maxHeight, eastNorthComponent.getPreferredSize().height);
			}
			dim.height += maxHeight;
			//中部
			int maxDepth = 0;
			if (westComponent != null) {
				maxWidth += westComponent.getPreferredSize().width + hgap;
				maxDepth = Math.max(westComponent.getPreferredSize().height,
						maxDepth);
			}
			if (centerComponent != null) {
				maxWidth += centerComponent.getPreferredSize().width + hgap;
				maxDepth = Math.max(centerComponent.getPreferredSize().height,
						maxDepth);
			}
			if (eastComponent != null) {
				maxWidth += eastComponent.getPreferredSize().width + hgap;
				maxDepth = Math.max(eastComponent.getPreferredSize().height,
						maxDepth);
			}
			dim.width = Math.max(maxWidth, dim.width);
			if (maxDepth > 0) {
				dim.height += vgap;
				dim.height += maxDepth;
			}
			//南部
			int maxSHeight = 0;
			maxWidth = 0;
			if (westSouthComponent != null) {
				maxWidth += westSouthComponent.getPreferredSize().width + hgap;
				maxSHeight = Math.max(westSouthComponent.getPreferredSize().height,
						maxSHeight);
			}
			if (southComponent != null) {
				maxWidth += southComponent.getPreferredSize().width + hgap;
				maxSHeight = Math.max(southComponent.getPreferredSize().height,
						maxSHeight);
			}
			if (eastSouthComponent != null) {
				maxWidth += eastSouthComponent.getPreferredSize().width + hgap;
				maxSHeight = Math.max(eastSouthComponent.getPreferredSize().height,
						maxSHeight);
			}
			dim.width = Math.max(maxWidth, dim.width);
			if (maxSHeight > 0) {
				dim.height += vgap;
				dim.height += maxSHeight;
			}
			Insets insets = parent.getInsets();
			dim.width += insets.left + insets.right;
			dim.height += insets.top + insets.bottom;

			return dim;
		}
	}

	/**
	 * Matching is by identity. The first chain clears at most one side or center slot and the
	 * second at most one corner slot. A component held in no slot changes nothing.
	 */
	public void removeLayoutComponent(Component comp) {
		synchronized (comp.getTreeLock()) {
			if (comp == centerComponent) {
				centerComponent = null;
			} else if (comp == northComponent) {
				northComponent = null;
			} else if (comp == southComponent) {
				southComponent = null;
			} else if (comp == eastComponent) {
				eastComponent = null;
			} else if (comp == westComponent) {
				westComponent = null;
			}
			if (comp == eastNorthComponent) {
				eastNorthComponent = null;
			} else if (comp == westNorthComponent) {
				westNorthComponent = null;
			} else if (comp == eastSouthComponent) {
				eastSouthComponent = null;
			} else if (comp == westSouthComponent) {
				westSouthComponent = null;
			}
		}
	}

}
