/*
 * Paints a TitlebarButton only from skin images fetched through SkinFactory's current skin. It
 * picks a normal or a down image from the button's type and its model's armed state. installUI
 * attaches a mouse handler that arms the model when the pointer enters and clears it when the
 * pointer leaves, so hovering is what switches to the down image. Press and release only update
 * the pressed flag. No border, text or background is drawn, so the images alone define the look.
 */
package com.callebex.np.gui.mainframe.component;

import com.callebex.np.gui.skin.SkinFactory;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.plaf.ButtonUI;

public class TitlebarButtonUI extends ButtonUI
{

  @Override
  public void paint(Graphics g, JComponent c)
  {

    Graphics2D g2 = (Graphics2D) g;
    TitlebarButton tb = (TitlebarButton) c;
    Image image = null;
    if (tb.getButtontype() == TitlebarButton.MINIBUTTON)
    {
      // Armed is set by ButtonMouseHandler while the pointer is over the button, so hovering shows
      // the down image.
      if (((TitlebarButton) c).getModel().isArmed())
      {
        image = SkinFactory.getDefault().getImage("IE-min-down.png");
      } else
      {
        image = SkinFactory.getDefault().getImage("IE-min-normal.png");
      }
      g2.drawImage(image, 0, 0, tb);

    } else if (tb.getButtontype() == TitlebarButton.MAXBUTTON)
    {

      if (((TitlebarButton) c).getModel().isArmed())
      {
        image = SkinFactory.getDefault().getImage("IE-max-down.png");
      } else
      {
        image = SkinFactory.getDefault().getImage("IE-max-normal.png");
      }
    } else if (tb.getButtontype() == TitlebarButton.CLOSEBUTTON)
    {
      if (((TitlebarButton) c).getModel().isArmed())
      {
        image = SkinFactory.getDefault().getImage("IE-close-down.png");
      } else
      {
        image = SkinFactory.getDefault().getImage("IE-close-normal.png");
      }
    }
    // The button is passed as the ImageObserver, so an image that is still loading repaints the
    // button once it arrives.
    g2.drawImage(image, 0, 0, tb);
  }

  @Override
  public void installUI(JComponent c)
  {
    ButtonMouseHandler h = new ButtonMouseHandler();
    c.addMouseListener(h);
    c.addMouseMotionListener(h);

  }

  class ButtonMouseHandler implements MouseListener, MouseMotionListener
  {

    @Override
    public void mouseDragged(MouseEvent e)
    {
    }

    @Override
    public void mouseMoved(MouseEvent e)
    {
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {

    }

    @Override
    public void mouseEntered(MouseEvent e)
    {

      ((TitlebarButton) e.getSource()).getModel().setArmed(true);
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
      ((TitlebarButton) e.getSource()).getModel().setArmed(false);
    }

    /**
     * The pressed flag set here is not read by paint; the armed state alone picks the image.
     */
    @Override
    public void mousePressed(MouseEvent e)
    {
      ((TitlebarButton) e.getSource()).getModel().setPressed(true);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
      ((TitlebarButton) e.getSource()).getModel().setPressed(false);
    }
  }
}
