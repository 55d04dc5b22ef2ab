package com.callebex.np.gui.control;

import com.callebex.np.gui.editcomp.HelpPopup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import org.apache.log4j.Category;

/**
 * Text field of the framework: a JFormattedTextField whose CFormatterbase turns the text into the
 * value. Leaving the field commits the text; text the formatter refuses keeps the focus until it
 * is corrected or Esc puts back the last value. Committed changes reach the ValueChangeListeners,
 * typing reaches the editing listeners, and an item with a HOV runs it while typing (Enter takes
 * the HOV's choice, Esc leaves it). Up and Down move the focus when isAllownav allows it.
 */
public class CFormatTextField extends javax.swing.JFormattedTextField {
	private Category logger = Category.getInstance(CFormatTextField.class);

	protected HelpPopup helppopup = null;
	protected boolean canedit = true;
	protected String helptext = "";
	boolean willpopuphelp = false;

	CFormatTextFieldListener changelistener = null;
	String editorname = null;
	Vector<ValueChangeListener> valueChangeListeners = new Vector<ValueChangeListener>();
	Vector<ValueChangeListener> editinglisteners = new Vector<ValueChangeListener>();
	Vector<ICompcaneditListener> caneditlisteners = new Vector<ICompcaneditListener>();

	/** text when the focus came in, the "original value" handed to the HOV callbacks */
	String orgtext = "";
	/** runs the HOV a moment after the last key, not on every key */
	Timer hovTimer = null;
	/**
	 * Kept in a field so that the same instance can be removed from a document that gets replaced.
	 */
	DocumentListener editingHandler = new EditingHandler();
	/** true while the program sets the text, which is not typing */
	boolean settingtext = false;

	public CFormatTextField() {
		this(new CPlainFormatter());
	}

