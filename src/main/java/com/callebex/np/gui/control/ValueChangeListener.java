package com.callebex.np.gui.control;

import javax.swing.JComponent;

/**
 * Callback that receives the component reporting a change and a string naming the field.
 */
public  interface ValueChangeListener {
    void valueChanged(JComponent source, String feild);
}
