package com.callebex.np.gui.control;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Combo box whose value is a key string: over a CComboBoxModel the titles are shown and the key
 * of the chosen row is the value; over plain strings the chosen string is the value.
 */
public class CComboBox extends JComboBox {
	/**
	 * Filled in only after JComboBox's constructor returns, which is why isEnabled checks for
	 * null.
	 */
	Vector<ICompcaneditListener> caneditlisteners = new Vector<ICompcaneditListener>();

	public CComboBox(String[] items) {
		super(items);
	}

	public CComboBox(CComboBoxModel model) {
		super(model);
	}

	/**
	 * "" when nothing is chosen.
	 */
	public String getValue() {
		if (getModel() instanceof CComboBoxModel) {
			// JComboBox finds the index by comparing titles, so with two rows of the same title
			// this is the first of them, and its key is returned.
			int index = getSelectedIndex();
			return index < 0 ? "" : ((CComboBoxModel) getModel()).getKeyvalue(index);
		}
		Object item = getSelectedItem();
		return item == null ? "" : item.toString();
	}

	/**
	 * Chooses the row with this key; a key not in the list leaves nothing chosen.
	 */
	public void setValue(String value) {
		if (getModel() instanceof CComboBoxModel) {
			CComboBoxModel m = (CComboBoxModel) getModel();
			for (int i = 0; i < m.getSize(); i++) {
				if (m.getKeyvalue(i).equals(value)) {
					setSelectedIndex(i);
					return;
				}
			}
			// Over a CComboBoxModel, null passes straight to the model and clears the choice.
			setSelectedItem(null);
		} else {
			// A box that is not editable selects only a string already in the list; any other
			// value leaves the previous choice.
			setSelectedItem(value);
		}
	}

	public void addCaneditlistener(ICompcaneditListener listener) {
		caneditlisteners.add(listener);
	}

	/**
	 * Editable here means the choice may be changed (forms call setEditable per item); typed
	 * text is never taken, as the value must be one of the keys.
	 */
	public void setEditable(boolean editable) {
		// super.setEditable is never called, so the box never takes typed text.
		setEnabled(editable);
	}

	/**
	 * Every can-edit listener must agree (return 0) for the item.
	 */
	public boolean isEnabled() {
		// called by the superclass constructor before the field is set
		if (caneditlisteners == null)
			return super.isEnabled();
		for (Enumeration<ICompcaneditListener> e = caneditlisteners.elements(); e.hasMoreElements();) {
			// The name of the box is passed as the item name; any non-zero answer disables it.
			if (e.nextElement().beforeEdititem(getName()) != 0)
				return false;
		}
		return super.isEnabled();
	}
}