	public CFormatTextField(CFormatterbase formatter) {
		super(formatter);
		// Leaving the field runs CommitVerifier, so focus moves only after the text has been
		// committed or the field is not editable.
		setInputVerifier(new CommitVerifier());
		addPropertyChangeListener("value", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				onValuechanged(evt.getOldValue(), evt.getNewValue());
			}
		});
		getDocument().addDocumentListener(editingHandler);
		// subclasses install their own document (TGridMoneyField)
		addPropertyChangeListener("document", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getOldValue() != null)
					((Document) evt.getOldValue()).removeDocumentListener(editingHandler);
				if (evt.getNewValue() != null)
					((Document) evt.getNewValue()).addDocumentListener(editingHandler);
			}
		});
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				// The HOV callbacks compare against this text until the next focus gain or a
				// confirmed HOV choice.
				orgtext = getText();
			}
		});
		addKeyListener(new HovKeyHandler());
		getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "navnorth");
		getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "navsouth");
		getActionMap().put("navnorth", new NavAction(SwingConstants.NORTH));
		getActionMap().put("navsouth", new NavAction(SwingConstants.SOUTH));
		// the text field UI used here does not bind JFormattedTextField's revert action
		getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "reset-field-edit");
	}

	public void updateUI() {
		setUI(new TFormatTextFieldUI());
	}

	/**
	 * An empty field without columns would prefer a few pixels only; forms and query cards
	 * placed at preferred size need room to type in.
	 */
	public java.awt.Dimension getPreferredSize() {
		java.awt.Dimension d = super.getPreferredSize();
		// An unset, zero-column field measuring 30 pixels wide reports 120. With setPreferredSize
		// or setColumns in use, the measured size is kept.
		if (!isPreferredSizeSet() && getColumns() == 0 && d.width < 120)
			d.width = 120;
		return d;
	}

	/**
	 * Whether Up (SwingConstants.NORTH) or Down (SOUTH) may move the focus; subclasses refuse it
	 * while a popup of theirs uses those keys.
	 */
	protected boolean isAllownav(int direction) {
		return true;
	}

	class NavAction extends AbstractAction {
		int direction;

		NavAction(int direction) {
			this.direction = direction;
		}

		/**
		 * Disabled inside a table, so the table's own Up and Down still work while a cell is
		 * edited.
		 */
		public boolean isEnabled() {
			// A disabled action leaves the key unconsumed, so it reaches the enclosing JTable's
			// bindings.
			return !(getParent() instanceof JTable) && isAllownav(direction);
		}

		public void actionPerformed(ActionEvent e) {
			// Any direction other than NORTH moves forward.
			if (direction == SwingConstants.NORTH)
				transferFocusBackward();
			else
				transferFocus();
		}
	}

	/**
	 * Refuses to give up the focus while the formatter cannot read the text; otherwise commits
	 * it.
	 */
	class CommitVerifier extends InputVerifier {
		public boolean verify(JComponent input) {
			if (!isEditable())
				return true;
			try {
				commitEdit();
			} catch (ParseException e) {
				// Returning false keeps the focus here until the text parses or Esc reverts it.
				UIManager.getLookAndFeel().provideErrorFeedback(CFormatTextField.this);
				return false;
			}
			return true;
		}
	}

	void onValuechanged(Object oldvalue, Object newvalue) {
		// Value listeners run before the form listener. They receive the field's text, not
		// newvalue.
		fireValueChangedEvent();
		if (changelistener != null) {
			changelistener.onchanged(this, valueString(newvalue), valueString(oldvalue));
		}
	}

	String valueString(Object value) {
		try {
			// With no formatter, or one that refuses the value, toString is used. Null gives "".
			return getFormatter() == null ? (value == null ? "" : value.toString()) : getFormatter().valueToString(value);
		} catch (ParseException e) {
			return value == null ? "" : value.toString();
		}
	}

	/**
	 * Typing (the field has the focus) is passed to the editing listeners and, for a HOV item,
	 * starts the HOV; text set by the program is not.
	 */
	class EditingHandler implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
			editing();
		}

		public void removeUpdate(DocumentEvent e) {
			editing();
		}

		public void changedUpdate(DocumentEvent e) {
		}
	}

	public void setText(String t) {
		settingtext = true;
		try {
			super.setText(t);
		} finally {
			settingtext = false;
		}
	}

	void editing() {
		// Only typing while focused counts; text set through setText is ignored.
		if (!isFocusOwner() || settingtext)
			return;
		// after the document notification: a listener may set the text again (a search box does)
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String text = getText();
				for (Enumeration<ValueChangeListener> e = editinglisteners.elements(); e.hasMoreElements();) {
					e.nextElement().valueChanged(CFormatTextField.this, text);
				}
			}
		});
		if (isHovitem()) {
			if (hovTimer == null) {
				// Created once and restarted on each key, so the HOV runs 400 ms after the last
				// key. The check is repeated because focus or the listener may be gone by then.
				hovTimer = new Timer(400, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (isHovitem() && isFocusOwner())
							changelistener.invokeHov(getEditorname(), getText(), orgtext);
					}
				});
				hovTimer.setRepeats(false);
			}
			hovTimer.restart();
		}
	}

	boolean isHovitem() {
		return changelistener != null && getEditorname() != null && changelistener.isHov(getEditorname());
	}

	String getEditorname() {
		return editorname != null ? editorname : getName();
	}

	/**
	 * Enter takes the HOV's choice (the key goes on to the field when there is none), Esc leaves
	 * the HOV.
	 */
	class HovKeyHandler extends KeyAdapter {
		public void keyPressed(KeyEvent e) {
			// Key listeners run before key bindings. An unconsumed Esc therefore also reaches the
			// "reset-field-edit" binding and reverts the text.
			if (!isHovitem())
				return;
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				// Enter is consumed only when a choice was taken; otherwise the field's own Enter
				// action runs.
				if (hovConfirm())
					e.consume();
			} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				if (hovTimer != null)
					hovTimer.stop();
				changelistener.cancelHov(getEditorname(), getText(), orgtext);
			}
		}
	}

	/**
	 * Takes the HOV's choice through the listener; CHovBase calls it too when a row is picked in
	 * the HOV itself.
	 */
	boolean hovConfirm() {
		if (!isHovitem())
			return false;
		// Stops a pending invokeHov from reopening the HOV after the choice.
		if (hovTimer != null)
			hovTimer.stop();
		if (!changelistener.confirmHov(getEditorname(), getText(), orgtext))
			return false;
		orgtext = getText();
		return true;
	}

	/**
	 * Besides the editable flag, every can-edit listener must agree (return 0) for the item.
	 */
	public boolean isEditable() {
		if (!super.isEditable())
			return false;
		// called by the superclass constructor before the field is set
		if (caneditlisteners == null)
			return true;
		for (Enumeration<ICompcaneditListener> e = caneditlisteners.elements(); e.hasMoreElements();) {
			// Any nonzero answer refuses. With no listeners, the editable flag alone decides.
			if (e.nextElement().beforeEdititem(getEditorname()) != 0)
				return false;
		}
		return true;
	}

	public void setCanedit(boolean canedit) {
		// isCanedit returns this flag only, not the can-edit listeners' verdict.
		this.canedit = canedit;
		setEditable(canedit);
	}

	public boolean isCanedit() {
		return canedit;
	}

	public void setChangelistener(CFormatTextFieldListener changelistener) {
		this.changelistener = changelistener;
	}

	public void setEditorname(String editorname) {
		this.editorname = editorname;
	}

	public boolean isWillpopuphelp() {
		return willpopuphelp;
	}

	public void setWillpopuphelp(boolean willpopuphelp) {
		this.willpopuphelp = willpopuphelp;
	}

	public HelpPopup getHelppopup() {
		return helppopup;
	}

	public void addValueChangeListener(ValueChangeListener listener) {
		valueChangeListeners.add(listener);
	}

	public void removeValueChangeListener(ValueChangeListener listener) {
		valueChangeListeners.remove(listener);
	}

	public void addEditinglistener(ValueChangeListener listener) {
		editinglisteners.add(listener);
	}

	public void addCaneditlistener(ICompcaneditListener listener) {
		caneditlisteners.add(listener);
	}

	/**
	 * Listeners get the text as it is now.
	 */
	public void fireValueChangedEvent() {
		String text = getText();
		for (Enumeration<ValueChangeListener> e = valueChangeListeners.elements(); e.hasMoreElements();) {
			e.nextElement().valueChanged(this, text);
		}
	}

	public void freeMemory() {
		// With the timer stopped and changelistener null, isHovitem is false and no HOV callback
		// can fire afterwards.
		if (hovTimer != null) {
			hovTimer.stop();
			hovTimer = null;
		}
		valueChangeListeners.clear();
		editinglisteners.clear();
		caneditlisteners.clear();
		changelistener = null;
		if (helppopup != null) {
			// A failing popup is only logged; the listeners have already been cleared.
			try {
				helppopup.freeMemory();
			} catch (Exception e) {
				logger.error("free helppopup", e);
			}
			helppopup = null;
		}
	}
}
