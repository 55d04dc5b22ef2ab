/*
 * A Swing money field that keeps a signed amount as one sign character followed by digits with an
 * implied decimal point, so " 12345" at scale 2 means 123.45. MoneyDocument handles edits that
 * reach replace or remove. splitText parses the document into positive, integerPart and
 * fractionPart, the edit changes those fields, and refreshText writes the normalized text back
 * before the caret is put on the digit to work on next. TGridMoneyFormatter converts that digit
 * string to and from a BigDecimal, and TGridMoneyFieldUI paints the column grid and shows negative
 * values in red. Typing '=' or a space goes to the balance listener instead of into the text.
 */
package com.callebex.np.gui.editcomp;

import com.callebex.np.gui.control.CFormatTextField;
import com.callebex.np.utils.DecimalHelper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.JTextComponent;
import javax.swing.text.NavigationFilter;
import javax.swing.text.PlainDocument;
import javax.swing.text.Position;
import javax.swing.text.Segment;

public class TGridMoneyField extends CFormatTextField {
	/**
	 * Number of digits after the implied decimal point; splitText, refreshText, the formatter and
	 * the grid painter all read it.
	 */
	int scale = 2;

	/**
	 * Sign of the current value, shared with TGridMoneyFieldUI, which paints the text red when
	 * this is false.
	 */
	boolean positive = true;

	String positiveSign = " ";// 正号
	String negativeSign = "-";// 负：

	/**
	 * Digit caches between splitText and refreshText; after a refresh integerPart has no leading
	 * zeros and fractionPart is padded with zeros to scale.
	 */
	String integerPart = "";// 整数部分
	String fractionPart = "";// 小数部分
	/**
	 * Read by TGridMoneyFieldUI, where a zero value in display-only mode paints no text.
	 */
	boolean displayOnly = false;// 是否是只显示不能编辑
	public static final int fixwidth = 90;

	/**
	 * Typing this, or the full-width '＝', calls balanceListener.makebalance instead of inserting
	 * anything; a space calls changeDirection.
	 */
	String balanceKey = "="; // 平衡的快捷键
	TGridmoneybalanceListener balanceListener = null;

	public TGridMoneyField() {
		super();
		this.setFormatterFactory(new DefaultFormatterFactory(new TGridMoneyFormatter()));
		this.setHorizontalAlignment(SwingConstants.RIGHT);
		scale = 2;
		init();
	}

	public TGridMoneyField(int scale) {
		super();
		this.setFormatterFactory(new DefaultFormatterFactory(new TGridMoneyFormatter()));
		// Scale is set before init because init's setValue rounds the value to this scale and the
		// document cuts the fraction to it.
		this.scale = scale;
		init();
		this.setHorizontalAlignment(SwingConstants.RIGHT);
	}

