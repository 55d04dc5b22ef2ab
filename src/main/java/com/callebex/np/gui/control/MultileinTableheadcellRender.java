/*
 * Renders a table header cell that always shows the fixed title and ignores the cell value. Each
 * call builds a new label. The label paints a vertical gradient background with border lines, then
 * its own UI draws the title as multiline text. setTitle changes the title that later calls show.
 */
package com.callebex.np.gui.control;

import com.callebex.ide.swing.JideSwingUtilities;
import com.callebex.np.gui.uimanager.UIProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicLabelUI;
import javax.swing.table.DefaultTableCellRenderer;

public class MultileinTableheadcellRender extends DefaultTableCellRenderer
{
  String title=null;
  public MultileinTableheadcellRender(String title)
  {
    this.title=title;
  }

  @Override
public Component getTableCellRendererComponent(JTable table, Object value,
      boolean arg2, boolean arg3, int row, int col)
  {
    // Each call returns a new label, so no painting state carries over between header cells.
    return new HeaderLabel(this.title);
  }

  class HeaderLabel extends JLabel
  {
    public HeaderLabel(String text)
    {
      super(text);
      this.setOpaque(false);
      this.setBorder(BorderFactory.createEmptyBorder());
    }

    @Override
public void updateUI()
    {
      // JLabel's constructor calls updateUI, so every HeaderLabel draws its text through
      // HeaderLabelUI instead of the basic single-line label painter.
      setUI(new HeaderLabelUI());
    }

    @Override
protected void paintComponent(Graphics g)
    {
      Rectangle r = getBounds();
      Point p1 = new Point(0, 0);
      Point p2 = new Point(0, r.height);
      Color c0 = UIProperties.getInstance().getColor("table.head.background.light");
      Color c1 = UIProperties.getInstance().getColor("table.head.background.gray");
      GradientPaint gp = new GradientPaint(p1, c0, p2, c1);
      Graphics2D g2 = (Graphics2D) g;
      g2.setPaint(gp);
      g2.fillRect(0, 0, r.width, r.height);
      g2.setColor(UIProperties.getInstance().getColor("mainframe.titlebar.border.lightlight"));
      // Two horizontal lines on the bottom two pixel rows and a vertical line on the right edge
      // set this header off from its neighbours and from the table body.
      g2.drawLine(0, r.height - 2, r.width, r.height - 2);
      g2.setColor(UIProperties.getInstance().getColor("mainframe.titlebar.border.graylight"));
      g2.drawLine(0, r.height - 1, r.width, r.height - 1);
      g2.setColor(UIProperties.getInstance().getColor("table.grid.color"));
      g2.drawLine(r.width - 1, 0, r.width - 1, r.height);
      // Runs after the background is filled, so the UI's text drawing lands on top of the
      // gradient.
      super.paintComponent(g);
    }
  }

  class HeaderLabelUI extends BasicLabelUI
  {
    @Override
public void paint(Graphics g, JComponent c)
    {
      JLabel label = (JLabel) c;
      g.setColor(c.getForeground());
      Rectangle r = c.getBounds();
      // Draws the title as multiple lines within the label's bounds. No background is filled here;
      // paintComponent has already painted it.
      JideSwingUtilities.drawMultilineString(c, g, g.getFontMetrics(), c.getBounds(), label.getText(),
          0);
    }

   
  }

  public void setTitle(String title)
  {
    this.title=title;
  }

  public void freeMemory()
  {
    
  }

  
}
