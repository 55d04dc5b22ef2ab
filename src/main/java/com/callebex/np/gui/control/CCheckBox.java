/*
 * Check box whose value is exchanged as the strings "1" or "0", with setValue accepting strings,
 * numbers and Booleans. Every item-state change is forwarded to the registered value-change
 * listeners along with the current "1" or "0". Can-edit listeners, queried with the component
 * name, can make isEnabled report false. Its four icons are loaded from the default skin once per
 * class and shared by every instance. The mandatory and read-write flags are only stored.
 */
package com.callebex.np.gui.control;

import com.callebex.np.gui.skin.SkinFactory;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

public class CCheckBox extends JCheckBox {

    /**
     * Listeners notified by fireValueChangedEvent, in the order they were added.
     */
    Vector<ValueChangeListener> valueChangeListeners =
            new Vector<ValueChangeListener>();

    public CCheckBox() {
        initialize();
    }

    public CCheckBox(Icon i) {
        super(i);
        initialize();
    }

    public CCheckBox(Icon i, boolean b) {
        super(i, b);
        initialize();
    }

    public CCheckBox(String s) {
        super(s);
        initialize();
    }

    public CCheckBox(Action a) {
        super(a);
        initialize();
    }

    public CCheckBox(String s, boolean b) {
        super(s, b);
        initialize();
    }

    public CCheckBox(String s, Icon i) {
        super(s, i, false);
        initialize();
    }

    public CCheckBox(String s, Icon i, boolean b) {
        super(s, i, b);
        initialize();
    }

    private void initialize() {
        // Every constructor ends here, so each instance forwards item-state changes as
        // value-change events; setOpaque(false) lets the parent's background show through.
        addItemListener(new ItemStateForwarder());
        setOpaque(false);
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

    public void setReadWrite(boolean editable) {
        // Uses super.isEnabled so the listener veto in the overridden isEnabled does not affect
        // whether the real enabled state is switched.
        if (super.isEnabled() != editable) {
            super.setEnabled(editable);
        }
        setBackground(false);
        readWrite = editable;
    }

    public boolean isReadWrite() {
        return readWrite;
    }

    public void setBackground(boolean error) {
    }

    public void setBackground(Color bgColour) {
        if (bgColour.equals(getBackground()))
            return;
        super.setBackground(bgColour);
    }

    /**
     * Checks run in order: null gives false, then a string form of "1" or "0" wins (so Integer 1
     * gives true), then a Boolean is taken directly. Anything else goes through
     * Boolean.parseBoolean, which is true only for "true" ignoring case, so "TRUE" gives true but
     * "yes" or "2" gives false.
     */
    public void setValue(Object v) {
        boolean b = false;
        if (v == null) {
            b = false;
        } else if (v.toString().equals("1")) {
            b = true;
        } else if (v.toString().equals("0")) {
            b = false;
        } else if (v instanceof Boolean) {
            b = ((Boolean) v).booleanValue();
        } else {
            try {
                b = Boolean.parseBoolean(v.toString());
            } catch (Exception e) {}
        }
        setSelected(b);
    }

    /**
     * This output round-trips through setValue: "1" selects and "0" clears.
     */
    public String getValue() {
        return super.isSelected() ? "1" : "0";
    }

    public void setText(String mnemonicLabel) {
        super.setText(applyMnemonic(mnemonicLabel));
    }

    // An '&' marks the following character as the mnemonic and is removed from the text.
    private String applyMnemonic(String text) {
        if (text == null)
            return text;
        // Unlike CButton, the character is not upper-cased and the component name is left alone;
        // "&Active" sets mnemonic 'A' and returns "Active".
        int pos = text.indexOf("&");
        if (pos != -1 && pos + 1 < text.length()) {
            char mnemonic = text.charAt(pos + 1);
            if (mnemonic != ' ') {
                setMnemonic(mnemonic);
                return text.substring(0, pos) + text.substring(pos + 1);
            }
        }
        return text;
    }

    public void setArmed(boolean b) {
        getModel().setArmed(b);
    }

    /**
     * Defaults to -1 and is only stored by setMousereleasecount; nothing in this class reads it.
     */
    int mouseReleaseCount = -1;
    public void setMousereleasecount(int ct){
        mouseReleaseCount = ct;
    }

    public void addValueChangeListener(ValueChangeListener listener) {
        valueChangeListeners.add(listener);
    }

    public void removeValueChangeListener(ValueChangeListener listener) {
        valueChangeListeners.remove(listener);
    }

    public void fireValueChangedEvent() {
        // Each listener receives this check box and the current "1" or "0" from getValue, so all
        // listeners see the same value for one change.
        for(Enumeration e = valueChangeListeners.elements(); e.hasMoreElements();) {
            ValueChangeListener listener = (ValueChangeListener) e.nextElement();
            listener.valueChanged(this, getValue());
        }
    }

    /**
     * Registered in initialize, this fires only when the selection actually changes, on both
     * selection and deselection. That includes changes made through setValue, but not a setValue
     * that leaves the state as it was.
     */
    class ItemStateForwarder implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            fireValueChangedEvent();
        }
    }
    Vector<ICompcaneditListener> caneditListeners = new Vector<ICompcaneditListener>();
    public void addCaneditlistener(ICompcaneditListener listener) {
    	caneditListeners.add(listener);
    }
    @Override
    public boolean isEnabled() {
    	// Called from the superclass constructor before the field is initialized.
    	if (caneditListeners == null) 
    		return super.isEnabled();
    	// The name from getName is passed to each listener on every call, and the loop stops at
    	// the first veto, so later listeners are not asked.
    	for (Iterator<ICompcaneditListener> icelistener = caneditListeners.iterator(); icelistener.hasNext();) {
    		ICompcaneditListener listener = icelistener.next();
    		// Any listener returning a non-zero value blocks editing.
    		if (listener.beforeEdititem(getName()) != 0) {
    			return false;
    		}
    	}
    	return super.isEnabled();
    }

    /**
     * Loaded once when the class is initialised, from the default skin; the getters below return
     * these shared icons regardless of any icon set on an instance.
     */
    static public Icon iconcheckbox = SkinFactory.getDefault().getIcon("checkbox.png");
    static public Icon iconcheckboxselect = SkinFactory.getDefault().getIcon("checkboxselect.png");
    static public Icon disablediconcheckbox = SkinFactory.getDefault().getIcon("disabledcheckbox.png");
    static public Icon disablediconcheckboxselect = SkinFactory.getDefault().getIcon("disabledcheckboxselect.png");
    
    public Icon getIcon() {
    	return iconcheckbox;
    }
    public Icon getSelectedIcon() {
    	return iconcheckboxselect;
    }
    public Icon getDisabledIcon() {
    	return disablediconcheckbox;
    }
    public Icon getDisabledSelectedIcon() {
    	return disablediconcheckboxselect;
    }
}