	protected void init() {
		this.setFont(new Font("宋体", Font.PLAIN, 15));
		// The document is installed before setValue so the initial zero already goes through
		// MoneyDocument's sign and digit layout.
		this.setDocument(new MoneyDocument());
		this.setValue(new BigDecimal("0"));
		this.setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * Document that holds one sign character, then the integer digits, then the fraction digits,
	 * and rebuilds the whole text after each edit.
	 */
	class MoneyDocument extends PlainDocument {

		public void getText(int offset, int length, Segment txt) throws BadLocationException {
			// For a negative value a Segment read that starts at 0 starts at 1 instead, so the '-'
			// is left out of what Swing's text views paint; the red foreground set by
			// TGridMoneyFieldUI shows the sign.
			if ((!TGridMoneyField.this.positive) && offset == 0) {
				offset = 1;
			}
			super.getText(offset, length, txt);
		}

		public String getText(int offset, int length) throws BadLocationException {
			return super.getText(offset, length);
		}

		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

			super.insertString(offs, str, a);
		}

		protected void insertUpdate(DefaultDocumentEvent chng, AttributeSet attr) {

			super.insertUpdate(chng, attr);
		}

		public void remove(int offset, int len) throws BadLocationException {
			splitText();
			// Offset 0 is the sign: a positive sign cannot be deleted, and a negative one becomes
			// positive with the caret on the first digit, after which any remaining length is
			// removed through replace.
			if (offset == 0) {
				if (TGridMoneyField.this.positive)
					return;
				TGridMoneyField.this.positive = true;
				refreshText();
				TGridMoneyField.this.getCaret().setDot(1);
				if (len == 0) {
					return;
				}
			} else if (offset == 1 && DecimalHelper.comparaDecimal(TGridMoneyField.this.integerPart, "0") == 0) {
				// Deleting the first digit while the integer part is zero clears both digit caches
				// and rebuilds the text as a positive value.
				TGridMoneyField.this.positive = true;
				TGridMoneyField.this.integerPart = "";
				TGridMoneyField.this.fractionPart = "";
				refreshText();
				TGridMoneyField.this.getCaret().setDot(offset);
				return;
			}
			this.replace(offset, len, "", null);
		}

		/**
		 * Typed input and setText arrive here; offset and length are document positions, so offset
		 * 1 is the first integer digit.
		 */
		public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
			if ((text.equals(TGridMoneyField.this.balanceKey) || text.equals("＝"))
					&& TGridMoneyField.this.balanceListener != null) {
				TGridMoneyField.this.balanceListener.makebalance(TGridMoneyField.this.getName());
			} else if ((text.equals(" ") || text.equals("　")) && TGridMoneyField.this.balanceListener != null) {
				TGridMoneyField.this.balanceListener.changeDirection(TGridMoneyField.this.getName());
			} else {
				// With no listener set, '=' and spaces fall through to this branch, filter down to
				// nothing and are ignored below.
				splitText();
				boolean isPositive = true;
				// A leading '-' toggles the sign, so typing '-' twice gives a positive value
				// again.
				if (text.startsWith("-")) {
					TGridMoneyField.this.positive = !TGridMoneyField.this.positive;
					isPositive = false;
				}
				int textLength = text.length();
				text = filterDigits(text);
				// A bare '-' only changes the sign: the text is redrawn and the caret stays where
				// it was.
				if (!isPositive && text.length() == 0) {
					int caretPosition = TGridMoneyField.this.getCaretPosition();
					refreshText();
					TGridMoneyField.this.getCaret().setDot(caretPosition);
					return;
				}
				// Input with neither digits nor a dot, such as letters, is ignored, while an empty
				// string (a deletion) carries on.
				if (isPositive && text.length() == 0 && textLength != 0) {
					return;
				}
				boolean replaceOversize = false;
				// A lone '.' moves the caret to the first fraction digit, e.g. position 4 in "
				// 12345" when the integer part is "123".
				if (text.equals(".")) {
					int caretPos = 1 + TGridMoneyField.this.integerPart.length();
					TGridMoneyField.this.getCaret().setDot(caretPos);
					return;
				}
				// Input with a dot, such as "1.23" from setValue, replaces the whole value with
				// the input's own sign; the fraction is cut to scale and the caret ends on the
				// last integer digit.
				int dotIndex = text.indexOf('.');
				if (dotIndex >= 0) {
					TGridMoneyField.this.positive = isPositive;
					String newInteger = text.substring(0, dotIndex);
					TGridMoneyField.this.integerPart = newInteger;
					String newFraction = text.substring(dotIndex + 1);
					if (newFraction.length() > TGridMoneyField.this.scale)
						newFraction = newFraction.substring(0, TGridMoneyField.this.scale);
					TGridMoneyField.this.fractionPart = newFraction;
					refreshText();
					int caretPos = 1 + TGridMoneyField.this.integerPart.length() - 1;
					TGridMoneyField.this.getCaret().setDot(caretPos);
					return;
				}
				// integerEnd is the document position of the first fraction digit.
				int integerEnd = 1 + TGridMoneyField.this.integerPart.length();
				boolean r = false;
				int v;
				if (offset < integerEnd) // replace integer part
				{
					// At the sign position a zero length is passed as -1, so replaceIntegerDigits
					// puts the new digits in front of the integer part.
					if (offset == 0) // inserted positive sign
						r = replaceIntegerDigits(0, length - 1, text);
					else
						r = replaceIntegerDigits(offset - 1, length, text);
					// v counts the fraction digits that the replaced range reaches; those become
					// '0' and the integer edit made above stays.
					v = offset + length - integerEnd;
					if (v > 0)// some digits in fractionPart will be replaced as 0
					{
						StringBuffer buffer = new StringBuffer(TGridMoneyField.this.fractionPart);
						for (int i = 0; i < v; i++) {
							buffer.setCharAt(i, '0');
						}
						TGridMoneyField.this.fractionPart = buffer.toString();
						refreshText();
						int caretPos = 1 + TGridMoneyField.this.integerPart.length() - 1;
						TGridMoneyField.this.getCaret().setDot(caretPos);
						return;
					}
					if (!r)
						return;
					refreshText();
					// The caret moves past the typed digits but not beyond the last integer digit:
					// typing '4' with the caret at 3 in " 12300" makes the integer "1234" and puts
					// the caret on the new '4' at 4.
					int caretPos = offset + text.length();
					if (caretPos > 1 + TGridMoneyField.this.integerPart.length() - 1) {
						caretPos = 1 + TGridMoneyField.this.integerPart.length() - 1;
					}
					// After a range edit such as a deletion the caret steps back one unless it is
					// on the last integer digit, so deleting the '1' of " 12300" leaves " 2300"
					// with the caret on the sign.
					if (length > 0 && caretPos != TGridMoneyField.this.integerPart.length()) {
						caretPos -= 1;
					}
					TGridMoneyField.this.getCaret().setDot(caretPos);
					return;
				}
				// Fraction digits are overwritten, not inserted: typing '5' on the first digit of
				// "23" gives "53", and an empty edit drops one digit, which refreshText pads back
				// with '0'.
				replaceFractionDigits(offset - integerEnd, text);
				{
					refreshText();
					// The caret may not go past the last fraction digit.
					int caretPos = offset + text.length();
					if (caretPos > 1 + TGridMoneyField.this.integerPart.length()
							+ TGridMoneyField.this.fractionPart.length() - 1) {
						caretPos = 1 + TGridMoneyField.this.integerPart.length()
								+ TGridMoneyField.this.fractionPart.length() - 1;
					}
					TGridMoneyField.this.getCaret().setDot(caretPos);
					return;
				}
			}
		}

