package com.callebex.np.gui.datepanel;

import com.callebex.np.gui.control.CDateTextField;

import java.awt.BorderLayout;
import java.text.ParseException;

import javax.swing.JPanel;

/**
 * Date editor of forms: a CDateTextField (calendar popup) whose value is "yyyy-MM-dd" text or ""
 * for no date. No date is shown as the mask "0000-00-00", into which digits are typed.
 */
public class JDatePicker extends JPanel {
	static final String EMPTYMASK = "0000-00-00";

	CDateTextField field = new CDateTextField();

	public JDatePicker() {
		super(new BorderLayout());
		setOpaque(false);
		add(field, BorderLayout.CENTER);
		// Starts empty, so the mask shows from the first paint.
		setValue("");
	}

	/** "" when no date is set */
	public String getValue() {
		Object v = field.getValue();
		return v == null ? "" : v.toString();
	}

	public void setValue(String value) {
		field.setValue(value == null ? "" : value);
		// The mask is only text put in the field; getValue reads field.getValue(), not the text.
		if (field.getText().length() == 0)
			field.setText(EMPTYMASK);
	}

	/**
	 * Takes the typed date; a text that is not a date is put back to the last value.
	 */
	public void commitEdit() {
		try {
			field.commitEdit();
		} catch (ParseException e) {
			// Re-sets the last committed value, which discards the typed text and brings the mask
			// back if that value was empty.
			setValue(getValue());
		}
	}

	/** the inner field carries the item name, which forms look for */
	public void setName(String name) {
		super.setName(name);
		field.setName(name);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		field.setEnabled(enabled);
	}
}
