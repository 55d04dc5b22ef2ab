/*
 * A fixed-size title bar button whose kind, one of four int constants, is read by TitlebarButtonUI
 * each time it paints.
 */
package com.callebex.np.gui.mainframe.component;

import java.awt.Dimension;

import javax.swing.JButton;

public class TitlebarButton extends JButton
{

  boolean windowmaxed = false;

  public boolean isWindowmaxed()
  {
    return windowmaxed;
  }

  public void setWindowmaxed(boolean windowmaxed)
  {
    this.windowmaxed = windowmaxed;
  }

  public int getButtontype()
  {
    return buttontype;
  }

  public void setButtontype(int buttontype)
  {
    this.buttontype = buttontype;
  }

  public static int LEFTBUTTON = 0;

  public static int MINIBUTTON = 1;

  public static int MAXBUTTON = 2;

  public static int CLOSEBUTTON = 3;

  int buttontype = TitlebarButton.LEFTBUTTON;

  int width = 26;

  int height = 20;

  /**
   * JButton's constructor runs updateUI before this body, so the custom UI is already installed
   * when the type is set here.
   */
  public TitlebarButton(int buttontype)
  {
    this.buttontype = buttontype;
  }

  @Override
  public void updateUI() {
    setUI(new TitlebarButtonUI());
  }

  /**
   * The preferred, minimum and maximum sizes all return 26 by 20, so layouts keep the button at
   * exactly that size.
   */
  public Dimension getPreferredSize()
  {
    return new Dimension(width, height);
  }

  public Dimension getMaximumSize()
  {
    return getPreferredSize();
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

}