		/**
		 * Normalizes the caches and rewrites the whole document as sign, integer and fraction; a
		 * zero integer part is written as "0", so -0.05 at scale 2 becomes "-005".
		 */
		void refreshText() {
			String text;
			String sign = "";
			while (TGridMoneyField.this.integerPart.startsWith("0")) {
				TGridMoneyField.this.integerPart = TGridMoneyField.this.integerPart.substring(1);
			}
			while (TGridMoneyField.this.fractionPart.length() < TGridMoneyField.this.scale) {
				TGridMoneyField.this.fractionPart = TGridMoneyField.this.fractionPart + "0";
			}
			if (DecimalHelper.comparaDecimal(TGridMoneyField.this.integerPart, "0") == 0)
				TGridMoneyField.this.integerPart = "0";
			if (DecimalHelper.comparaDecimal(TGridMoneyField.this.integerPart, "0") == 0
					&& DecimalHelper.comparaDecimal(TGridMoneyField.this.fractionPart, "0") == 0) {
				if (TGridMoneyField.this.positive) {
					sign = TGridMoneyField.this.positiveSign + "0";
				} else {
					sign = TGridMoneyField.this.negativeSign + "0";
				}
				text = sign + TGridMoneyField.this.fractionPart;
			} else {
				if (TGridMoneyField.this.positive) {
					sign = TGridMoneyField.this.positiveSign;
				} else {
					sign = TGridMoneyField.this.negativeSign;
				}
				if (DecimalHelper.comparaDecimal(TGridMoneyField.this.integerPart, "0") == 0) {
					text = sign + "0" + TGridMoneyField.this.fractionPart;
				} else
					text = sign + TGridMoneyField.this.integerPart + TGridMoneyField.this.fractionPart;
			}
			try {
				// These super calls skip this class's remove, so its sign handling does not run
				// again while the text is rebuilt.
				super.remove(0, getLength());
				super.insertString(0, text, null);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Parses the document back into the caches: the first character gives the sign, the last
		 * scale characters the fraction and the rest the integer, so " 12345" at scale 2 gives
		 * "123" and "45".
		 */
		void splitText() throws BadLocationException {
			String text = this.getText(0, getLength());
			if (text.startsWith(TGridMoneyField.this.negativeSign)) {
				TGridMoneyField.this.positive = false;
				text = text.substring(1);
			} else if (text.startsWith(TGridMoneyField.this.positiveSign)) {
				TGridMoneyField.this.positive = true; // 你想加一个正号吗？就不给
				text = text.substring(1);
			} else {
				TGridMoneyField.this.positive = true;
			}
			String integer = "";
			String fraction = "";
			// When no more than scale characters follow the sign, the caches keep their earlier
			// values.
			if (text.length() > TGridMoneyField.this.scale) {
				integer = text.substring(0, text.length() - TGridMoneyField.this.scale);
				TGridMoneyField.this.integerPart = integer;
				fraction = text.substring(text.length() - TGridMoneyField.this.scale, text.length());
				TGridMoneyField.this.fractionPart = fraction;
			}
		}
	}

	/**
	 * Edits integerPart at integer index _begin: a negative length prepends newDigits, zero
	 * inserts them after the digit at _begin, and a positive length replaces that many digits from
	 * _begin; "123" with (2, 0, "4") gives "1234".
	 */
	boolean replaceIntegerDigits(int _begin, int _length, String newDigits) {
		String leftIntegerPart = "";
		String rightIntegerPart = "";
		if (_length <= 0) {
			if (_length < 0) {
				leftIntegerPart = "";
				rightIntegerPart = integerPart;
			} else {
				leftIntegerPart = this.integerPart.substring(0, _begin + 1);
				if (_begin + 1 + _length < this.integerPart.length()) {
					rightIntegerPart = this.integerPart.substring(_begin + _length + 1);
				}
			}
		} else {
			leftIntegerPart = this.integerPart.substring(0, _begin);
			if (_begin + _length < this.integerPart.length()) {
				rightIntegerPart = this.integerPart.substring(_begin + _length);
			}
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append(leftIntegerPart);
		buffer.append(newDigits);
		buffer.append(rightIntegerPart);
		this.integerPart = buffer.toString();
		return true;
	}

	void replaceFractionDigits(int _begin, String newDigits) {
		{
			// At least one digit is replaced, so an empty newDigits removes the digit at _begin.
			int v = newDigits.length();
			if (v == 0)
				v = 1;
			String leftFractionPart = "";
			String rightFractionPart = "";
			leftFractionPart = this.fractionPart.substring(0, _begin);
			if (_begin + v < this.fractionPart.length()) {
				rightFractionPart = fractionPart.substring(_begin + v);
			}
			this.fractionPart = leftFractionPart + newDigits + rightFractionPart;
		}
	}

	/**
	 * Keeps ASCII digits and the first '.', dropping other characters and everything from a second
	 * '.', so "1,234.5.6" gives "1234.5".
	 */
	String filterDigits(String digits) {
		StringBuffer buffer = new StringBuffer();
		boolean hasDot = false;
		for (int i = 0; i < digits.length(); i++) {
			char c = digits.charAt(i);
			if (c >= '0' && c <= '9') {
				buffer.append(c);
			} else if (c == '.') {
				if (hasDot) {
					break;
				} else {
					hasDot = true;
					buffer.append(c);
				}
			}
		}
		return buffer.toString();
	}

	public void updateUI() {

		// Installs the grid-painting UI each time the UI is set or reset.
		setUI(new TGridMoneyFieldUI());
	}

	public int getScale() {
		return scale;
	}

	public NavigationFilter getNavigationFilter() {
		return new MoneyNavigationFilter();
	}

	/**
	 * Stops the caret moving right from the last character, since the caret marks a digit rather
	 * than a gap between characters.
	 */
	class MoneyNavigationFilter extends NavigationFilter {
		public int getNextVisualPositionFrom(JTextComponent text, int pos, Position.Bias bias, int direction,
				Position.Bias[] biasRet) throws BadLocationException {
			if (direction == SwingConstants.EAST && pos == text.getText().length() - 1)// 最后一位
			{
				return pos;
			}
			return super.getNextVisualPositionFrom(text, pos, bias, direction, biasRet);
		}

		public void moveDot(FilterBypass fb, int dot, Position.Bias bias) {
			super.moveDot(fb, dot, bias);
		}

		public void setDot(FilterBypass fb, int dot, Position.Bias bias) {
			super.setDot(fb, dot, bias);
		}
	}

	public Dimension getPreferredSize() {

		// Width is always fixwidth; only the height comes from the superclass.
		return new Dimension(fixwidth, super.getPreferredSize().height);
	}

	public boolean isDisplayonly() {
		return displayOnly;
	}

	public void setDisplayonly(boolean displayonly) {
		this.displayOnly = displayonly;

	}

	public com.callebex.np.gui.editcomp.TGridmoneybalanceListener getBalancelistener() {
		return balanceListener;
	}

	public void setBalancelistener(com.callebex.np.gui.editcomp.TGridmoneybalanceListener balancelistener) {
		this.balanceListener = balancelistener;
	}

	public java.awt.Insets getInsets() {
		// Zero insets let the text and the grid lines, which are measured from the component
		// bounds, reach the edges.
		return new Insets(0, 0, 0, 0);
	}

	public void setBounds(Rectangle r) {
		if (r.y == 0) {
			int y = 3;
		}
		super.setBounds(r);
	}

	/**
	 * Demo window with a field holding 1.23; the button toggles display-only mode.
	 */
	public static void main(String[] args) {
		final JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		final Container c = f.getContentPane();
		c.setLayout(new BorderLayout(2, 1));
		final TGridMoneyField field = new TGridMoneyField(2);
		field.setDisplayonly(true);
		c.add(field, BorderLayout.CENTER);
		field.setValue("1.23");
		field.setDisplayonly(false);
		AbstractAction action = new AbstractAction("显示") {
			public void actionPerformed(ActionEvent evt) {
				Object value = field.getValue();
				field.setDisplayonly(!field.isDisplayonly());
				field.revalidate();
				c.repaint();
			}
		};
		JButton b = new JButton(action);
		c.add(b, BorderLayout.EAST);
		f.pack();
		f.setVisible(true);
	}
}
