/*
 * Builds the login menu of the title bar's menu bar and sends each item's events to the given
 * listener, which receives the item's text as the command because no action command is set. The
 * first two items appear only when DefaultNPParam.isinstall is false.
 */
package com.callebex.np.gui.mainframe;

import com.jidesoft.swing.JideMenu;
import com.callebex.np.utils.DefaultNPParam;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class Mainmenubar extends JMenuBar {

    ActionListener listener;

    public Mainmenubar(ActionListener alis) {
        listener = alis;
        setOpaque(false);
        JideMenu dlgmenu = new JideMenu("登录"); 
        add(dlgmenu);
        
        // 修改操作日期
        JMenuItem item = null;
        if(!DefaultNPParam.isinstall){
            item = new JMenuItem("修改操作日期");
            item.addActionListener(alis);
            dlgmenu.add(item);
            
            item = new JMenuItem("重新下载授权"); 
            item.addActionListener(new AbstractAction(){
                public void actionPerformed(ActionEvent e) {
                    
                }
            });
            dlgmenu.add(item);
        }
        // The remaining login items are always added, whatever the install flag.
        item = new JMenuItem("重新登录");
        item.addActionListener(alis);
        dlgmenu.add(item);

        item = new JMenuItem("修改密码");
        item.addActionListener(alis);
        dlgmenu.add(item);
        
        item = new JMenuItem("退出");
        item.addActionListener(alis);
        dlgmenu.add(item);
        
        JideMenu setting = new JideMenu("设置");
        item = new JMenuItem("热键设置");
        item.addActionListener(alis);
        setting.add(item);
    }
    
    public void updateUI(){
        super.updateUI();
    }
}
