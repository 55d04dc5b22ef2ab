/*
 * Wraps a wrapping JTextArea in a scroll pane and reports edits when focus leaves. focusGained
 * saves the text in focustext, and focusLost compares the current text with it. setText never
 * fires by itself. A setText made while the area has focus still counts as a change when focus is
 * lost.
 */
package com.callebex.np.gui.control;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Multi-line text editor: a scroll pane around a wrapping JTextArea. Leaving the area with
 * changed text tells the ValueChangeListeners.
 */
public class CTextArea extends JScrollPane {
	JTextArea textarea = new JTextArea();
	Vector<ValueChangeListener> valueChangeListeners = new Vector<ValueChangeListener>();
	/**
	 * The text as it was when focus was gained or the last event fired.
	 */
	String focustext = "";

	public CTextArea() {
		textarea.setLineWrap(true);
		textarea.setWrapStyleWord(true);
		setViewportView(textarea);
		textarea.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				focustext = textarea.getText();
			}

			public void focusLost(FocusEvent e) {
				if (!textarea.getText().equals(focustext))
					fireValueChangedEvent();
			}
		});
	}

	public JTextArea getTextarea() {
		return textarea;
	}

	public String getText() {
		return textarea.getText();
	}

	public void setText(String text) {
		textarea.setText(text);
	}

	public InputMap getTextareaInputMap() {
		return textarea.getInputMap(JComponent.WHEN_FOCUSED);
	}

	public ActionMap getTextareaActionmap() {
		return textarea.getActionMap();
	}

	/** the focus is on the inner area, never on the scroll pane */
	public boolean isFocusOwner() {
		return textarea.isFocusOwner();
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		textarea.setEnabled(enabled);
	}

	public void addValueChangeListener(ValueChangeListener listener) {
		valueChangeListeners.add(listener);
	}

	public void fireValueChangedEvent() {
		// The snapshot is reset first, so a later focus loss with no new edits fires nothing.
		focustext = textarea.getText();
		// Listeners are called in the order added, and one added twice is called twice.
		for (Enumeration<ValueChangeListener> e = valueChangeListeners.elements(); e.hasMoreElements();) {
			e.nextElement().valueChanged(this, focustext);
		}
	}
}
