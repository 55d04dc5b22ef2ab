/*
 * Subclass of DefaultCellEditor that only passes the text-field, check-box or combo-box editor to
 * the matching superclass constructor, adding no behaviour.
 */
package com.callebex.np.gui.control;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class CCellEditor extends DefaultCellEditor {

    public CCellEditor(JTextField textField) {
        super(textField);
    }

    public CCellEditor(JCheckBox checkBox) {
        super(checkBox);
    }

    public CCellEditor(JComboBox comboBox) {
        super(comboBox);
    }
}
