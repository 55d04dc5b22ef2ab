/*
 * Builds a window-control popup with restore, minimize, maximize and close items, each with a
 * one-letter mnemonic. All of them report to one ActionListener through the action commands
 * "restore", "mini", "max" and "close". The max argument enables restore only when the window is
 * maximized and maximize only when it is not.
 */
package com.callebex.np.gui.mainframe.icons;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class MainpopupMenu extends JPopupMenu
{

  public MainpopupMenu(ActionListener l, boolean max)
  {
    JMenuItem jmi_restore = new JMenuItem("还原(R)");
    jmi_restore.setActionCommand("restore");
    jmi_restore.setMnemonic('r');
    jmi_restore.addActionListener(l);
    jmi_restore.setEnabled(max);
    add(jmi_restore);
    
    JMenuItem jmi = new JMenuItem("最小(N)");
    jmi.setMnemonic('n');
    jmi.addActionListener(l);
    jmi.setActionCommand("mini");
    add(jmi);
    
    jmi = new JMenuItem("最大(X)");
    jmi.setMnemonic('x');
    jmi.setActionCommand("max");
    jmi.addActionListener(l);
    jmi.setEnabled(!max);
    add(jmi);
    addSeparator();

    jmi = new JMenuItem("关闭(C) ALT+F4");
    jmi.setMnemonic('c');
    jmi.setActionCommand("close");
    jmi.addActionListener(l);
    add(jmi);
  }

}
