package com.callebex.np.utils;

import com.callebex.np.gui.control.DBTableModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/**
 * Stack based expression calculator. Subclasses walk the words of splitWord, push operands with
 * pushNumberString and leave numbers, strings, operators and parentheses to processWord; calcStack
 * then reduces the stacks and the result is on top of valueStack.
 * Operators by precedence: || ; && ; = == != <> > >= < <= ; + - ; * / %.
 * Arithmetic treats "" as 0; + joins text when an operand is no number. Comparisons give "1" or
 * "0", numerically when both sides are numbers (or empty), else as text.
 */
public abstract class ExprBase {

	public String calcresult = "";
	/** The last word when it was an operator, else "". */
	public String memop = "";
	/**
	 * Holds only Strings; reduce casts what it pops.
	 */
	public Stack valueStack = new Stack();
	Stack<String> opStack = new Stack<String>();
	/** A unary minus waits for its operand. */
	boolean negnext = false;

	static final String OPCHARS = "+-*/%=<>!&|";

	public abstract void doCalcExpr(int row, String expr) throws Exception;

	/**
	 * A new calculator of the same kind, for sub-expressions.
	 */
	protected abstract ExprBase recreate();

	/**
	 * Evaluates expr for the row; "" for an empty expression.
	 */
	public String calc(int row, String expr) throws Exception {
		// Everything is reset so one instance can be reused; otherwise a pending sign or operator
		// from the last expression would carry over.
		calcresult = "";
		memop = "";
		valueStack.clear();
		opStack.clear();
		negnext = false;
		// doCalcExpr must store its result in calcresult, or calc returns "".
		doCalcExpr(row, expr);
		return calcresult;
	}

