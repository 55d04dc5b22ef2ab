/*
 * Sets up the Swing appearance at startup: installs the JIDE default look and feel with its
 * extension, then tunes shared tooltip timing and tree focus painting.
 */
package com.callebex.np.gui.uimanager;

import com.jidesoft.plaf.LookAndFeelFactory;

import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/**
 * 该类在系统启动的时候设置系统的界面皮肤.
 *
 */
public class UIFaceManager {
    /**
     * 该方法设置系统的界面皮肤
     *
     */
    public static void installFace() {
    	LookAndFeelFactory.installDefaultLookAndFeelAndExtension();

        ToolTipManager.sharedInstance().setInitialDelay(500);
        ToolTipManager.sharedInstance().setDismissDelay(20000);

        UIManager.getDefaults().put("Tree.drawDashedFocusIndicator", false);
    }

}
