/*
 * Button that takes a mnemonic from an '&' in its text or tooltip and uses its displayed text as
 * its value. While the component name is still null, it fills the name from the first text,
 * tooltip or non-empty action command it is given. setValue and getValue both go through the text,
 * so a value is subject to the same '&' stripping as setText. The mandatory and read-write flags
 * are only stored, and setReadWrite also switches the enabled state.
 */
package com.callebex.np.gui.control;

import java.awt.Color;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class CButton extends JButton implements CEditor {

    public CButton() {
        this(null, null);
    }

    public CButton(Icon icon) {
        this(null, icon);
    }

    public CButton(String text) {
        this(text, null);
    }

    public CButton(Action a) {
        super(a);
    }

    public CButton(String text, Icon icon) {
        super(text, icon);
    }

    /**
     * Returning early when the colour is unchanged avoids a needless repaint.
     */
    public void setBackground(Color bgColour) {
        if (bgColour.equals(getBackground()))
            return;
        super.setBackground(bgColour);
        repaint();
    }

    public void setBackground(boolean editable) {    
    }

    public void setBackgroundColor() {
    }

    private boolean mandatory = false;
    private boolean readWrite = true;

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
        setBackground(false);
    }

    public boolean isMandatory() {
        return mandatory;
    }

    /**
     * setEnabled is called only when the state actually differs; the flag is stored either way.
     */
    public void setReadWrite(boolean editable) {
        if (isEnabled() != editable) {
            setEnabled(editable);
        }
        readWrite = editable;
    }

    public boolean isReadWrite() {
        return readWrite;
    }

    /**
     * Null clears the label; anything else is shown through toString and passes through setText,
     * so a value of "&Ok" is displayed as "Ok" with mnemonic 'O'.
     */
    public void setValue(Object v) {
        if (v == null) {
            setText("");
        } else {
            setText(v.toString());
        }
    }

    public Object getValue() {
        return getText();
    }

    public String getDisplay() {
        return getText();
    }

    // An '&' marks the following character as the mnemonic and is removed from the text.
    public void setText(String text) {
        if (text == null){
            super.setText(text);
            return;
        }

        // Only the first '&' counts. The character after it is upper-cased, so "e&xit" gives
        // mnemonic 'X' and text "exit"; a trailing '&' or an "& " pair is left in the text
        // unchanged.
        int mnemPos = text.indexOf("&");
        if (mnemPos != -1 && mnemPos + 1 < text.length()) {
            char mnem = text.toUpperCase().charAt(mnemPos + 1);
            if (mnem != ' ') {
                setMnemonic((int) mnem);
                text = text.substring(0, mnemPos) +
                       text.substring(mnemPos + 1);
            }
        }
        super.setText(text);
        // The stripped text becomes the name only while no name exists yet, so later text changes
        // keep the first name.
        if (getName() == null) {
        	setName(text);
        }
    }

    public void setToolTipText(String text) {
        if (text == null){
            super.setToolTipText(text);
            return;
        }

        // This follows the same rule as setText, so a tooltip such as "&Print" also sets mnemonic
        // 'P' and strips the '&'. It also becomes the component name if none is set yet.
        int mnemPos = text.indexOf("&");
        if (mnemPos != -1 && mnemPos + 1 < text.length()) {
            char mnem = text.toUpperCase().charAt(mnemPos + 1);
            if (mnem != ' ') {
                setMnemonic((int) mnem);
                text = text.substring(0, mnemPos) +
                       text.substring(mnemPos + 1);
            }
        }
        super.setToolTipText(text);
        if (getName() == null) {
        	setName(text);
        }
    }
    
    public void setActionCommand(String text) {
    	super.setActionCommand(text);
        // Null or empty commands never become the name.
        if (getName() == null && text != null && text.length() > 0) {
            setName(text);
        }
    }
}