	/**
	 * Words: ( ) { } [ ], operators, quoted strings with their quotes, and runs of other
	 * characters. The text inside {} or [] is one word, so names may hold spaces.
	 */
	public Vector splitWord(String expr) {
		Vector<String> words = new Vector<String>();
		int i = 0, n = expr.length();
		while (i < n) {
			char c = expr.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '{' || c == '[') {
				char close = c == '{' ? '}' : ']';
				words.add(String.valueOf(c));
				// An unclosed { or [ makes the rest of the text the name, and no closing word is
				// added.
				int end = expr.indexOf(close, i + 1);
				if (end < 0)
					end = n;
				words.add(expr.substring(i + 1, end).trim());
				if (end < n)
					words.add(String.valueOf(close));
				// Steps past the closing bracket, or past the end when there was none.
				i = end + 1;
			} else if (c == '(' || c == ')' || c == '}' || c == ']') {
				words.add(String.valueOf(c));
				i++;
			} else if (c == '\'' || c == '"') {
				int end = expr.indexOf(c, i + 1);
				// An unclosed quote takes the rest of the text, opening quote included.
				if (end < 0)
					end = n - 1;
				words.add(expr.substring(i, end + 1));
				i = end + 1;
			} else if (OPCHARS.indexOf(c) >= 0) {
				// Two-character operators win: "a>=b" gives a, >=, b. A lone "!" becomes a word
				// that processWord rejects.
				String two = i + 1 < n ? expr.substring(i, i + 2) : "";
				if (isOperation(two)) {
					words.add(two);
					i += 2;
				} else {
					words.add(String.valueOf(c));
					i++;
				}
			} else {
				int start = i;
				while (i < n) {
					c = expr.charAt(i);
					// Outside {} or [], names cannot hold operator characters: "a-b" is three
					// words.
					if (Character.isWhitespace(c) || "(){}[]'\"".indexOf(c) >= 0 || OPCHARS.indexOf(c) >= 0)
						break;
					i++;
				}
				words.add(expr.substring(start, i));
			}
		}
		return words;
	}

	public boolean isOperation(String word) {
		return precedence(word) > 0;
	}

	/**
	 * 0 means the word is no operator.
	 */
	static int precedence(String op) {
		if (op.equals("||"))
			return 1;
		if (op.equals("&&"))
			return 2;
		if (op.equals("=") || op.equals("==") || op.equals("!=") || op.equals("<>")
				|| op.equals(">") || op.equals(">=") || op.equals("<") || op.equals("<="))
			return 3;
		if (op.equals("+") || op.equals("-"))
			return 4;
		if (op.equals("*") || op.equals("/") || op.equals("%"))
			return 5;
		return 0;
	}

	/**
	 * Pushes an operand, negated when a unary minus came before it.
	 */
	protected void pushNumberString(String value) {
		if (value == null)
			value = "";
		if (negnext) {
			negnext = false;
			// Numbers are negated as values, so "5" becomes "-5". Empty becomes "0", and text gets
			// a leading "-".
			value = isNumber(value) || value.trim().length() == 0
					? format(DecimalHelper.toDec(value).negate()) : "-" + value;
		}
		valueStack.push(value);
	}

	/**
	 * Numbers, quoted strings, operators and parenthesised sub-expressions; any other word is an
	 * error.
	 */
	protected void processWord(String word, Enumeration en, int row) throws Exception {
		if (word.equals("(")) {
			// A fresh calculator evaluates the parenthesised part so these stacks stay untouched.
			// The result is pushed as an operand, so a pending unary minus applies to it.
			Subexpr sub = getExpr(en);
			pushNumberString(recreate().calc(row, sub.expr));
		} else if (isOperation(word)) {
			// A sign at the start or after another operator
			if (memop.length() > 0 || valueStack.empty()) {
				if (word.equals("-"))
					negnext = !negnext;
				else if (!word.equals("+"))
					throw new Exception("表达式错误,运算符" + word + "前缺少数值");
				return;
			}
			// Using >= makes equal precedence left-associative: 8-3-2 gives 3, not 7.
			while (!opStack.empty() && precedence(opStack.peek()) >= precedence(word))
				reduce();
			opStack.push(word);
		} else if (word.startsWith("'") || word.startsWith("\"")) {
			pushNumberString(word.length() >= 2 ? word.substring(1, word.length() - 1) : "");
		} else if (isNumber(word)) {
			pushNumberString(word);
		} else {
			throw new Exception("表达式错误,无法识别" + word);
		}
	}

	/**
	 * Applies all pending operators.
	 */
	public void calcStack() throws Exception {
		while (!opStack.empty())
			reduce();
		if (valueStack.empty())
			throw new Exception("表达式错误,没有数值");
	}

	void reduce() throws Exception {
		String op = opStack.pop();
		if (valueStack.size() < 2)
			throw new Exception("表达式错误,运算符" + op + "缺少数值");
		// b is the right operand, so it is popped first.
		String b = (String) valueStack.pop();
		String a = (String) valueStack.pop();
		valueStack.push(operate(op, a, b));
	}

	String operate(String op, String a, String b) throws Exception {
		// Empty counts as a number, so "" + 5 gives 5, while "a" + 5 gives "a5".
		boolean numeric = (isNumber(a) || a.trim().length() == 0)
				&& (isNumber(b) || b.trim().length() == 0);
		int prec = precedence(op);
		if (prec == 1)
			return truth(a) || truth(b) ? "1" : "0";
		if (prec == 2)
			return truth(a) && truth(b) ? "1" : "0";
		if (prec == 3) {
			// Text is compared with String.compareTo, char by char and case-sensitive: "b" > "a".
			int c = numeric ? DecimalHelper.toDec(a).compareTo(DecimalHelper.toDec(b)) : a.compareTo(b);
			boolean r;
			if (op.equals("=") || op.equals("=="))
				r = c == 0;
			else if (op.equals("!=") || op.equals("<>"))
				r = c != 0;
			else if (op.equals(">"))
				r = c > 0;
			else if (op.equals(">="))
				r = c >= 0;
			else if (op.equals("<"))
				r = c < 0;
			else
				r = c <= 0;
			return r ? "1" : "0";
		}
		if (!numeric) {
			if (op.equals("+"))
				return a + b;
			// Names the operand that is not a number.
			throw new Exception("表达式错误,不是数值:" + (isNumber(a) ? b : a));
		}
		BigDecimal x = DecimalHelper.toDec(a);
		BigDecimal y = DecimalHelper.toDec(b);
		if (op.equals("+"))
			return format(x.add(y));
		if (op.equals("-"))
			return format(x.subtract(y));
		if (op.equals("*"))
			return format(x.multiply(y));
		// Only / and % reach here, so a zero divisor is checked just for them.
		if (y.signum() == 0)
			throw new Exception("表达式错误,除数为0");
		if (op.equals("/"))
			return format(x.divide(y, 10, RoundingMode.HALF_UP));
		// The sign follows the dividend: -7 % 3 gives -1.
		return format(x.remainder(y));
	}

	static boolean truth(String v) {
		if (v.trim().length() == 0)
			return false;
		// Text that is no number counts as true. "0" and "0.00" count as false.
		return !isNumber(v) || DecimalHelper.toDec(v).signum() != 0;
	}

	static boolean isNumber(String v) {
		try {
			// Accepts thousands separators and exponents, e.g. "1,000" and "1E3". v must not be
			// null.
			new BigDecimal(v.replace(",", "").trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	static String format(BigDecimal d) {
		// "100.00" gives "100". toPlainString keeps "1E+2" from appearing.
		return d.stripTrailingZeros().toPlainString();
	}

	/**
	 * Sum of the column over the model's rows.
	 */
	public String calcDecimalSum(DBTableModel dbmodel, String colname) throws Exception {
		// Checked first so that an unknown column is reported with its name.
		if (dbmodel.getColumnindex(colname) < 0)
			throw new Exception("表达式错误没有找到列" + colname);
		return format(dbmodel.sum(colname));
	}

	/**
	 * Collects the words up to the ) that closes an already read (, which is consumed.
	 */
	public Subexpr getExpr(Enumeration en) throws Exception {
		// Words are joined with single spaces and split again by the sub-calculator. Quoted words
		// stay whole, and {} or [] names are trimmed again.
		StringBuilder sb = new StringBuilder();
		int depth = 0;
		while (en.hasMoreElements()) {
			String word = (String) en.nextElement();
			if (word.equals("(")) {
				depth++;
			} else if (word.equals(")")) {
				// depth counts nested parentheses, so "1+(2))" yields "1 + ( 2 )".
				if (depth == 0) {
					Subexpr sub = new Subexpr();
					sub.expr = sb.toString().trim();
					return sub;
				}
				depth--;
			}
			sb.append(word).append(' ');
		}
		throw new Exception("表达式错误,括号不匹配");
	}

	/**
	 * A sub-expression in parentheses.
	 */
	public static class Subexpr {
		public String expr;
	}
}
